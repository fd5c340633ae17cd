/*
 * Binds EditPhoneFragment's phone and code inputs and its fetch-code label, and attaches debounced
 * click listeners that call fetchCode and confirm. findRequiredView fails at bind time if any of
 * these ids is absent. unbind nulls the three view fields.
 */
package com.valrarex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class EditPhoneFragment$$ViewBinder<T extends com.valrarex.fragment.EditPhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneET'");
    target.phoneET = finder.castView(view, R.id.phone, "field 'phoneET'");
    view = finder.findRequiredView(source, R.id.sms_code, "field 'smsCodeET'");
    target.smsCodeET = finder.castView(view, R.id.sms_code, "field 'smsCodeET'");
    // One lookup serves both the field and the click listener; the description names both uses so
    // an error for a missing view mentions each.
    view = finder.findRequiredView(source, R.id.fetch_code, "field 'fetchCodeTV' and method 'fetchCode'");
    target.fetchCodeTV = finder.castView(view, R.id.fetch_code, "field 'fetchCodeTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fetchCode();
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.phoneET = null;
    target.smsCodeET = null;
    target.fetchCodeTV = null;
  }
}
