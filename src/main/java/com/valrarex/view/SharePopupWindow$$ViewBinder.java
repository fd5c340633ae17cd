/*
 * Copies the four views of the share popup layout into SharePopupWindow's fields and clears them.
 * Each id must exist in source or findRequiredView throws. Three fields are cast to their declared
 * types; unbind nulls all four.
 */
package com.valrarex.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

public class SharePopupWindow$$ViewBinder<T extends com.valrarex.view.SharePopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
    // No cast is needed because this field is declared as a plain View.
    target.view_empty = view;
    view = finder.findRequiredView(source, R.id.ll_share_wechat_friend, "field 'll_share_wechat_friend'");
    target.ll_share_wechat_friend = finder.castView(view, R.id.ll_share_wechat_friend, "field 'll_share_wechat_friend'");
    view = finder.findRequiredView(source, R.id.ll_share_wechat, "field 'll_share_wechat'");
    target.ll_share_wechat = finder.castView(view, R.id.ll_share_wechat, "field 'll_share_wechat'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
  }

  @Override public void unbind(T target) {
    target.view_empty = null;
    target.ll_share_wechat_friend = null;
    target.ll_share_wechat = null;
    target.cancel = null;
  }
}
