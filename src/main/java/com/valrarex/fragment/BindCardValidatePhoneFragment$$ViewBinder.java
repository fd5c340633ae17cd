/*
 * Wires BindCardValidatePhoneFragment to its layout when bind runs. It looks up each required view
 * in the source, assigns the three widget fields, and attaches click listeners that call fetchCode
 * and bind. unbind later clears those fields.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class BindCardValidatePhoneFragment$$ViewBinder<T extends com.valrarex.fragment.BindCardValidatePhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source. The quoted description is
    // what names the field in that failure.
    view = finder.findRequiredView(source, R.id.info, "field 'infoTV'");
    target.infoTV = finder.castView(view, R.id.info, "field 'infoTV'");
    view = finder.findRequiredView(source, R.id.fetch_code, "field 'fetchCodeTV' and method 'fetchCode'");
    target.fetchCodeTV = finder.castView(view, R.id.fetch_code, "field 'fetchCodeTV'");
    // The same view is both stored in fetchCodeTV and given a debounced listener, so rapid
    // repeated taps do not fire fetchCode several times at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.fetchCode();
      }
    });
    view = finder.findRequiredView(source, R.id.sms_code, "field 'smsCodeET'");
    target.smsCodeET = finder.castView(view, R.id.sms_code, "field 'smsCodeET'");
    view = finder.findRequiredView(source, R.id.bind, "method 'bind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.bind();
      }
    });
  }

  /**
   * Only the three fields are nulled; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.infoTV = null;
    target.fetchCodeTV = null;
    target.smsCodeET = null;
  }
}
