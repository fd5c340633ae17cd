/*
 * Binds the single text view of a city row into CityHolder.textView and clears it on unbind.
 * CityHolder.render needs this field set first.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

public class CityListAdapter$CityHolder$$ViewBinder<T extends CityListAdapter.CityHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'textView'");
    target.textView = finder.castView(view, R.id.text, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.textView = null;
  }
}
