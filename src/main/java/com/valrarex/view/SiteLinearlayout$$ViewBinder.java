/*
 * Copies the seven views of the coach-site layout into SiteLinearlayout's fields and clears them
 * again. bind finds each id in source, and findRequiredView throws when an id is missing; the view
 * is then cast to the field's type. Field names and ids differ: text comes from
 * view_coach_site_name and detialSite from view_coashdetial_site. unbind nulls the same seven
 * fields.
 */
package com.valrarex.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

public class SiteLinearlayout$$ViewBinder<T extends com.valrarex.view.SiteLinearlayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_coach_site_name, "field 'text'");
    target.text = finder.castView(view, R.id.view_coach_site_name, "field 'text'");
    view = finder.findRequiredView(source, R.id.view_coash_site, "field 'site'");
    target.site = finder.castView(view, R.id.view_coash_site, "field 'site'");
    view = finder.findRequiredView(source, R.id.view_coashdetial_image, "field 'image'");
    target.image = finder.castView(view, R.id.view_coashdetial_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.view_coashdetial_name, "field 'name'");
    target.name = finder.castView(view, R.id.view_coashdetial_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.view_coashdetial_city, "field 'city'");
    target.city = finder.castView(view, R.id.view_coashdetial_city, "field 'city'");
    view = finder.findRequiredView(source, R.id.view_coashdetial_next, "field 'next'");
    target.next = finder.castView(view, R.id.view_coashdetial_next, "field 'next'");
    view = finder.findRequiredView(source, R.id.view_coashdetial_site, "field 'detialSite'");
    target.detialSite = finder.castView(view, R.id.view_coashdetial_site, "field 'detialSite'");
  }

  /**
   * After this, SiteLinearlayout's setters would dereference null fields, so they must not run
   * until the view is bound again.
   */
  @Override public void unbind(T target) {
    target.text = null;
    target.site = null;
    target.image = null;
    target.name = null;
    target.city = null;
    target.next = null;
    target.detialSite = null;
  }
}
