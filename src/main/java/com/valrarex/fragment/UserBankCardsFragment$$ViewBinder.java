/*
 * Wires the card-list fragment's views once they are inflated. bind looks up the progress view and
 * stores it in the fragment, and routes clicks on the add-card button to addBankCard; unbind
 * clears the stored view.
 */
package com.valrarex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class UserBankCardsFragment$$ViewBinder<T extends UserBankCardsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    target.progressView = view;
    view = finder.findRequiredView(source, R.id.add_bank_card, "method 'addBankCard'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not open
    // the card-binding screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBankCard();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.progressView = null;
  }
}
