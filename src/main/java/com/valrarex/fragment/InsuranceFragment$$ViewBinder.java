/*
 * Attaches a debounced click listener to the buy_insurance view that calls buyInsurance; no fields
 * are bound, so unbind has nothing to clear. findRequiredView fails at bind time if the layout
 * lacks that id.
 */
package com.valrarex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class InsuranceFragment$$ViewBinder<T extends com.valrarex.fragment.InsuranceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.buy_insurance, "method 'buyInsurance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyInsurance();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
