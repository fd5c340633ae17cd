/*
 * Watches a RecyclerView that uses a linear layout manager. The loading flag lets only one call
 * through until onLoadMoreFinished.
 */
package com.dradetro.reusable.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** Calls onLoadMore once when the list is scrolled to its last item, until onLoadMoreFinished. */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private boolean loading;

    public OnLoadMoreListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore();

    public void onLoadMoreFinished() {
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dy > 0 ignores upward scrolls and layout passes with no movement. For example, with 20
        // items, a last visible position of 19 triggers.
        if (dy > 0 && !loading
                && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            // Set before the call, so scrolling during the load does nothing.
            loading = true;
            onLoadMore();
        }
    }
}
