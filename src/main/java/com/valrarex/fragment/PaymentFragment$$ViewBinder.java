/*
 * Binds a PaymentFragment's views: bind casts six required views into its fields and attaches
 * three debounced click listeners. The pay-limit note calls showPayLimit, the confirm button calls
 * confirmPay and the user-agreement view calls showLoginService. The pay-limit view is both a
 * field and a click target, so the single lookup is cast into payLimitIntro and also given a
 * listener. unbind clears only the six fields.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;
import com.valrarex.view.WebViewDialog;

public class PaymentFragment$$ViewBinder<T extends PaymentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view_dialog, "field 'webViewDialog'");
    target.webViewDialog = finder.castView(view, R.id.web_view_dialog, "field 'webViewDialog'");
    // The description names both the field and the method, since this one view serves both roles
    // in any lookup error.
    view = finder.findRequiredView(source, R.id.pay_limit_intro, "field 'payLimitIntro' and method 'showPayLimit'");
    target.payLimitIntro = finder.castView(view, R.id.pay_limit_intro, "field 'payLimitIntro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showPayLimit();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_assurance, "field 'll_assurance'");
    target.ll_assurance = finder.castView(view, R.id.ll_assurance, "field 'll_assurance'");
    view = finder.findRequiredView(source, R.id.real_fee, "field 'realFee'");
    target.realFee = finder.castView(view, R.id.real_fee, "field 'realFee'");
    view = finder.findRequiredView(source, R.id.we_chat_check_box, "field 'we_chat_check_box'");
    target.we_chat_check_box = finder.castView(view, R.id.we_chat_check_box, "field 'we_chat_check_box'");
    view = finder.findRequiredView(source, R.id.alipay_check_box, "field 'alipay_check_box'");
    target.alipay_check_box = finder.castView(view, R.id.alipay_check_box, "field 'alipay_check_box'");
    // The confirm and agreement views are looked up only for their listeners, so no field keeps
    // them and unbind does not touch them.
    view = finder.findRequiredView(source, R.id.payment_confirm, "method 'confirmPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.confirmPay();
      }
    });
    view = finder.findRequiredView(source, R.id.user_agreement, "method 'showLoginService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showLoginService();
      }
    });
  }

  /**
   * The three click listeners remain attached to their views after the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.webViewDialog = null;
    target.payLimitIntro = null;
    target.ll_assurance = null;
    target.realFee = null;
    target.we_chat_check_box = null;
    target.alipay_check_box = null;
  }
}
