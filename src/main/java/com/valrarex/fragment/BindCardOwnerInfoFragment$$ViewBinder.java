/*
 * Binds BindCardOwnerInfoFragment's views. It finds the name, ID-number and phone inputs by id,
 * failing if any is missing, and stores them in the fragment's fields. The next and agreement
 * views are not stored; each gets a debounced click listener that calls next() or
 * jumpToAgreement(). unbind nulls only the three input fields and leaves the listeners attached.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class BindCardOwnerInfoFragment$$ViewBinder<T extends BindCardOwnerInfoFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override @SuppressWarnings("ConstantConditions") public void bind(final ButterKnife.Finder finder,
            final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'nameET'");
        target.nameET = finder.castView(view, R.id.name, "field 'nameET'");
        view = finder.findRequiredView(source, R.id.id_number, "field 'idNumberET'");
        target.idNumberET = finder.castView(view, R.id.id_number, "field 'idNumberET'");
        view = finder.findRequiredView(source, R.id.phone, "field 'phoneET'");
        target.phoneET = finder.castView(view, R.id.phone, "field 'phoneET'");
        // The view variable is reused; these two lookups only attach listeners.
        view = finder.findRequiredView(source, R.id.next, "method 'next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.next();
            }
        });
        view = finder.findRequiredView(source, R.id.agreement, "method 'jumpToAgreement'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.jumpToAgreement();
            }
        });
    }

    @Override public void unbind(T target) {
        target.nameET = null;
        target.idNumberET = null;
        target.phoneET = null;
    }
}
