/*
 * Binds ChooseCityFragment's three view fields by resource id. It also attaches a click listener
 * to the fragment_chooseCity_ll view, and that listener calls the fragment's onClick. unbind
 * clears the three fields but does not remove the listener.
 */
package com.valrarex.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class ChooseCityFragment$$ViewBinder<T extends ChooseCityFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // A missing id fails here with the quoted field description, rather than leaving the field
        // null.
        view = (View) finder.findRequiredView(source, R.id.fragment_chooseCity_cityText, "field 'cityText'");
        target.cityText = (TextView) finder.castView(view, R.id.fragment_chooseCity_cityText, "field 'cityText'");
        view = (View) finder.findRequiredView(source, R.id.fragment_chooseCity_citys, "field 'citys'");
        target.citys = (RecyclerView) finder.castView(view, R.id.fragment_chooseCity_citys, "field 'citys'");
        view = (View) finder.findRequiredView(source, R.id.fragment_chooseCity_location, "field 'location'");
        target.location = (TextView) finder.castView(view, R.id.fragment_chooseCity_location, "field 'location'");
        view = (View) finder.findRequiredView(source, R.id.fragment_chooseCity_ll, "method 'onClick'");
        // DebouncingOnClickListener filters out a click that arrives right after another one, so
        // rapid taps do not each start a location request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }
    
    @Override
    public void unbind(T target) {
        // Only the three fields are cleared here, and the click listener on the row still refers
        // to target.
        target.cityText = null;
        target.citys = null;
        target.location = null;
    }
}
