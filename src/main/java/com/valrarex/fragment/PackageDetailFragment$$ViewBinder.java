/*
 * Binds a PackageDetailFragment's views: bind looks up four required views by id and casts each
 * into the fragment's matching field, then puts a debounced click listener on the sign-up view
 * that calls signUp. unbind clears those four fields.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class PackageDetailFragment$$ViewBinder<T extends PackageDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.name, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.money, "field 'moneyTV'");
    target.moneyTV = finder.castView(view, R.id.money, "field 'moneyTV'");
    view = finder.findRequiredView(source, R.id.lv_course_promise, "field 'coursePromiseLV'");
    target.coursePromiseLV = finder.castView(view, R.id.lv_course_promise, "field 'coursePromiseLV'");
    view = finder.findRequiredView(source, R.id.lv_fee_detail, "field 'feeDetailLV'");
    target.feeDetailLV = finder.castView(view, R.id.lv_fee_detail, "field 'feeDetailLV'");
    // The sign-up view is looked up only to attach its listener, so no field holds it and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.sign_up_immediately, "method 'signUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.signUp();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listener stays on the sign-up view.
   */
  @Override public void unbind(T target) {
    target.nameTV = null;
    target.moneyTV = null;
    target.coursePromiseLV = null;
    target.feeDetailLV = null;
  }
}
