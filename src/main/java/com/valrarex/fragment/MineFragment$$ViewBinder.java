/*
 * Wires a MineFragment to the views of its inflated layout for ButterKnife. bind looks up each
 * required view by ID in source, casts it to the type of the matching field and stores it on the
 * target. For click targets it attaches a listener that calls the matching no-argument method on
 * the target. unbind clears only the six view fields, so bind must run before any of them is used,
 * and unbind should follow before the view hierarchy is dropped.
 */
package com.valrarex.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valrarex.R;

public class MineFragment$$ViewBinder<T extends com.valrarex.fragment.MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is missing from source, and the quoted text names the
    // field or method in that error. A layout lacking any of these IDs therefore fails at bind
    // time rather than later through a null field.
    view = finder.findRequiredView(source, R.id.app_title, "field 'mMyAppTitle'");
    target.mMyAppTitle = finder.castView(view, R.id.app_title, "field 'mMyAppTitle'");
    // The login panel is both a field and a click target, so the same view is stored on the target
    // and also receives a listener.
    view = finder.findRequiredView(source, R.id.fragment_mine_login, "field 'login' and method 'fragment_mine_login'");
    target.login = finder.castView(view, R.id.fragment_mine_login, "field 'login'");
    // The debouncing listener suppresses rapid repeat clicks, so a double tap opens the next
    // screen once rather than twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.fragment_mine_login();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_mine_unLogin, "field 'unLogin'");
    target.unLogin = finder.castView(view, R.id.fragment_mine_unLogin, "field 'unLogin'");
    view = finder.findRequiredView(source, R.id.fragment_mine_name, "field 'name'");
    target.name = finder.castView(view, R.id.fragment_mine_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.fragment_mine_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.fragment_mine_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.userHead, "field 'image'");
    target.image = finder.castView(view, R.id.userHead, "field 'image'");
    // The views from here on are only click targets and are not kept on the target, which is why
    // unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.userHead_unlogin, "method 'userHead_unlogin'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.userHead_unlogin();
      }
    });
    view = finder.findRequiredView(source, R.id.mineOrder, "method 'mineOrder'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.mineOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.mineProgress, "method 'mineProgress'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.mineProgress();
      }
    });
    view = finder.findRequiredView(source, R.id.mineCoach, "method 'mineCoach'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.mineCoach();
      }
    });
    view = finder.findRequiredView(source, R.id.mineClass, "method 'mineClass'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.mineClass();
      }
    });
    view = finder.findRequiredView(source, R.id.mineCoupon, "method 'mineCoupon'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.mineCoupon();
      }
    });
    view = finder.findRequiredView(source, R.id.mineFeedback, "method 'mineFeedback'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.mineFeedback();
      }
    });
    view = finder.findRequiredView(source, R.id.callServicePhone, "method 'callServicePhone'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.callServicePhone();
      }
    });
    view = finder.findRequiredView(source, R.id.mineContract, "method 'mineContract'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.mineContract();
      }
    });
  }

  /**
   * Nulls the fields so the fragment holds no views after its layout is gone; the click listeners
   * are left on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mMyAppTitle = null;
    target.login = null;
    target.unLogin = null;
    target.name = null;
    target.phone = null;
    target.image = null;
  }
}
