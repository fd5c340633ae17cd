/*
 * Wires views from the inflated layout into the activity's fields, hooks the button's click to its
 * confirm method, and clears those fields again on unbind. Each lookup goes through the finder
 * with a description string that names the field if a required view is missing.
 */
package com.valrarex.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

//Generated code from Butterknife. Do not modify!
public class TimeTableActivity$$ViewBinder<T extends com.valrarex.activity.TimeTableActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    // The progress view is stored as a plain View, so no cast is needed.
    target.progressView = view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyTV'");
    target.emptyTV = finder.castView(view, R.id.empty_text, "field 'emptyTV'");
    // One lookup serves both the field and the click listener, so the description names both.
    view = finder.findRequiredView(source, R.id.button, "field 'mainButton' and method 'confirm'");
    target.mainButton = finder.castView(view, R.id.button, "field 'mainButton'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.confirm();
      }
    });
  }

  /**
   * Nulls every bound field so the activity no longer holds its views; the button's click listener
   * is not removed here.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.spinner = null;
    target.progressView = null;
    target.progressBar = null;
    target.emptyTV = null;
    target.mainButton = null;
  }
}
