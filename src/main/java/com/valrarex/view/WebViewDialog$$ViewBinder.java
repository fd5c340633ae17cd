/*
 * Connects a WebViewDialog to its inflated layout by finding web_title, web_view and close_btn by
 * id and casting them into the target's fields. No click handlers are set here; WebViewDialog adds
 * its own. unbind nulls all three fields.
 */
package com.valrarex.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

public class WebViewDialog$$ViewBinder<T extends WebViewDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_title, "field 'web_title'");
    target.web_title = finder.castView(view, R.id.web_title, "field 'web_title'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'web_view'");
    target.web_view = finder.castView(view, R.id.web_view, "field 'web_view'");
    view = finder.findRequiredView(source, R.id.close_btn, "field 'close_btn'");
    target.close_btn = finder.castView(view, R.id.close_btn, "field 'close_btn'");
  }

  /**
   * After this, WebViewDialog.loadUrl throws NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.web_title = null;
    target.web_view = null;
    target.close_btn = null;
  }
}
