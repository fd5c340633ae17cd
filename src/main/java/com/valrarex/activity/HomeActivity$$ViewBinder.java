/*
 * Connects HomeActivity's layout to its fields and click handlers. bind looks up each view by id
 * in the given source, casts it to the field's type and stores it on the target, and attaches
 * debounced click listeners that call the activity's handler methods. unbind clears the same
 * fields. bind must run after the layout exists, and the target's fields and handler methods must
 * stay reachable from this package, since they are assigned and called directly.
 */
package com.valrarex.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

// Generated code from Butter Knife. Do not modify!
public class HomeActivity$$ViewBinder<T extends com.valrarex.activity.HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous listeners below capture it. Each lookup uses
   * findRequiredView, so a layout lacking any of these ids fails here, with the description text
   * naming the field or method.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homeTab, "field 'homeTab' and method 'homeTab'");
    target.homeTab = finder.castView(view, R.id.homeTab, "field 'homeTab'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap on the tab runs homeTab
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeTab();
      }
    });
    // The icon gets the same homeTab handler as its tab layout, so tapping either one switches to
    // the home page. The mine pair below repeats this for mineTab.
    view = finder.findRequiredView(source, R.id.home_icon, "field 'homeIcon' and method 'homeTab'");
    target.homeIcon = finder.castView(view, R.id.home_icon, "field 'homeIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeTab();
      }
    });
    // The label is only stored and gets no click handler of its own.
    view = finder.findRequiredView(source, R.id.home_text, "field 'homeText'");
    target.homeText = finder.castView(view, R.id.home_text, "field 'homeText'");
    view = finder.findRequiredView(source, R.id.mineTab, "field 'mineTab' and method 'mineTab'");
    target.mineTab = finder.castView(view, R.id.mineTab, "field 'mineTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mineTab();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_icon, "field 'mineIcon' and method 'mineTab'");
    target.mineIcon = finder.castView(view, R.id.mine_icon, "field 'mineIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mineTab();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_text, "field 'mineText'");
    target.mineText = finder.castView(view, R.id.mine_text, "field 'mineText'");
    view = finder.findRequiredView(source, R.id.first_bg, "field 'first_bg' and method 'first_bg'");
    target.first_bg = finder.castView(view, R.id.first_bg, "field 'first_bg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.first_bg();
      }
    });
    view = finder.findRequiredView(source, R.id.version_update_dialog, "field 'versionUpdateDialog'");
    target.versionUpdateDialog = finder.castView(view, R.id.version_update_dialog, "field 'versionUpdateDialog'");
    // The reservation view is not kept on the target; only its click handler is wired, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.reservation, "method 'reservation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reservation();
      }
    });
  }

  /**
   * Drops the eight view references; listeners already set on the views stay attached.
   */
  @Override public void unbind(T target) {
    target.homeTab = null;
    target.homeIcon = null;
    target.homeText = null;
    target.mineTab = null;
    target.mineIcon = null;
    target.mineText = null;
    target.first_bg = null;
    target.versionUpdateDialog = null;
  }
}
