/*
 * Wires InsuranceOrderFragment's layout to its fields. bind looks up the three required EditTexts
 * by ID and casts them into the target, then attaches a debounced click listener on the do_pay
 * view that calls doPay. unbind clears only the three field references; the click listener stays
 * on the view and keeps its reference to the target.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class InsuranceOrderFragment$$ViewBinder<T extends com.valrarex.fragment.InsuranceOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.name, "field 'nameET'");
    target.nameET = (EditText) finder.castView(view, R.id.name, "field 'nameET'");
    view = (View) finder.findRequiredView(source, R.id.phone, "field 'phoneET'");
    target.phoneET = (EditText) finder.castView(view, R.id.phone, "field 'phoneET'");
    view = (View) finder.findRequiredView(source, R.id.id_number, "field 'idNumberET'");
    target.idNumberET = (EditText) finder.castView(view, R.id.id_number, "field 'idNumberET'");
    // The do_pay view is looked up only so the listener can be attached; it is not stored on the
    // target.
    view = (View) finder.findRequiredView(source, R.id.do_pay, "method 'doPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.doPay();
      }
    });
  }

  @Override public void unbind(T target) {
    target.nameET = null;
    target.phoneET = null;
    target.idNumberET = null;
  }
}
