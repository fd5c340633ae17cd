/*
 * Binds MyOrderFragment's list, empty view, tip banner and tip text by ID, and forwards clicks on
 * the tip's close button to the fragment's onClick. unbind clears the four stored fields.
 */
package com.valrarex.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valrarex.R;

public class MyOrderFragment$$ViewBinder<T extends com.valrarex.fragment.MyOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.can_content_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.can_content_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'layout_empty'");
    target.layout_empty = finder.castView(view, R.id.layout_empty, "field 'layout_empty'");
    view = finder.findRequiredView(source, R.id.tip_content, "field 'tipContent'");
    target.tipContent = finder.castView(view, R.id.tip_content, "field 'tipContent'");
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
    // The close button is not stored on the fragment and only gets a debouncing click listener,
    // but a missing ID still makes bind fail.
    view = finder.findRequiredView(source, R.id.tip_close, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * The app title is not among these fields because the fragment takes it from its host activity.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.layout_empty = null;
    target.tipContent = null;
    target.tips = null;
  }
}
