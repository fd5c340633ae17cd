/*
 * Binds the bank icon and name views of a card row into a CardHolder's fields and clears them
 * again. Bind must run before the holder renders, since render uses both fields.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

public class BankCardListAdapter$CardHolder$$ViewBinder<T extends BankCardListAdapter.CardHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the row has no view with this
    // id, so a layout without it breaks here and not later as a null field.
    view = finder.findRequiredView(source, R.id.icon, "field 'bankIV'");
    target.bankIV = finder.castView(view, R.id.icon, "field 'bankIV'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.name, "field 'nameTV'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views; render must not run after
   * this.
   */
  @Override public void unbind(T target) {
    target.bankIV = null;
    target.nameTV = null;
  }
}
