/*
 * ButterKnife view binder for SettingFragment. bind looks up six required views, stores the four
 * that have fields, and attaches debounced click listeners to four of them. Each listener calls
 * the fragment method with the matching name: logout, serverSwitch, hhxcComment and hhxcAbout.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.versionName, "field 'versionName'");
    target.versionName = finder.castView(view, R.id.versionName, "field 'versionName'");
    // One lookup serves both the field and the click binding; the description string names both so
    // a missing view reports both uses.
    view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'logout'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    // DebouncingOnClickListener drops a click that arrives while a previous debounced click is
    // still being handled, so rapid taps do not run logout twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.server_switch, "field 'serverSwitch' and method 'serverSwitch'");
    target.serverSwitch = finder.castView(view, R.id.server_switch, "field 'serverSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.serverSwitch();
      }
    });
    view = finder.findRequiredView(source, R.id.server_flag, "field 'serverFlag'");
    target.serverFlag = finder.castView(view, R.id.server_flag, "field 'serverFlag'");
    // This view and hhxcAbout are bound only for clicks, so no target field is assigned for them.
    view = finder.findRequiredView(source, R.id.hhxcComment, "method 'hhxcComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hhxcComment();
      }
    });
    view = finder.findRequiredView(source, R.id.hhxcAbout, "method 'hhxcAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hhxcAbout();
      }
    });
  }

  /**
   * Nulls only the four view fields; the click listeners stay on their views, and the two
   * click-only views had no field to clear.
   */
  @Override public void unbind(T target) {
    target.versionName = null;
    target.logout = null;
    target.serverSwitch = null;
    target.serverFlag = null;
  }
}
