/*
 * Binds the six views of a coupon row into a CouponHolder and nulls them on unbind: amount and
 * amount-label text, expiry and title text, a background view and a check icon. On its first call,
 * CouponHolder.render also reads the default colors and background from these views, so binding
 * must come first.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

public class CouponListAdapter$CouponHolder$$ViewBinder<T extends CouponListAdapter.CouponHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required; a row layout lacking one of these ids fails binding with the
    // quoted field description.
    view = finder.findRequiredView(source, R.id.amount, "field 'amountTV'");
    target.amountTV = finder.castView(view, R.id.amount, "field 'amountTV'");
    view = finder.findRequiredView(source, R.id.amount_content, "field 'amountContentTV'");
    target.amountContentTV = finder.castView(view, R.id.amount_content, "field 'amountContentTV'");
    view = finder.findRequiredView(source, R.id.expire_time, "field 'expireTV'");
    target.expireTV = finder.castView(view, R.id.expire_time, "field 'expireTV'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.title, "field 'titleTV'");
    // The background is kept as a plain View, so no cast is needed and any view class under this
    // id is accepted.
    view = finder.findRequiredView(source, R.id.background, "field 'backgroundView'");
    target.backgroundView = view;
    view = finder.findRequiredView(source, R.id.check_icon, "field 'checkIV'");
    target.checkIV = finder.castView(view, R.id.check_icon, "field 'checkIV'");
  }

  @Override public void unbind(T target) {
    target.amountTV = null;
    target.amountContentTV = null;
    target.expireTV = null;
    target.titleTV = null;
    target.backgroundView = null;
    target.checkIV = null;
  }
}
