/*
 * Binds the data list and tip views from the layout to an order data fragment. Each view is a
 * required view, so binding fails when either id is absent. Unbind clears both references.
 */
package com.valrarex.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valrarex.R;

public class OrderDataFragment$$ViewBinder<T extends OrderDataFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.data_recycler_view, "field 'recyclerView'"), R.id.data_recycler_view, "field 'recyclerView'");
    target.order_tip = finder.castView((View) finder.findRequiredView(source, R.id.order_tip, "field 'order_tip'"), R.id.order_tip, "field 'order_tip'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.order_tip = null;
  }
}
