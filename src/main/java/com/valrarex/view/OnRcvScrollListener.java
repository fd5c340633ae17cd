/*
 * Watches a RecyclerView's scroll state and fires onBottom once scrolling has come to rest with
 * the adapter's last item on screen, for example to load the next page.
 */
package com.valrarex.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onBottom when a list stops scrolling with its last item visible.
 */
public abstract class OnRcvScrollListener extends RecyclerView.OnScrollListener {

    public abstract void onBottom();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Only idle states are checked, so a fling past the end fires once on stop, not on every
        // frame; layout managers other than LinearLayoutManager and its subclasses never fire.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lm instanceof LinearLayoutManager
                && lm.getItemCount() > 0
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == lm.getItemCount() - 1) {
            onBottom();
        }
    }
}
