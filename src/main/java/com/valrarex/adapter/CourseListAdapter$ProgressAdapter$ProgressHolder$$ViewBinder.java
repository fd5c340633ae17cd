/*
 * Wires a ProgressHolder's titleTV and contentTV to the title and content views of one progress
 * cell. The call fails through findRequiredView or castView when either id is missing or of the
 * wrong type, and unbind clears both references.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

public class CourseListAdapter$ProgressAdapter$ProgressHolder$$ViewBinder<T extends com.valrarex.adapter.CourseListAdapter.ProgressAdapter.ProgressHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.title, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.content, "field 'contentTV'");
    target.contentTV = finder.castView(view, R.id.content, "field 'contentTV'");
  }

  @Override public void unbind(T target) {
    target.titleTV = null;
    target.contentTV = null;
  }
}
