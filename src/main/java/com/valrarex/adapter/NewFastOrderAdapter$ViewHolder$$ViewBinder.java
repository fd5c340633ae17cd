/*
 * Connects the six view fields of NewFastOrderAdapter.ViewHolder to the views in an inflated order
 * row and releases them again. bind looks up each id in source, casts it to the field's type and
 * stores it on target; unbind sets the same six fields back to null.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;
import com.valrarex.view.SmoothCheckBox;

public class NewFastOrderAdapter$ViewHolder$$ViewBinder<T extends NewFastOrderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the row,
    // so every one of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.checkbtn, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkbtn, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.order_left, "field 'orderLeft'");
    target.orderLeft = finder.castView(view, R.id.order_left, "field 'orderLeft'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
    view = finder.findRequiredView(source, R.id.layout_cover, "field 'layout_cover'");
    target.layout_cover = finder.castView(view, R.id.layout_cover, "field 'layout_cover'");
  }

  @Override public void unbind(T target) {
    target.checkBox = null;
    target.orderTime = null;
    target.orderStatus = null;
    target.orderLeft = null;
    target.ll_content = null;
    target.layout_cover = null;
  }
}
