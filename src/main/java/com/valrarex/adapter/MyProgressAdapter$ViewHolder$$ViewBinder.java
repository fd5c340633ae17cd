/*
 * Looks up the four views of a MyProgressAdapter.ViewHolder by id in the row, casts each into its
 * field, and nulls them on unbind. A missing id or a wrong widget type throws inside bind. The
 * holder's constructor runs bind before reading the views' initial state.
 */
package com.valrarex.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valrarex.R;

public class MyProgressAdapter$ViewHolder$$ViewBinder<T extends com.valrarex.adapter.MyProgressAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dot, "field 'dot'");
    target.dot = finder.castView(view, R.id.dot, "field 'dot'");
    view = finder.findRequiredView(source, R.id.my_step, "field 'myStep'");
    target.myStep = finder.castView(view, R.id.my_step, "field 'myStep'");
    view = finder.findRequiredView(source, R.id.my_step_layout, "field 'myStepLayout'");
    target.myStepLayout = finder.castView(view, R.id.my_step_layout, "field 'myStepLayout'");
    view = finder.findRequiredView(source, R.id.item_myProgress_detail, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.item_myProgress_detail, "field 'relativeLayout'");
  }

  @Override public void unbind(T target) {
    target.dot = null;
    target.myStep = null;
    target.myStepLayout = null;
    target.relativeLayout = null;
  }
}
