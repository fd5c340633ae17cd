/*
 * ButterKnife view binder for StudyProgressDetailFragment: binds the list, the segment control and
 * the empty-state text view.
 */
package com.valrarex.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;
import com.valrarex.view.SegmentControl;

public class StudyProgressDetailFragment$$ViewBinder<T extends StudyProgressDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.can_content_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.can_content_view, "field 'recyclerView'");
    // The segment_control id is bound into the field named segment_control_horizon, so the id and
    // the field name differ.
    view = finder.findRequiredView(source, R.id.segment_control, "field 'segment_control_horizon'");
    target.segment_control_horizon = finder.castView(view, R.id.segment_control, "field 'segment_control_horizon'");
    view = finder.findRequiredView(source, R.id.can_content_view_text, "field 'viewText'");
    target.viewText = finder.castView(view, R.id.can_content_view_text, "field 'viewText'");
  }

  /**
   * Nulls all three bound views; the segment listener set by the fragment stays attached to its
   * view.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.segment_control_horizon = null;
    target.viewText = null;
  }
}
