/*
 * Binds the address form's name text and the two tag views into AddAddressFragment, and routes
 * clicks to its methods. The home and company views share selectTag, and the arrow row calls
 * selectAddr. unbind clears only the three fields, because the arrow row is never stored.
 */
package com.valrarex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class AddAddressFragment$$ViewBinder<T extends AddAddressFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'nameTV'");
        target.nameTV = finder.castView(view, R.id.name, "field 'nameTV'");
        // The clicked view p0 is passed on, so selectTag can tell home from company by id.
        view = finder.findRequiredView(source, R.id.home, "field 'homeTV' and method 'selectTag'");
        target.homeTV = finder.castView(view, R.id.home, "field 'homeTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectTag(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.company, "field 'companyTV' and method 'selectTag'");
        target.companyTV = finder.castView(view, R.id.company, "field 'companyTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectTag(p0);
            }
        });
        // Only a listener is attached here. No field holds this row, which is why unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.arrow_next_Rl, "method 'selectAddr'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectAddr();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.nameTV = null;
        target.homeTV = null;
        target.companyTV = null;
    }
}
