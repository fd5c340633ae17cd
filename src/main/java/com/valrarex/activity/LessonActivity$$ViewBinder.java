/*
 * Connects LessonActivity's five annotated fields to views found by id in the source, casting each
 * to its field's type. It also wires the tip overlay's click to slide_tip_layout(). unbind nulls
 * the same five fields. Every lookup is required, so a layout missing any of these ids fails
 * during bind.
 */
package com.valrarex.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

// Generated code from Butter Knife. Do not modify!
public class LessonActivity$$ViewBinder<T extends com.valrarex.activity.LessonActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the overlay's anonymous listener captures it. That listener is
   * debounced, so rapid taps run the handler once.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_title, "field 'mMyAppTitle'");
    target.mMyAppTitle = finder.castView(view, R.id.app_title, "field 'mMyAppTitle'");
    view = finder.findRequiredView(source, R.id.segment_control, "field 'segment_control_horizon'");
    target.segment_control_horizon = finder.castView(view, R.id.segment_control, "field 'segment_control_horizon'");
    view = finder.findRequiredView(source, R.id.slide_tip_layout, "field 'slide_tip_layout' and method 'slide_tip_layout'");
    target.slide_tip_layout = finder.castView(view, R.id.slide_tip_layout, "field 'slide_tip_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.slide_tip_layout();
      }
    });
    // The progress bar and container are only stored; LessonActivity toggles their visibility
    // itself.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = finder.castView(view, R.id.progress_bar, "field 'progress_bar'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  /**
   * Clears the five references; the overlay keeps its listener.
   */
  @Override public void unbind(T target) {
    target.mMyAppTitle = null;
    target.segment_control_horizon = null;
    target.slide_tip_layout = null;
    target.progress_bar = null;
    target.container = null;
  }
}
