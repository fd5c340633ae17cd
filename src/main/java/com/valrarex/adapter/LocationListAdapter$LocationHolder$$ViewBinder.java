/*
 * Binds a LocationHolder's single textView field to the row's text view, failing with the field
 * name if the id is missing, and clears it again in unbind.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

public class LocationListAdapter$LocationHolder$$ViewBinder<T extends com.valrarex.adapter.LocationListAdapter.LocationHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'textView'");
    target.textView = finder.castView(view, R.id.text, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.textView = null;
  }
}
