/*
 * Connects CoachOrderFragment's five view fields to the views of its layout. bind looks up each
 * view by resource id in the given source and casts it to the field's type. unbind sets the same
 * five fields back to null, so the fragment must null-check them in code that can run later.
 */
package com.valrarex.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView;
import com.valrarex.R;

public class CoachOrderFragment$$ViewBinder<T extends CoachOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when the id is
    // missing from the source or the view has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.can_content_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.can_content_view, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = (CanRefreshLayout) finder.castView(view, R.id.refresh, "field 'refresh'");
    view = (View) finder.findRequiredView(source, R.id.can_refresh_header, "field 'can_refresh_header'");
    target.can_refresh_header = (StoreHouseRefreshView) finder.castView(view, R.id.can_refresh_header, "field 'can_refresh_header'");
    view = (View) finder.findRequiredView(source, R.id.content, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) finder.castView(view, R.id.content, "field 'linearLayout'");
    view = (View) finder.findRequiredView(source, R.id.layout_empty, "field 'empty'");
    target.empty = (LinearLayout) finder.castView(view, R.id.layout_empty, "field 'empty'");
  }

  /**
   * Only the references are cleared; the views and any listeners the fragment set on them are left
   * as they are.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.refresh = null;
    target.can_refresh_header = null;
    target.linearLayout = null;
    target.empty = null;
  }
}
