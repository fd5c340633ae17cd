/*
 * Binds the withdrawal screen. bind resolves the bank icon, bank name label, maximum-amount label
 * and amount input into the fragment's fields. It also attaches debounced click listeners that
 * call withdraw for the withdraw button and chooseBankCard for the choose-card row. unbind clears
 * the four view fields.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class WithdrawFragment$$ViewBinder<T extends WithdrawFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the field when the id is absent from the inflated
    // layout, so each of these views has to exist there.
    view = finder.findRequiredView(source, R.id.icon, "field 'bankIV'");
    target.bankIV = finder.castView(view, R.id.icon, "field 'bankIV'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.name, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.max_amount, "field 'maxAmountTV'");
    target.maxAmountTV = finder.castView(view, R.id.max_amount, "field 'maxAmountTV'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amountET'");
    target.amountET = finder.castView(view, R.id.amount, "field 'amountET'");
    view = finder.findRequiredView(source, R.id.withdraw, "method 'withdraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdraw();
      }
    });
    view = finder.findRequiredView(source, R.id.choose_card, "method 'chooseBankCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseBankCard();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are nulled; the two buttons keep listeners that still refer to the
    // target.
    target.bankIV = null;
    target.nameTV = null;
    target.maxAmountTV = null;
    target.amountET = null;
  }
}
