/*
 * Connects FeedbackFragment's two layouts, three text inputs and rating bar to its fields, and
 * routes clicks on the submit view to target.submit(). The submit view is bound only as a click
 * target, so the fragment keeps no reference to it and unbind clears just the six stored fields.
 */
package com.valrarex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class FeedbackFragment$$ViewBinder<T extends FeedbackFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Field names differ from view ids here (fragment_feedback to layout_feedback, editText to
        // feedback_editText). The description uses the field name, so a missing-view failure names
        // the field.
        view = finder.findRequiredView(source, R.id.fragment_feedback, "field 'layout_feedback'");
        target.layout_feedback = finder.castView(view, R.id.fragment_feedback, "field 'layout_feedback'");
        view = finder.findRequiredView(source, R.id.fragment_appraise, "field 'layout_appraise'");
        target.layout_appraise = finder.castView(view, R.id.fragment_appraise, "field 'layout_appraise'");
        view = finder.findRequiredView(source, R.id.editText, "field 'feedback_editText'");
        target.feedback_editText = finder.castView(view, R.id.editText, "field 'feedback_editText'");
        view = finder.findRequiredView(source, R.id.appraise_editText, "field 'appraise_editText'");
        target.appraise_editText = finder.castView(view, R.id.appraise_editText, "field 'appraise_editText'");
        view = finder.findRequiredView(source, R.id.phoneEditText, "field 'phoneEditText'");
        target.phoneEditText = finder.castView(view, R.id.phoneEditText, "field 'phoneEditText'");
        view = finder.findRequiredView(source, R.id.star, "field 'star'");
        target.star = finder.castView(view, R.id.star, "field 'star'");
        // Required even though it is not stored, so a layout without the submit view fails
        // binding.
        view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
        // Debounced: clicks are ignored until a runnable posted on the first one has run, so
        // repeated taps give one submit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override public void unbind(T target) {
        target.layout_feedback = null;
        target.layout_appraise = null;
        target.feedback_editText = null;
        target.appraise_editText = null;
        target.phoneEditText = null;
        target.star = null;
    }
}
