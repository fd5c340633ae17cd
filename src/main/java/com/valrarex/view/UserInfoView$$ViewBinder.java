/*
 * Copies the five views of the user-info layout into UserInfoView's fields and clears them. bind
 * finds each id in source, throwing when one is missing, and casts it to the field's type; unbind
 * nulls all five. UserInfoView.setData checks input_my_info for null, so a reply that arrives
 * after unbind skips the view updates.
 */
package com.valrarex.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

public class UserInfoView$$ViewBinder<T extends com.valrarex.view.UserInfoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_my_info, "field 'input_my_info'");
    target.input_my_info = finder.castView(view, R.id.input_my_info, "field 'input_my_info'");
    view = finder.findRequiredView(source, R.id.ll_userinfo, "field 'll_userinfo'");
    target.ll_userinfo = finder.castView(view, R.id.ll_userinfo, "field 'll_userinfo'");
    view = finder.findRequiredView(source, R.id.userinfo_name, "field 'userinfo_name'");
    target.userinfo_name = finder.castView(view, R.id.userinfo_name, "field 'userinfo_name'");
    view = finder.findRequiredView(source, R.id.userinfo_phone, "field 'userinfo_phone'");
    target.userinfo_phone = finder.castView(view, R.id.userinfo_phone, "field 'userinfo_phone'");
    view = finder.findRequiredView(source, R.id.userinfo_IDnumber, "field 'userinfo_IDnumber'");
    target.userinfo_IDnumber = finder.castView(view, R.id.userinfo_IDnumber, "field 'userinfo_IDnumber'");
  }

  @Override public void unbind(T target) {
    target.input_my_info = null;
    target.ll_userinfo = null;
    target.userinfo_name = null;
    target.userinfo_phone = null;
    target.userinfo_IDnumber = null;
  }
}
