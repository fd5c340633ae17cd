/*
 * Connects FastOrderActivity's layout views to its fields and click handlers, and later releases
 * them. bind looks up each required view by id and casts it into the matching target field. It
 * attaches debouncing click listeners that call makeOrder, course_two and course_three on the
 * activity. unbind sets back to null the seven fields that bind filled, so the activity stops
 * referencing those views. bind needs the activity's content view to exist already, because every
 * lookup here is a required one and reports an error using the field or method text passed as its
 * last argument.
 */
package com.valrarex.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valrarex.R;

public class FastOrderActivity$$ViewBinder<T extends FastOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_title, "field 'mMyAppTitle'");
    target.mMyAppTitle = finder.castView(view, R.id.app_title, "field 'mMyAppTitle'");
    view = finder.findRequiredView(source, R.id.course_select, "field 'course_select'");
    target.course_select = finder.castView(view, R.id.course_select, "field 'course_select'");
    // order_confirm is both stored in a field and given a click listener, so the same view object
    // serves as the makeOrder trigger and as the button the activity enables, disables and
    // relabels.
    view = finder.findRequiredView(source, R.id.order_confirm, "field 'order_confirm' and method 'makeOrder'");
    target.order_confirm = finder.castView(view, R.id.order_confirm, "field 'order_confirm'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.makeOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = finder.castView(view, R.id.progress_bar, "field 'progress_bar'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.order_count, "field 'orderCount'");
    target.orderCount = finder.castView(view, R.id.order_count, "field 'orderCount'");
    // course_two and course_three are only wired to their click methods and never stored in a
    // field, which is why unbind has no field to clear for them.
    view = finder.findRequiredView(source, R.id.course_two, "method 'course_two'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.course_two();
      }
    });
    view = finder.findRequiredView(source, R.id.course_three, "method 'course_three'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.course_three();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields assigned in bind; the click listeners stay on their views, which
    // are released together with the activity's layout.
    target.mMyAppTitle = null;
    target.course_select = null;
    target.order_confirm = null;
    target.progress_bar = null;
    target.tabs = null;
    target.viewPager = null;
    target.orderCount = null;
  }
}
