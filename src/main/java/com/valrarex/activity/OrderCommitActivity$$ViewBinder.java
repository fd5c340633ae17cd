/*
 * Connects the views of an order-confirmation screen to an OrderCommitActivity through
 * ButterKnife. bind looks up each required view in source by resource id, casts it to the field's
 * type and stores it on the target. It also attaches debounced click listeners that forward to the
 * activity's onClick, confirmPay and showCancelRule methods. unbind later clears the stored view
 * fields so the activity no longer holds them.
 */
package com.valrarex.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;
import com.valrarex.view.MyAppTitle;
import com.valrarex.view.UserInfoView;
import com.valrarex.view.WebViewDialog;

public class OrderCommitActivity$$ViewBinder<T extends OrderCommitActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is missing from source, so every
   * id listed here must exist in the bound layout. Each description string only feeds that error
   * message; the cast that follows uses its own, field-only wording.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.app_title, "field 'mMyAppTitle'");
    target.mMyAppTitle = (MyAppTitle) finder.castView(view, R.id.app_title, "field 'mMyAppTitle'");
    view = (View) finder.findRequiredView(source, R.id.user_info, "field 'userInfoView'");
    target.userInfoView = (UserInfoView) finder.castView(view, R.id.user_info, "field 'userInfoView'");
    view = (View) finder.findRequiredView(source, R.id.pick_up_address, "field 'addressTV'");
    target.addressTV = (TextView) finder.castView(view, R.id.pick_up_address, "field 'addressTV'");
    view = (View) finder.findRequiredView(source, R.id.web_view_dialog, "field 'webViewDialog'");
    target.webViewDialog = (WebViewDialog) finder.castView(view, R.id.web_view_dialog, "field 'webViewDialog'");
    // rl_coupon is both a field and a click target, so a single lookup serves the assignment and
    // the listener below; its description names both uses for the error message.
    view = (View) finder.findRequiredView(source, R.id.rl_coupon, "field 'rl_coupon' and method 'onClick'");
    target.rl_coupon = (RelativeLayout) finder.castView(view, R.id.rl_coupon, "field 'rl_coupon'");
    // DebouncingOnClickListener ignores a click that immediately follows another one, so a quick
    // double tap calls target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.coupon_name, "field 'couponName'");
    target.couponName = (TextView) finder.castView(view, R.id.coupon_name, "field 'couponName'");
    view = (View) finder.findRequiredView(source, R.id.coupon_info, "field 'couponInfo'");
    target.couponInfo = (TextView) finder.castView(view, R.id.coupon_info, "field 'couponInfo'");
    view = (View) finder.findRequiredView(source, R.id.rl_fee, "field 'rl_fee'");
    target.rl_fee = (RelativeLayout) finder.castView(view, R.id.rl_fee, "field 'rl_fee'");
    view = (View) finder.findRequiredView(source, R.id.fee_name, "field 'feeName'");
    target.feeName = (TextView) finder.castView(view, R.id.fee_name, "field 'feeName'");
    view = (View) finder.findRequiredView(source, R.id.fee_info, "field 'feeInfo'");
    target.feeInfo = (TextView) finder.castView(view, R.id.fee_info, "field 'feeInfo'");
    view = (View) finder.findRequiredView(source, R.id.order_list, "field 'orderList'");
    target.orderList = (ListView) finder.castView(view, R.id.order_list, "field 'orderList'");
    view = (View) finder.findRequiredView(source, R.id.display_all, "field 'display_all' and method 'onClick'");
    target.display_all = (TextView) finder.castView(view, R.id.display_all, "field 'display_all'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.order_tip, "field 'order_tip'");
    target.order_tip = (TextView) finder.castView(view, R.id.order_tip, "field 'order_tip'");
    view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = (RelativeLayout) finder.castView(view, R.id.progress_bar, "field 'progress_bar'");
    // order_confirm, cancel_rule and rl_pick_up get listeners but no field, so unbind has nothing
    // to clear for them.
    view = (View) finder.findRequiredView(source, R.id.order_confirm, "method 'confirmPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirmPay();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cancel_rule, "method 'showCancelRule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showCancelRule();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_pick_up, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the fourteen fields assigned in bind. The listeners set in bind stay attached
   * to their views and still reference target.
   */
  @Override public void unbind(T target) {
    target.mMyAppTitle = null;
    target.userInfoView = null;
    target.addressTV = null;
    target.webViewDialog = null;
    target.rl_coupon = null;
    target.couponName = null;
    target.couponInfo = null;
    target.rl_fee = null;
    target.feeName = null;
    target.feeInfo = null;
    target.orderList = null;
    target.display_all = null;
    target.order_tip = null;
    target.progress_bar = null;
  }
}
