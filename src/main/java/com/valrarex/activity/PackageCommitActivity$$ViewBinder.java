/*
 * Wires PackageCommitActivity's layout into its fields and click handlers. bind looks up each view
 * by id in source, casts it to the field's type and stores it on target. It then attaches click
 * listeners to the coupon row and the commit button, and both listeners forward to target.onClick,
 * which tells them apart by view id. unbind clears the same eight view fields so the activity
 * holds no view references after teardown.
 */
package com.valrarex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;
import com.valrarex.view.MyAppTitle;
import com.valrarex.view.UserInfoView;

public class PackageCommitActivity$$ViewBinder<T extends PackageCommitActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, and the quoted description names the
   * field or method in the error. A layout missing any of these ids therefore fails at bind time
   * instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_title, "field 'mMyAppTitle'");
    target.mMyAppTitle = finder.castView(view, R.id.app_title, "field 'mMyAppTitle'");
    view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    // progressView is declared as a plain View, so the found view is stored without a cast.
    target.progressView = view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.name, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.money, "field 'moneyTV'");
    target.moneyTV = finder.castView(view, R.id.money, "field 'moneyTV'");
    view = finder.findRequiredView(source, R.id.user_info, "field 'userInfoView'");
    target.userInfoView = finder.castView(view, R.id.user_info, "field 'userInfoView'");
    view = finder.findRequiredView(source, R.id.coupon_info, "field 'couponInfo'");
    target.couponInfo = finder.castView(view, R.id.coupon_info, "field 'couponInfo'");
    view = finder.findRequiredView(source, R.id.fee_info, "field 'feeInfo'");
    target.feeInfo = finder.castView(view, R.id.fee_info, "field 'feeInfo'");
    view = finder.findRequiredView(source, R.id.referrer_phone, "field 'referrer_phone'");
    target.referrer_phone = finder.castView(view, R.id.referrer_phone, "field 'referrer_phone'");
    view = finder.findRequiredView(source, R.id.rl_coupon, "method 'onClick'");
    // DebouncingOnClickListener ignores a repeat click that arrives before it resets, so a quick
    // double tap on the coupon row calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commit, "method 'onClick'");
    // Debouncing matters most here, since each accepted click can open the payment screen or send
    // a referrer check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mMyAppTitle = null;
    target.progressView = null;
    target.nameTV = null;
    target.moneyTV = null;
    target.userInfoView = null;
    target.couponInfo = null;
    target.feeInfo = null;
    target.referrer_phone = null;
  }
}
