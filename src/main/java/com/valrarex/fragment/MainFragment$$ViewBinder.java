/*
 * Connects MainFragment's layout to its fields and click handlers. bind looks up each required
 * view by id in source, casts the pager and the indicator into the target's fields, and gives six
 * other views debounced listeners that call the target's methods. unbind clears only the two view
 * fields. The listeners stay on the views.
 */
package com.valrarex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.valrarex.R;
import com.valrarex.data.widget.CircleIndicator;

public class MainFragment$$ViewBinder<T extends com.valrarex.fragment.MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the error that findRequiredView raises when the id is
    // missing from source.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'circleIndicator'");
    target.circleIndicator = finder.castView(view, R.id.indicator, "field 'circleIndicator'");
    // Views that only take clicks are not stored on the target; the local view is reused for each
    // lookup.
    view = finder.findRequiredView(source, R.id.fast_appointment, "method 'openFastAppointment'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // double tap starts one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openFastAppointment();
      }
    });
    view = finder.findRequiredView(source, R.id.discount_for_new_customer, "method 'openDiscountForNewCustomer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openDiscountForNewCustomer();
      }
    });
    view = finder.findRequiredView(source, R.id.discount_plan, "method 'openDiscountPlan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openDiscountPlan();
      }
    });
    view = finder.findRequiredView(source, R.id.open_wallet, "method 'openWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openWallet();
      }
    });
    // The my_appointment id is routed to myCourse, not to a method named after the id.
    view = finder.findRequiredView(source, R.id.my_appointment, "method 'myCourse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myCourse();
      }
    });
    view = finder.findRequiredView(source, R.id.coach_appointment, "method 'openCoachAppointment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openCoachAppointment();
      }
    });
  }

  /**
   * Only the bound fields are nulled; the click listeners set in bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.circleIndicator = null;
  }
}
