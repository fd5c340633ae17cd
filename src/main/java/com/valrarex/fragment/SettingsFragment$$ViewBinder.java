/*
 * Binds a SettingsFragment to its layout. The push switch goes into the target's switchCompat
 * field, and five rows each get a debounced click listener that calls openFeedback, logout,
 * ratingUs, openWeChat or aboutUs. Every id is looked up as required, so a layout missing any of
 * them fails with the field or method named. unbind nulls only switchCompat; the five listeners
 * stay on their views and keep referencing the target.
 */
package com.valrarex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_compat, "field 'switchCompat'");
    target.switchCompat = finder.castView(view, R.id.switch_compat, "field 'switchCompat'");
    // The debouncing listener makes a quick double tap run the handler once, so one tap opens one
    // screen.
    view = finder.findRequiredView(source, R.id.feedback, "method 'openFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openFeedback();
      }
    });
    view = finder.findRequiredView(source, R.id.log_out, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.rating_us, "method 'ratingUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ratingUs();
      }
    });
    view = finder.findRequiredView(source, R.id.we_chat, "method 'openWeChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openWeChat();
      }
    });
    view = finder.findRequiredView(source, R.id.about_us, "method 'aboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.aboutUs();
      }
    });
  }

  @Override public void unbind(T target) {
    target.switchCompat = null;
  }
}
