/*
 * Binds a ScanResultFragment to its layout. Three required text views are cast into the target's
 * fields, and the add, reduce and pay buttons each get a debounced click listener that calls
 * addCount, reduceCount or doPay. If any of the six ids is missing from the source,
 * findRequiredView fails and names the field or method in its message. unbind nulls the three text
 * fields but leaves the listeners attached to their views.
 */
package com.valrarex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class ScanResultFragment$$ViewBinder<T extends ScanResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.count, "field 'countTV'");
    target.countTV = finder.castView(view, R.id.count, "field 'countTV'");
    view = finder.findRequiredView(source, R.id.total_amount, "field 'totalAmountTV'");
    target.totalAmountTV = finder.castView(view, R.id.total_amount, "field 'totalAmountTV'");
    view = finder.findRequiredView(source, R.id.good_name, "field 'goodNameTV'");
    target.goodNameTV = finder.castView(view, R.id.good_name, "field 'goodNameTV'");
    view = finder.findRequiredView(source, R.id.add_count, "method 'addCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addCount();
      }
    });
    view = finder.findRequiredView(source, R.id.reduce_count, "method 'reduceCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reduceCount();
      }
    });
    view = finder.findRequiredView(source, R.id.do_pay, "method 'doPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doPay();
      }
    });
  }

  @Override public void unbind(T target) {
    target.countTV = null;
    target.totalAmountTV = null;
    target.goodNameTV = null;
  }
}
