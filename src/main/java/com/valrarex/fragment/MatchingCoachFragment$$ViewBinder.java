/*
 * Binds the matching-coach layout to a MatchingCoachFragment. bind stores the list, the order
 * button and the content layout in the fragment's fields, and wires the button's debounced click
 * to onClick. unbind clears the three fields. A missing id fails at bind time through
 * findRequiredView.
 */
package com.valrarex.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class MatchingCoachFragment$$ViewBinder<T extends MatchingCoachFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.can_content_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.can_content_view, "field 'recyclerView'");
    // One lookup feeds both the Button field and the click listener.
    view = finder.findRequiredView(source, R.id.fragment_matching_button, "field 'Button' and method 'onClick'");
    target.Button = finder.castView(view, R.id.fragment_matching_button, "field 'Button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.content, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.content, "field 'linearLayout'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.Button = null;
    target.linearLayout = null;
  }
}
