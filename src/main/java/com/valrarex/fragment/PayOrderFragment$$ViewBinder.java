/*
 * Wires a PayOrderFragment to its inflated layout. bind looks up each required view by id in the
 * source, casts it into the target's fields, and attaches a debounced click listener that calls
 * doPay. unbind clears only the two view fields, so the pay button's listener stays on its view.
 */
package com.valrarex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class PayOrderFragment$$ViewBinder<T extends PayOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amount, "field 'amountTV'");
    target.amountTV = finder.castView(view, R.id.amount, "field 'amountTV'");
    view = finder.findRequiredView(source, R.id.remain_time, "field 'remainTimeTV'");
    target.remainTimeTV = finder.castView(view, R.id.remain_time, "field 'remainTimeTV'");
    view = finder.findRequiredView(source, R.id.do_pay, "method 'doPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doPay();
      }
    });
  }

  @Override public void unbind(T target) {
    target.amountTV = null;
    target.remainTimeTV = null;
  }
}
