/*
 * Binds a MessageHolder's title, content and icon views, casting each to its field type, and keeps
 * the message_entry view as a plain View. It also registers that entry's click handler, so a tap
 * calls the holder's messageEntry method. unbind clears all four fields.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class MessageListAdapter$MessageHolder$$ViewBinder<T extends com.valrarex.adapter.MessageListAdapter.MessageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.title, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.content, "field 'contentTV'");
    target.contentTV = finder.castView(view, R.id.content, "field 'contentTV'");
    view = finder.findRequiredView(source, R.id.icon, "field 'iconIV'");
    target.iconIV = finder.castView(view, R.id.icon, "field 'iconIV'");
    // The entry view is both a field and the click target for messageEntry(), so its description
    // names both.
    view = finder.findRequiredView(source, R.id.message_entry, "field 'messageEntry' and method 'messageEntry'");
    target.messageEntry = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives in quick succession,
    // then forwards to target.messageEntry(); target is declared final so this inner class can use
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.messageEntry();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleTV = null;
    target.contentTV = null;
    target.iconIV = null;
    target.messageEntry = null;
  }
}
