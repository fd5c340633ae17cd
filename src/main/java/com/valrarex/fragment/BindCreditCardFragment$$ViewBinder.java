/*
 * Wires BindCreditCardFragment to its layout. It assigns the bank-name label and card-number input
 * fields, and routes clicks on the next button and the bank chooser to next and chooseBank through
 * debounced listeners.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class BindCreditCardFragment$$ViewBinder<T extends com.valrarex.fragment.BindCreditCardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bank_name, "field 'bankNameTV'");
    target.bankNameTV = finder.castView(view, R.id.bank_name, "field 'bankNameTV'");
    view = finder.findRequiredView(source, R.id.card_number, "field 'cardNumberET'");
    target.cardNumberET = finder.castView(view, R.id.card_number, "field 'cardNumberET'");
    // This view and choose_bank are looked up only for their listeners, so no field on the target
    // refers to them.
    view = finder.findRequiredView(source, R.id.next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.choose_bank, "method 'chooseBank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.chooseBank();
      }
    });
  }

  /**
   * Clears the two widget fields; the listeners attached in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.bankNameTV = null;
    target.cardNumberET = null;
  }
}
