/*
 * Wires MainActivity's layout into the activity for Butter Knife. bind looks up each required view
 * in source by resource id and casts it into the matching field of target. It then attaches
 * debounced click listeners that call target's handler methods. unbind clears only the eight view
 * fields, and the click listeners set in bind stay on their views. bind must run before any of
 * these fields or handlers are used, and a layout view of the wrong type makes castView fail at
 * bind time.
 */
package com.valrarex.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class MainActivity$$ViewBinder<T extends com.valrarex.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found under source, and the quoted text names the
    // field or method in that error message.
    view = finder.findRequiredView(source, R.id.list_view, "field 'drawerListView'");
    target.drawerListView = finder.castView(view, R.id.list_view, "field 'drawerListView'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer'");
    target.drawer = finder.castView(view, R.id.drawer_layout, "field 'drawer'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarIV'");
    target.avatarIV = finder.castView(view, R.id.avatar, "field 'avatarIV'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userNameTV'");
    target.userNameTV = finder.castView(view, R.id.user_name, "field 'userNameTV'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneTV'");
    target.phoneTV = finder.castView(view, R.id.phone, "field 'phoneTV'");
    view = finder.findRequiredView(source, R.id.city_text, "field 'cityTV'");
    target.cityTV = finder.castView(view, R.id.city_text, "field 'cityTV'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amountTV'");
    target.amountTV = finder.castView(view, R.id.amount, "field 'amountTV'");
    view = finder.findRequiredView(source, R.id.discount_rule, "field 'discountRuleTV'");
    target.discountRuleTV = finder.castView(view, R.id.discount_rule, "field 'discountRuleTV'");
    view = finder.findRequiredView(source, R.id.open_drawer, "method 'openDrawer'");
    // target is final so the anonymous listeners can capture it. Each listener forwards the click
    // with no arguments, so the handlers never learn which view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDrawer();
      }
    });
    view = finder.findRequiredView(source, R.id.user, "method 'openUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openUser();
      }
    });
    view = finder.findRequiredView(source, R.id.wallet, "method 'openWallent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWallent();
      }
    });
    view = finder.findRequiredView(source, R.id.switch_city, "method 'switchCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCity();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.drawerListView = null;
    target.drawer = null;
    target.avatarIV = null;
    target.userNameTV = null;
    target.phoneTV = null;
    target.cityTV = null;
    target.amountTV = null;
    target.discountRuleTV = null;
  }
}
