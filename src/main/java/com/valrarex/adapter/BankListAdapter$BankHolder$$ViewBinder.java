/*
 * Looks up the name text and icon image of a bank row and stores them in a BankHolder. Unbind
 * nulls both so the holder stops referencing the row's views.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

public class BankListAdapter$BankHolder$$ViewBinder<T extends BankListAdapter.BankHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description when the id is missing from the row, and
    // castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.name, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.name, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.icon, "field 'iconIV'");
    target.iconIV = finder.castView(view, R.id.icon, "field 'iconIV'");
  }

  @Override public void unbind(T target) {
    target.nameTV = null;
    target.iconIV = null;
  }
}
