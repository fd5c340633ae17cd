/*
 * Looks up the icon and title views of a drawer row and stores them in DrawerHolder's fields.
 * ButterKnife raises an error naming the field if either id is missing or is not the declared
 * ImageView or TextView, and unbind nulls both fields.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

public class DrawerListAdapter$DrawerHolder$$ViewBinder<T extends com.valrarex.adapter.DrawerListAdapter.DrawerHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'drawerIconIV'");
    target.drawerIconIV = finder.castView(view, R.id.icon, "field 'drawerIconIV'");
    view = finder.findRequiredView(source, R.id.title, "field 'drawerTitleTV'");
    target.drawerTitleTV = finder.castView(view, R.id.title, "field 'drawerTitleTV'");
  }

  @Override public void unbind(T target) {
    target.drawerIconIV = null;
    target.drawerTitleTV = null;
  }
}
