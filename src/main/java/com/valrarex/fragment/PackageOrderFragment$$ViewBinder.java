/*
 * Connects PackageOrderFragment to its inflated layout. bind looks up each required view by ID,
 * casts it into the matching field of the target, and attaches debounced click listeners that
 * forward taps to openCoupon, chooseLicense and pay. unbind clears the view fields again, so bind
 * must run after the layout exists and the fields are null once unbind has run.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

// Generated code from Butter Knife. Do not modify!
public class PackageOrderFragment$$ViewBinder<T extends com.valrarex.fragment.PackageOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only names the field in the failure message when the ID is absent
    // from the layout; a required lookup fails rather than returning null.
    view = finder.findRequiredView(source, R.id.order_name, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.order_name, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.license, "field 'licenseTV'");
    target.licenseTV = finder.castView(view, R.id.license, "field 'licenseTV'");
    view = finder.findRequiredView(source, R.id.coupon, "field 'couponTV'");
    target.couponTV = finder.castView(view, R.id.coupon, "field 'couponTV'");
    // coupon_item is both stored and made clickable; PackageOrderFragment.renderPage later
    // replaces this listener with its own or with null.
    view = finder.findRequiredView(source, R.id.coupon_item, "field 'couponItem' and method 'openCoupon'");
    target.couponItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openCoupon();
      }
    });
    view = finder.findRequiredView(source, R.id.total_amount, "field 'totalAmountTV'");
    target.totalAmountTV = finder.castView(view, R.id.total_amount, "field 'totalAmountTV'");
    view = finder.findRequiredView(source, R.id.pay_amount, "field 'payAmountTV'");
    target.payAmountTV = finder.castView(view, R.id.pay_amount, "field 'payAmountTV'");
    view = finder.findRequiredView(source, R.id.referee, "field 'refereeET'");
    target.refereeET = finder.castView(view, R.id.referee, "field 'refereeET'");
    view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    target.progressView = view;
    view = finder.findRequiredView(source, R.id.choose_license, "method 'chooseLicense'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseLicense();
      }
    });
    view = finder.findRequiredView(source, R.id.do_pay, "method 'pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pay();
      }
    });
  }

  /**
   * Only the view fields are cleared; the listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.nameTV = null;
    target.licenseTV = null;
    target.couponTV = null;
    target.couponItem = null;
    target.totalAmountTV = null;
    target.payAmountTV = null;
    target.refereeET = null;
    target.progressView = null;
  }
}
