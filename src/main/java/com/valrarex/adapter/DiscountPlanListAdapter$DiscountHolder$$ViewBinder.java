package com.valrarex.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valrarex.R;

/**
 * Binds imageView to R.id.image. Binding fails if the discount item layout has no such id.
 */
public class DiscountPlanListAdapter$DiscountHolder$$ViewBinder<T extends com.valrarex.adapter.DiscountPlanListAdapter.DiscountHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
  }

  /**
   * Clears the image reference.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
