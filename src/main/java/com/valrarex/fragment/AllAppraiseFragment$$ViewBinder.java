/*
 * Binds the five view fields of an AllAppraiseFragment to views looked up by resource id in the
 * given source, and clears them again on unbind. bind has to run before the fragment touches any
 * of these fields. After unbind they are null, which the fragment's network callback checks
 * through refresh before it updates any view.
 */
package com.valrarex.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView;
import com.valrarex.R;

public class AllAppraiseFragment$$ViewBinder<T extends AllAppraiseFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails on a missing id instead of returning null, and the quoted
        // description names the field in that failure message.
        view = (View) finder.findRequiredView(source, R.id.can_content_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.can_content_view, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
        target.refresh = (CanRefreshLayout) finder.castView(view, R.id.refresh, "field 'refresh'");
        view = (View) finder.findRequiredView(source, R.id.can_refresh_header, "field 'can_refresh_header'");
        target.can_refresh_header = (StoreHouseRefreshView) finder.castView(view, R.id.can_refresh_header, "field 'can_refresh_header'");
        view = (View) finder.findRequiredView(source, R.id.can_refresh_footer, "field 'can_refresh_footer'");
        target.can_refresh_footer = (StoreHouseRefreshView) finder.castView(view, R.id.can_refresh_footer, "field 'can_refresh_footer'");
        view = (View) finder.findRequiredView(source, R.id.allAppreise_null, "field 'nullContent'");
		target.nullContent = (TextView) finder.castView(view, R.id.allAppreise_null, "field 'nullContent'");
    }
    
    @Override
    public void unbind(T target) {
        // Nulling the fields drops the references to the views; the fragment's success callback
        // tests refresh for null so it does nothing after this point.
        target.recyclerView = null;
        target.refresh = null;
        target.can_refresh_header = null;
        target.can_refresh_footer = null;
		target.nullContent = null;
    }
}
