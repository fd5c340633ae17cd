/*
 * ButterKnife view binder for SelectAddressFragment: bind finds the required edit_text and
 * can_content_view views in the source and casts them into the fragment's editText and
 * recyclerView fields.
 */
package com.valrarex.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.valrarex.R;

public class SelectAddressFragment$$ViewBinder<T extends SelectAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = finder.castView(view, R.id.edit_text, "field 'editText'");
    view = finder.findRequiredView(source, R.id.can_content_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.can_content_view, "field 'recyclerView'");
  }

  /**
   * Clears both view fields so the fragment stops holding views once they are released; the text
   * listener added in the fragment is not removed here.
   */
  @Override public void unbind(T target) {
    target.editText = null;
    target.recyclerView = null;
  }
}
