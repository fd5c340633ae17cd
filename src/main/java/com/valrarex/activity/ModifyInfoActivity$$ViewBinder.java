/*
 * Wires the activity's views to its fields. bind looks up each required view by resource id in the
 * source, casts it to the field's type and stores it on the target, then gives the image row a
 * debounced click handler that calls the target's method. unbind later nulls the stored view
 * fields, which the activity's network callback checks before touching views.
 */
package com.valrarex.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class ModifyInfoActivity$$ViewBinder<T extends com.valrarex.activity.ModifyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the description
    // string names the field in that error, which is why each lookup repeats it.
    view = finder.findRequiredView(source, R.id.app_title, "field 'mMyAppTitle'");
    target.mMyAppTitle = finder.castView(view, R.id.app_title, "field 'mMyAppTitle'");
    view = finder.findRequiredView(source, R.id.fragment_modify_userHead, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.fragment_modify_userHead, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.fragment_modify_name, "field 'name'");
    target.name = finder.castView(view, R.id.fragment_modify_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.fragment_modify_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.fragment_modify_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.fragment_modify_id_card, "field 'card'");
    target.card = finder.castView(view, R.id.fragment_modify_id_card, "field 'card'");
    view = finder.findRequiredView(source, R.id.service_num, "field 'serviceNum'");
    target.serviceNum = finder.castView(view, R.id.service_num, "field 'serviceNum'");
    view = finder.findRequiredView(source, R.id.fragment_modify_imageRL, "method 'fragment_modify_imageRL'");
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap starts
    // the permission check and avatar dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.fragment_modify_imageRL();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listener set in bind stays attached to its view.
   */
  @Override public void unbind(T target) {
    target.mMyAppTitle = null;
    target.userHead = null;
    target.name = null;
    target.phone = null;
    target.card = null;
    target.serviceNum = null;
  }
}
