/*
 * Wires ChooseAddressFragment to its layout. It assigns the home and company address labels, and
 * attaches debounced click listeners that call editAddress, chooseHome and chooseFirm.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class ChooseAddressFragment$$ViewBinder<T extends com.valrarex.fragment.ChooseAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_text, "field 'homeTV'");
    target.homeTV = finder.castView(view, R.id.home_text, "field 'homeTV'");
    view = finder.findRequiredView(source, R.id.firm_text, "field 'firmTV'");
    target.firmTV = finder.castView(view, R.id.firm_text, "field 'firmTV'");
    // The edit_address, home and firm views are bound only for clicks; the labels showing the text
    // are the separate home_text and firm_text views.
    view = finder.findRequiredView(source, R.id.edit_address, "method 'editAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.editAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.home, "method 'chooseHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.chooseHome();
      }
    });
    view = finder.findRequiredView(source, R.id.firm, "method 'chooseFirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.chooseFirm();
      }
    });
  }

  /**
   * Only the two label fields are cleared; the three click listeners remain attached.
   */
  @Override public void unbind(T target) {
    target.homeTV = null;
    target.firmTV = null;
  }
}
