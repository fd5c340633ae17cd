/*
 * Connects CoachDetailActivity's annotated fields and click handlers to the views in its layout.
 * bind looks up each required view by resource id in source, casts it to the target field's type,
 * and stores it on the target. It also adds debouncing click listeners that call showAvatar for
 * the avatar and makeOrder for the order button. unbind clears the view fields again; the click
 * listeners stay on the views.
 */
package com.valrarex.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class CoachDetailActivity$$ViewBinder<T extends CoachDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout. The quoted text names the
    // field or method that needed the view, for use in that error.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    // A single lookup serves both the avatarIV field and the showAvatar click handler, which is
    // why the description names both.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarIV' and method 'showAvatar'");
    target.avatarIV = finder.castView(view, R.id.avatar, "field 'avatarIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.name, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.teaching_hours, "field 'hoursTV'");
    target.hoursTV = finder.castView(view, R.id.teaching_hours, "field 'hoursTV'");
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.rating_bar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.coach_title, "field 'coachTitleTV'");
    target.coachTitleTV = finder.castView(view, R.id.coach_title, "field 'coachTitleTV'");
    view = finder.findRequiredView(source, R.id.dial, "field 'dialIV'");
    target.dialIV = finder.castView(view, R.id.dial, "field 'dialIV'");
    // progressView is declared as a plain View, so the result is stored without a castView step.
    view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    target.progressView = view;
    // Only the click handler needs this view, so it is not stored in any field.
    view = finder.findRequiredView(source, R.id.god_damn_button, "method 'makeOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.makeOrder();
      }
    });
  }

  /**
   * Clears only the eight view fields set in bind; listeners attached in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.avatarIV = null;
    target.nameTV = null;
    target.hoursTV = null;
    target.ratingBar = null;
    target.coachTitleTV = null;
    target.dialIV = null;
    target.progressView = null;
  }
}
