package com.valrarex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

/**
 * Binds imageView to R.id.image and titleTV to R.id.title. Binding fails if the discount item layout has no such id.
 */
public class DiscountPlanListAdapter$DiscountHolder$$ViewBinder<T extends com.valrarex.adapter.DiscountPlanListAdapter.DiscountHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.title, "field 'titleTV'");
  }

  /**
   * Clears the image and title references.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.titleTV = null;
  }
}
