/*
 * Fills the title, amount, balance and date text fields of a BillHolder from a bill row and nulls
 * all four on unbind. Each view is required and is looked up in the order its field is declared.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

public class BillListAdapter$BillHolder$$ViewBinder<T extends BillListAdapter.BillHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id stops binding with the field's description, so render never runs with one of
    // these fields still null.
    view = finder.findRequiredView(source, R.id.title, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.title, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amountTV'");
    target.amountTV = finder.castView(view, R.id.amount, "field 'amountTV'");
    view = finder.findRequiredView(source, R.id.balance, "field 'balanceTV'");
    target.balanceTV = finder.castView(view, R.id.balance, "field 'balanceTV'");
    view = finder.findRequiredView(source, R.id.date, "field 'dateTV'");
    target.dateTV = finder.castView(view, R.id.date, "field 'dateTV'");
  }

  /**
   * Clearing the fields lets the row views be released while the holder object lives on; render
   * must not be called afterwards.
   */
  @Override public void unbind(T target) {
    target.titleTV = null;
    target.amountTV = null;
    target.balanceTV = null;
    target.dateTV = null;
  }
}
