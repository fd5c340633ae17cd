/*
 * Connects the real-name form to its fragment. bind finds the name and ID-number inputs by id,
 * casts them into the fragment's EditText fields, and sends clicks on the validate button to
 * validate(); unbind nulls both fields.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class ValidateNameFragment$$ViewBinder<T extends ValidateNameFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameET'");
    // castView checks the found view against the field's EditText type, so a layout where this id
    // names another widget fails here at bind time.
    target.nameET = finder.castView(view, R.id.name, "field 'nameET'");
    view = finder.findRequiredView(source, R.id.id_number, "field 'idNumberET'");
    target.idNumberET = finder.castView(view, R.id.id_number, "field 'idNumberET'");
    view = finder.findRequiredView(source, R.id.validate, "method 'validate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validate();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.nameET = null;
    target.idNumberET = null;
  }
}
