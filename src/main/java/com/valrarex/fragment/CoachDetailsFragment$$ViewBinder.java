/*
 * Binds the coach detail fragment to its inflated layout. bind looks up each required view by id
 * in source, casts it into the matching field on the target, and attaches debounced click
 * listeners that all forward to the target's single onClick, which tells clicks apart by view id.
 * unbind clears the same eighteen fields. bind has to run after the layout exists and before any
 * bound field is read.
 */
package com.valrarex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class CoachDetailsFragment$$ViewBinder<T extends CoachDetailsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with its quoted description in the message if the id is absent
   * from source, so a layout lacking any of these ids stops binding at that lookup. castView then
   * converts the found view to the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused for every lookup, so each listener is set on the view found just
    // before it.
    View view;
    view = finder.findRequiredView(source, R.id.item_coash_image, "field 'image'");
    target.image = finder.castView(view, R.id.item_coash_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.item_coash_name, "field 'name'");
    target.name = finder.castView(view, R.id.item_coash_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.item_coash_star, "field 'star'");
    target.star = finder.castView(view, R.id.item_coash_star, "field 'star'");
    view = finder.findRequiredView(source, R.id.item_coash_year, "field 'year'");
    target.year = finder.castView(view, R.id.item_coash_year, "field 'year'");
    view = finder.findRequiredView(source, R.id.item_coach_distance, "field 'dis'");
    target.dis = finder.castView(view, R.id.item_coach_distance, "field 'dis'");
    view = finder.findRequiredView(source, R.id.item_coach_distance_text, "field 'distance'");
    target.distance = finder.castView(view, R.id.item_coach_distance_text, "field 'distance'");
    view = finder.findRequiredView(source, R.id.fragment_coachDetail_siteContent, "field 'siteContent'");
    target.siteContent = finder.castView(view, R.id.fragment_coachDetail_siteContent, "field 'siteContent'");
    view = finder.findRequiredView(source, R.id.fragment_coachDetail_sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.fragment_coachDetail_sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.fragment_coachDetail_passing, "field 'passing'");
    target.passing = finder.castView(view, R.id.fragment_coachDetail_passing, "field 'passing'");
    view = finder.findRequiredView(source, R.id.fragment_coachDetail_car, "field 'car'");
    target.car = finder.castView(view, R.id.fragment_coachDetail_car, "field 'car'");
    view = finder.findRequiredView(source, R.id.fragment_coachDetail_number, "field 'carNumber'");
    target.carNumber = finder.castView(view, R.id.fragment_coachDetail_number, "field 'carNumber'");
    view = finder.findRequiredView(source, R.id.fragment_coachDetail_AppraiseContent, "field 'appraiseContent'");
    target.appraiseContent = finder.castView(view, R.id.fragment_coachDetail_AppraiseContent, "field 'appraiseContent'");
    view = finder.findRequiredView(source, R.id.fragment_coachDetail_AppraiseContent_null, "field 'nullAppraiseContent'");
    target.nullAppraiseContent = finder.castView(view, R.id.fragment_coachDetail_AppraiseContent_null, "field 'nullAppraiseContent'");
    // The view with id all is both stored in a field and given a click listener, so its
    // description names both uses, and the listener is set on that same view instance.
    view = finder.findRequiredView(source, R.id.fragment_coachDetail_all, "field 'all' and method 'onClick'");
    target.all = finder.castView(view, R.id.fragment_coachDetail_all, "field 'all'");
    // DebouncingOnClickListener passes a click to doClick and drops further clicks until that one
    // has been handled, so fast repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_coachDetail_collectionImage, "field 'collectionImage'");
    target.collectionImage = finder.castView(view, R.id.fragment_coachDetail_collectionImage, "field 'collectionImage'");
    view = finder.findRequiredView(source, R.id.fragment_coachDetail_collectionText, "field 'collectionText'");
    target.collectionText = finder.castView(view, R.id.fragment_coachDetail_collectionText, "field 'collectionText'");
    view = finder.findRequiredView(source, R.id.item_coash_Cbg, "field 'Cbg'");
    target.Cbg = finder.castView(view, R.id.item_coash_Cbg, "field 'Cbg'");
    view = finder.findRequiredView(source, R.id.item_coash_Cname, "field 'Cname'");
    target.Cname = finder.castView(view, R.id.item_coash_Cname, "field 'Cname'");
    // The order button and the collection button are not kept in fields. They are looked up only
    // to attach listeners, and those listeners forward to the same onClick.
    view = finder.findRequiredView(source, R.id.fragment_coachDetail_button, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_coachDetail_collection, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the fields are nulled here. The listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.image = null;
    target.name = null;
    target.star = null;
    target.year = null;
    target.dis = null;
    target.distance = null;
    target.siteContent = null;
    target.sex = null;
    target.passing = null;
    target.car = null;
    target.carNumber = null;
    target.appraiseContent = null;
    target.nullAppraiseContent = null;
    target.all = null;
    target.collectionImage = null;
    target.collectionText = null;
    target.Cbg = null;
    target.Cname = null;
  }
}
