/*
 * Binds SplashActivity's web view, cover layer, skip row and countdown text into its fields. The
 * skip row is both stored and given a click listener that calls target.skip, and unbind clears all
 * four fields.
 */
package com.valrarex.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if its id is missing from the layout.
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.layout_cover, "field 'layout_cover'");
    target.layout_cover = finder.castView(view, R.id.layout_cover, "field 'layout_cover'");
    // One lookup serves both the ll_skip field and the skip click handler, which is why its
    // description names both.
    view = finder.findRequiredView(source, R.id.ll_skip, "field 'll_skip' and method 'skip'");
    target.ll_skip = finder.castView(view, R.id.ll_skip, "field 'll_skip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.skip();
      }
    });
    view = finder.findRequiredView(source, R.id.time, "field 'timeTV'");
    target.timeTV = finder.castView(view, R.id.time, "field 'timeTV'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.layout_cover = null;
    target.ll_skip = null;
    target.timeTV = null;
  }
}
