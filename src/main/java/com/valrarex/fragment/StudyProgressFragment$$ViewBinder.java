/*
 * ButterKnife view binder for StudyProgressFragment: finds the list and content views by id and
 * casts them into the fragment's recyclerView and content fields.
 */
package com.valrarex.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valrarex.R;

public class StudyProgressFragment$$ViewBinder<T extends StudyProgressFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.can_content_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.can_content_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  /**
   * Clears both view fields so the fragment holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.content = null;
  }
}
