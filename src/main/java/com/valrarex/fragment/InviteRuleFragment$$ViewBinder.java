/*
 * Binds InviteRuleFragment's one required view into its textView field and clears that reference
 * in unbind; a layout without R.id.text fails at bind time.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

public class InviteRuleFragment$$ViewBinder<T extends com.valrarex.fragment.InviteRuleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.text, "field 'textView'");
    target.textView = (TextView) finder.castView(view, R.id.text, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.textView = null;
  }
}
