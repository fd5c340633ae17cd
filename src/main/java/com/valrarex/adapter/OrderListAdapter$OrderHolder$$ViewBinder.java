/*
 * Wires an OrderListAdapter.OrderHolder to its item layout: bind finds each required child view by
 * id, casts it into the matching holder field and attaches the check box click handler, while
 * unbind clears those same fields. The description strings name the field or method so that a
 * missing or wrongly typed view can be reported.
 */
package com.valrarex.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class OrderListAdapter$OrderHolder$$ViewBinder<T extends OrderListAdapter.OrderHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so every field set
    // here is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.name, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.name, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.rating_bar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.time, "field 'timeTV'");
    target.timeTV = finder.castView(view, R.id.time, "field 'timeTV'");
    view = finder.findRequiredView(source, R.id.price, "field 'priceTV'");
    target.priceTV = finder.castView(view, R.id.price, "field 'priceTV'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarIV'");
    target.avatarIV = finder.castView(view, R.id.avatar, "field 'avatarIV'");
    view = finder.findRequiredView(source, R.id.name_and_rating, "field 'nameRatingItem'");
    // nameRatingItem is declared as a plain View, so it is stored without a cast.
    target.nameRatingItem = view;
    view = finder.findRequiredView(source, R.id.time_only, "field 'timeOnlyTV'");
    target.timeOnlyTV = finder.castView(view, R.id.time_only, "field 'timeOnlyTV'");
    view = finder.findRequiredView(source, R.id.check_box, "field 'checkBox' and method 'toggleCoach'");
    target.checkBox = finder.castView(view, R.id.check_box, "field 'checkBox'");
    // The debouncing listener filters out taps that arrive in quick succession, so one double tap
    // does not run toggleCoach twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleCoach();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the holder's view references; bind must run again before the
    // holder is used.
    target.nameTV = null;
    target.ratingBar = null;
    target.timeTV = null;
    target.priceTV = null;
    target.avatarIV = null;
    target.nameRatingItem = null;
    target.timeOnlyTV = null;
    target.checkBox = null;
  }
}
