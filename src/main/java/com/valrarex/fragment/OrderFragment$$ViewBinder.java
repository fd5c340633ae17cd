/*
 * Binds the order page's amount label and pay button onto an OrderFragment and routes taps on the
 * button to the fragment's pay method; unbind clears both fields again.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class OrderFragment$$ViewBinder<T extends com.valrarex.fragment.OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.pay_amount, "field 'payAmountTV'");
    target.payAmountTV = (TextView) finder.castView(view, R.id.pay_amount, "field 'payAmountTV'");
    view = (View) finder.findRequiredView(source, R.id.do_pay, "field 'payTV' and method 'pay'");
    target.payTV = (TextView) finder.castView(view, R.id.do_pay, "field 'payTV'");
    // The debouncing listener ignores a tap that arrives too soon after the previous one, so one
    // double tap does not start pay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.pay();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.payAmountTV = null;
    target.payTV = null;
  }
}
