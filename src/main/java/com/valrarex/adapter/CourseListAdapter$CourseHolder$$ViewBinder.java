/*
 * Connects a CourseHolder's nine view fields to the views of one course row, and disconnects them
 * again. bind looks up each id under source through the ButterKnife finder and casts the view to
 * the field's declared type. unbind sets every field back to null. bind has to run before the
 * holder renders, because render reads these fields directly.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.valrarex.R;
import com.dradetro.reusable.widget.NonScrollGridView;

public class CourseListAdapter$CourseHolder$$ViewBinder<T extends com.valrarex.adapter.CourseListAdapter.CourseHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the row has no view with this
    // id, so every id here must exist in the row layout. castView fails the same way if the view
    // is not of the field's type.
    view = finder.findRequiredView(source, R.id.course_status_text, "field 'statusTV'");
    target.statusTV = finder.castView(view, R.id.course_status_text, "field 'statusTV'");
    view = finder.findRequiredView(source, R.id.comment_button, "field 'commentTV'");
    target.commentTV = finder.castView(view, R.id.comment_button, "field 'commentTV'");
    // This view must be a SwipeLayout because render turns swiping on or off on it and the
    // drop-class guide opens and closes it.
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_layout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarIV'");
    target.avatarIV = finder.castView(view, R.id.avatar, "field 'avatarIV'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.name, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.rating_bar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.date, "field 'dateTV'");
    target.dateTV = finder.castView(view, R.id.date, "field 'dateTV'");
    view = finder.findRequiredView(source, R.id.info, "field 'infoTV'");
    target.infoTV = finder.castView(view, R.id.info, "field 'infoTV'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
  }

  /**
   * Nulling the fields releases the holder's references to the row views, and a render after this
   * would hit null fields until bind runs again.
   */
  @Override public void unbind(T target) {
    target.statusTV = null;
    target.commentTV = null;
    target.swipeLayout = null;
    target.avatarIV = null;
    target.nameTV = null;
    target.ratingBar = null;
    target.dateTV = null;
    target.infoTV = null;
    target.gridView = null;
  }
}
