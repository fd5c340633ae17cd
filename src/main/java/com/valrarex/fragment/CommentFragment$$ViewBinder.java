/*
 * Connects CommentFragment's annotated fields and click handlers to views in its layout. bind
 * looks up each required view by its resource id, casts it to the field's type and stores it on
 * the target. It also attaches debounced click listeners that call toggleTag and submit. unbind
 * clears the view fields again; bind has to run before the fragment touches any of them.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

import me.gujun.android.taggroup.TagGroup;

public class CommentFragment$$ViewBinder<T extends CommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description text when the id is absent, so every id here
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.name, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.name, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.date, "field 'dateTV'");
    target.dateTV = finder.castView(view, R.id.date, "field 'dateTV'");
    view = finder.findRequiredView(source, R.id.info, "field 'infoTV'");
    target.infoTV = finder.castView(view, R.id.info, "field 'infoTV'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarIV'");
    target.avatarIV = finder.castView(view, R.id.avatar, "field 'avatarIV'");
    view = finder.findRequiredView(source, R.id.big_rating_bar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.big_rating_bar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.tag_group, "field 'tagGroup'");
    target.tagGroup = finder.castView(view, R.id.tag_group, "field 'tagGroup'");
    view = finder.findRequiredView(source, R.id.rating_text, "field 'ratingTV'");
    target.ratingTV = finder.castView(view, R.id.rating_text, "field 'ratingTV'");
    view = finder.findRequiredView(source, R.id.comment, "field 'commentET'");
    target.commentET = finder.castView(view, R.id.comment, "field 'commentET'");
    // This view serves both as the toggleTV field and as the click source for toggleTag, so it is
    // fetched once and used for both.
    view = finder.findRequiredView(source, R.id.toggle_tag, "field 'toggleTV' and method 'toggleTag'");
    target.toggleTV = finder.castView(view, R.id.toggle_tag, "field 'toggleTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toggleTag();
      }
    });
    // The submit button is only a click source; no field keeps it.
    view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.submit();
      }
    });
  }

  /**
   * Nulls each field bound above so the fragment keeps no view references after unbinding; the
   * submit button has no field and is not listed.
   */
  @Override public void unbind(T target) {
    target.nameTV = null;
    target.dateTV = null;
    target.infoTV = null;
    target.avatarIV = null;
    target.ratingBar = null;
    target.tagGroup = null;
    target.ratingTV = null;
    target.commentET = null;
    target.toggleTV = null;
  }
}
