/*
 * Wires the views of ActionResultFragment's layout into its fields through ButterKnife's Finder
 * and hooks two buttons to the fragment's click methods. bind fills six fields, and unbind sets
 * the same six back to null so the fragment keeps no references to views after unbinding.
 */
package com.valrarex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class ActionResultFragment$$ViewBinder<T extends ActionResultFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView raises an error when the id is absent from the layout, and the quoted
        // text names the field in that error's message.
        view = finder.findRequiredView(source, R.id.fragment_actionResult_text1, "field 'Text1'");
        target.Text1 = finder.castView(view, R.id.fragment_actionResult_text1, "field 'Text1'");
        view = finder.findRequiredView(source, R.id.fragment_actionResult_text2, "field 'Text2'");
        target.Text2 = finder.castView(view, R.id.fragment_actionResult_text2, "field 'Text2'");
        view = finder.findRequiredView(source, R.id.back_home, "field 'back' and method 'backToHome'");
        target.back = finder.castView(view, R.id.back_home, "field 'back'");
        // ButterKnife's debouncing listener drops clicks that come in until the next frame, so a
        // quick double tap on back_home calls backToHome once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backToHome();
            }
        });
        view = finder.findRequiredView(source, R.id.fragment_actionResult_linear, "field 'linearLayout'");
        target.linearLayout = finder.castView(view, R.id.fragment_actionResult_linear, "field 'linearLayout'");
        view = finder.findRequiredView(source, R.id.fragment_actionResult_students, "field 'students'");
        target.students = finder.castView(view, R.id.fragment_actionResult_students, "field 'students'");
        // Both home buttons have listeners: back_home calls backToHome and this one calls onClick,
        // which do the same thing in the fragment.
        view = finder.findRequiredView(source, R.id.fragment_actionResult_back_homeBottom, "field 'homeBottom' and method 'onClick'");
        target.homeBottom = finder.castView(view, R.id.fragment_actionResult_back_homeBottom, "field 'homeBottom'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the bound fields are cleared; the click listeners stay on their views.
        target.Text1 = null;
        target.Text2 = null;
        target.back = null;
        target.linearLayout = null;
        target.students = null;
        target.homeBottom = null;
    }
}
