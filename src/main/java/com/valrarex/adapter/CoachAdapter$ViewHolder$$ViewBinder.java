/*
 * Looks up each view of a coach list row by its id and stores it in the matching field of a
 * CoachAdapter.ViewHolder, then clears those fields again on unbind. bind and unbind cover the
 * same twelve fields, so a field added to one must be added to the other. Each lookup goes through
 * finder.findRequiredView, which fails with the quoted field description when the row layout lacks
 * that id. castView then gives the found view the field's type.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;
import com.valrarex.view.CircularImage;

public class CoachAdapter$ViewHolder$$ViewBinder<T extends CoachAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The target is the holder and the source is its item view, as passed by ButterKnife.bind(this,
   * view) in the CoachAdapter.ViewHolder constructor. The single local view is reused for every
   * lookup before each cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_coash_date, "field 'date'");
    target.date = (TextView) finder.castView(view, R.id.item_coash_date, "field 'date'");
    view = (View) finder.findRequiredView(source, R.id.item_coash_timeContent, "field 'timeContent'");
    target.timeContent = (RelativeLayout) finder.castView(view, R.id.item_coash_timeContent, "field 'timeContent'");
    view = (View) finder.findRequiredView(source, R.id.item_coash_image, "field 'image'");
    target.image = (CircularImage) finder.castView(view, R.id.item_coash_image, "field 'image'");
    view = (View) finder.findRequiredView(source, R.id.item_coash_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.item_coash_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.item_coash_star, "field 'star'");
    target.star = (RatingBar) finder.castView(view, R.id.item_coash_star, "field 'star'");
    view = (View) finder.findRequiredView(source, R.id.item_coash_year, "field 'year'");
    target.year = (TextView) finder.castView(view, R.id.item_coash_year, "field 'year'");
    view = (View) finder.findRequiredView(source, R.id.item_coash_siteContent, "field 'siteContent'");
    target.siteContent = (LinearLayout) finder.castView(view, R.id.item_coash_siteContent, "field 'siteContent'");
    // The distance, next and distanceText ids use the item_coach prefix while the others use
    // item_coash, and each spelling must match the row layout exactly.
    view = (View) finder.findRequiredView(source, R.id.item_coach_distance, "field 'distance'");
    target.distance = (LinearLayout) finder.castView(view, R.id.item_coach_distance, "field 'distance'");
    view = (View) finder.findRequiredView(source, R.id.item_coach_next, "field 'next'");
    target.next = (ImageView) finder.castView(view, R.id.item_coach_next, "field 'next'");
    view = (View) finder.findRequiredView(source, R.id.item_coach_distance_text, "field 'distanceText'");
    target.distanceText = (TextView) finder.castView(view, R.id.item_coach_distance_text, "field 'distanceText'");
    view = (View) finder.findRequiredView(source, R.id.item_coash_Cbg, "field 'Cbg'");
    target.Cbg = (RelativeLayout) finder.castView(view, R.id.item_coash_Cbg, "field 'Cbg'");
    view = (View) finder.findRequiredView(source, R.id.item_coash_Cname, "field 'Cname'");
    target.Cname = (TextView) finder.castView(view, R.id.item_coash_Cname, "field 'Cname'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the holder no longer references the
   * row's views.
   */
  @Override public void unbind(T target) {
    target.date = null;
    target.timeContent = null;
    target.image = null;
    target.name = null;
    target.star = null;
    target.year = null;
    target.siteContent = null;
    target.distance = null;
    target.next = null;
    target.distanceText = null;
    target.Cbg = null;
    target.Cname = null;
  }
}
