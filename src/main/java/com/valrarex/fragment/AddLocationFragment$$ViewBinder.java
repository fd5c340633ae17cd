/*
 * Binds AddLocationFragment's views. It looks up the map, list and progress views by id, failing
 * if any is missing, and stores them in the fragment's fields. It also gives the search view a
 * debounced click listener that calls openSearch. unbind clears only the three fields, and the
 * listener stays on the view.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps2d.MapView;
import com.valrarex.R;

public class AddLocationFragment$$ViewBinder<T extends AddLocationFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
        view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
        target.progressView = view;
        view = finder.findRequiredView(source, R.id.search, "method 'openSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.openSearch();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mapView = null;
        target.listView = null;
        target.progressView = null;
    }
}
