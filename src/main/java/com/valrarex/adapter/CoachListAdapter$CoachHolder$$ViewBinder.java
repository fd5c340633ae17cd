/*
 * Binds the six views of a coach row into a CoachHolder and nulls them on unbind: a rating bar, an
 * avatar image, and name, lecture, distance and title text. The ids and field names match the
 * @Bind annotations in CoachListAdapter.CoachHolder, and every view is required.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

public class CoachListAdapter$CoachHolder$$ViewBinder<T extends CoachListAdapter.CoachHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView searches the source row for the id and fails with the quoted description if
    // it is absent. castView then casts to the field's type (RatingBar, ImageView or TextView), so
    // an id that points at a view of another class also fails here.
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.rating_bar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarIV'");
    target.avatarIV = finder.castView(view, R.id.avatar, "field 'avatarIV'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.name, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.lecture, "field 'lectureTV'");
    target.lectureTV = finder.castView(view, R.id.lecture, "field 'lectureTV'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distanceTV'");
    target.distanceTV = finder.castView(view, R.id.distance, "field 'distanceTV'");
    view = finder.findRequiredView(source, R.id.coach_title, "field 'coachTitleTV'");
    target.coachTitleTV = finder.castView(view, R.id.coach_title, "field 'coachTitleTV'");
  }

  /**
   * Any render after this would hit null fields, so unbinding belongs at the end of the holder's
   * use.
   */
  @Override public void unbind(T target) {
    target.ratingBar = null;
    target.avatarIV = null;
    target.nameTV = null;
    target.lectureTV = null;
    target.distanceTV = null;
    target.coachTitleTV = null;
  }
}
