/*
 * Wires the views of a CourseFragment to its fields and clears them again on unbind. bind looks up
 * each view id through the finder, casts the view to the field's type and stores it on the target.
 * The show_answer button also gets a debounced click listener that calls target.show_answer().
 * unbind nulls the same eleven fields, so the fragment's code may touch these fields only between
 * bind and unbind.
 */
package com.valrarex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class CourseFragment$$ViewBinder<T extends CourseFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the inflated layout. The description
        // string names the field in that failure's message, and castView uses it too when the
        // view's type does not match the field.
        view = finder.findRequiredView(source, R.id.question, "field 'question'");
        target.question = finder.castView(view, R.id.question, "field 'question'");
        view = finder.findRequiredView(source, R.id.option_one, "field 'option_one'");
        target.option_one = finder.castView(view, R.id.option_one, "field 'option_one'");
        view = finder.findRequiredView(source, R.id.option_two, "field 'option_two'");
        target.option_two = finder.castView(view, R.id.option_two, "field 'option_two'");
        view = finder.findRequiredView(source, R.id.option_three, "field 'option_three'");
        target.option_three = finder.castView(view, R.id.option_three, "field 'option_three'");
        view = finder.findRequiredView(source, R.id.option_four, "field 'option_four'");
        target.option_four = finder.castView(view, R.id.option_four, "field 'option_four'");
        view = finder.findRequiredView(source, R.id.correct_answer, "field 'correct_answer'");
        target.correct_answer = finder.castView(view, R.id.correct_answer, "field 'correct_answer'");
        view = finder.findRequiredView(source, R.id.explain, "field 'explain'");
        target.explain = finder.castView(view, R.id.explain, "field 'explain'");
        view = finder.findRequiredView(source, R.id.question_image, "field 'question_image'");
        target.question_image = finder.castView(view, R.id.question_image, "field 'question_image'");
        view = finder.findRequiredView(source, R.id.question_type, "field 'question_type'");
        target.question_type = finder.castView(view, R.id.question_type, "field 'question_type'");
        // The description names both the field and the click method because this one view id
        // serves both bindings.
        view = finder.findRequiredView(source, R.id.show_answer, "field 'show_answer' and method 'show_answer'");
        target.show_answer = finder.castView(view, R.id.show_answer, "field 'show_answer'");
        // DebouncingOnClickListener ignores further clicks until a runnable posted on the first
        // one has run, so a rapid double tap calls show_answer once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.show_answer();
            }
        });
        view = finder.findRequiredView(source, R.id.correct_layout, "field 'correct_layout'");
        target.correct_layout = finder.castView(view, R.id.correct_layout, "field 'correct_layout'");
    }

    /**
     * Only the fields are cleared here; the click listener installed in bind is not removed.
     */
    @Override public void unbind(T target) {
        target.question = null;
        target.option_one = null;
        target.option_two = null;
        target.option_three = null;
        target.option_four = null;
        target.correct_answer = null;
        target.explain = null;
        target.question_image = null;
        target.question_type = null;
        target.show_answer = null;
        target.correct_layout = null;
    }
}
