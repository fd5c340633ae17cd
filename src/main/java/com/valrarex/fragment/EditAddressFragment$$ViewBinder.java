/*
 * Binds EditAddressFragment to its layout: the two text views are looked up and cast into the
 * fragment's fields, and the home and firm row views get debounced click listeners that call
 * chooseHome and chooseFirm. findRequiredView fails at bind time if the layout lacks any of these
 * ids. unbind clears only the two text fields; the listeners stay on their views.
 */
package com.valrarex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class EditAddressFragment$$ViewBinder<T extends com.valrarex.fragment.EditAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_text, "field 'homeTV'");
    target.homeTV = finder.castView(view, R.id.home_text, "field 'homeTV'");
    view = finder.findRequiredView(source, R.id.firm_text, "field 'firmTV'");
    target.firmTV = finder.castView(view, R.id.firm_text, "field 'firmTV'");
    view = finder.findRequiredView(source, R.id.home, "method 'chooseHome'");
    // The debouncing listener filters rapid repeat taps, so a double tap does not start the next
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseHome();
      }
    });
    view = finder.findRequiredView(source, R.id.firm, "method 'chooseFirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseFirm();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.homeTV = null;
    target.firmTV = null;
  }
}
