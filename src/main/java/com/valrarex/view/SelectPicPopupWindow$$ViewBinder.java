/*
 * Copies the views of the scroll-picker popup layout into the five package-private fields of
 * SelectPicPopupWindow, and clears them again. bind looks up each required view by resource id
 * inside source and casts it to the field's declared type. unbind nulls the same five fields so
 * the popup stops holding those views.
 */
package com.valrarex.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

public class SelectPicPopupWindow$$ViewBinder<T extends com.valrarex.view.SelectPicPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when source has no view with this id. The quoted field name only
    // labels that error.
    view = finder.findRequiredView(source, R.id.view_selectpic_popupwindow_cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.view_selectpic_popupwindow_cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.view_selectpic_popupwindow_name, "field 'name'");
    target.name = finder.castView(view, R.id.view_selectpic_popupwindow_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.view_selectpic_popupwindow_confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.view_selectpic_popupwindow_confirm, "field 'confirm'");
    view = finder.findRequiredView(source, R.id.view_selectpic_popupwindow_rollView, "field 'rollView'");
    target.rollView = finder.castView(view, R.id.view_selectpic_popupwindow_rollView, "field 'rollView'");
    view = finder.findRequiredView(source, R.id.view_selectpic_popupwindow, "field 'popupWindow'");
    target.popupWindow = finder.castView(view, R.id.view_selectpic_popupwindow, "field 'popupWindow'");
  }

  /**
   * Nulls exactly the fields bind set. The target's views must not be used after this until it is
   * bound again.
   */
  @Override public void unbind(T target) {
    target.cancel = null;
    target.name = null;
    target.confirm = null;
    target.rollView = null;
    target.popupWindow = null;
  }
}
