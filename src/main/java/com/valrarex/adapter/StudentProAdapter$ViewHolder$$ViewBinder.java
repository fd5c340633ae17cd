/*
 * Connects the four view fields of StudentProAdapter.ViewHolder to the views in an inflated
 * progress row. bind finds each id in source, casts it to the field's type and assigns it to
 * target, and unbind clears the same four fields to null.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

public class StudentProAdapter$ViewHolder$$ViewBinder<T extends StudentProAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field description if its id is missing from the row.
    view = finder.findRequiredView(source, R.id.item_study_progress_title, "field 'title'");
    target.title = finder.castView(view, R.id.item_study_progress_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.item_study_progress_image, "field 'image'");
    target.image = finder.castView(view, R.id.item_study_progress_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.item_study_progress_contentTitle, "field 'contentTitle'");
    target.contentTitle = finder.castView(view, R.id.item_study_progress_contentTitle, "field 'contentTitle'");
    view = finder.findRequiredView(source, R.id.item_study_progress_content, "field 'content'");
    target.content = finder.castView(view, R.id.item_study_progress_content, "field 'content'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.image = null;
    target.contentTitle = null;
    target.content = null;
  }
}
