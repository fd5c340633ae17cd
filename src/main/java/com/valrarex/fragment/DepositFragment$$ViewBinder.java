/*
 * Connects DepositFragment's radio group and amount field to their layout views and makes the
 * deposit button call deposit through a debounced click listener; unbind clears the two fields.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class DepositFragment$$ViewBinder<T extends DepositFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.deposit_amount, "field 'depositET'");
    target.depositET = finder.castView(view, R.id.deposit_amount, "field 'depositET'");
    // The button is only a click source and is not stored in a field.
    view = finder.findRequiredView(source, R.id.deposit, "method 'deposit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.deposit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.radioGroup = null;
    target.depositET = null;
  }
}
