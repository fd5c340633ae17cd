/*
 * Connects a VersionUpdateDialog to its inflated layout. bind looks up ll_close and content by id
 * and casts them into the target's fields. It routes clicks on the close, update_now and
 * layout_version_update views to the target's single onClick through debouncing listeners. unbind
 * clears only the two fields, so the click listeners stay attached to their views.
 */
package com.valrarex.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class VersionUpdateDialog$$ViewBinder<T extends VersionUpdateDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the given description, when the id is absent from source, so
    // all five ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.ll_close, "field 'll_close'");
    target.ll_close = finder.castView(view, R.id.ll_close, "field 'll_close'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.close, "method 'onClick'");
    // DebouncingOnClickListener filters rapid repeated taps, so one burst of clicks reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.update_now, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_version_update, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared; the listener lambdas still hold target until the views themselves are
   * discarded.
   */
  @Override public void unbind(T target) {
    target.ll_close = null;
    target.content = null;
  }
}
