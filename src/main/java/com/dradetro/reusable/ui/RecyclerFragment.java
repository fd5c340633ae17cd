/*
 * A base fragment whose layout holds a RecyclerView, a swipe-refresh layout, a progress view and
 * an empty-text view. onViewCreated finds all of these, passes the RecyclerView to the subclass's
 * init, then wires pull-to-refresh to the overridable onRefresh. Subclasses call startRefreshing,
 * stopRefreshing, removeProgress and showRecyclerViewIsEmpty to change what is shown as data
 * arrives. Each of these checks for null views, so they do nothing before onViewCreated.
 */
package com.dradetro.reusable.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.dradetro.reusable.R;

/**
 * 封装 RecyclerView，并加上了常用功能 SwipeRefreshLayout，ProgressBar
 */
public abstract class RecyclerFragment extends BaseFragment {

    protected RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View progressView;
    private ProgressBar progressBar;
    private TextView emptyTV;
    /**
     * Defaults to true. initSwipeRefreshLayout reads it, so calling disableSwipeRefresh first
     * stops the colour and listener from being set.
     */
    private boolean swipeRefreshEnabled = true;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        progressView = view.findViewById(R.id.progress_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        emptyTV = (TextView) view.findViewById(R.id.empty_text);
        // init runs before initSwipeRefreshLayout. If a subclass calls disableSwipeRefresh inside
        // init, the layout is disabled and no listener is attached.
        init(recyclerView);
        initSwipeRefreshLayout();
    }

    /**
     * 在 onViewCreated 中回调，用于初始化 RecyclerView
     *
     * @param recyclerView recyclerView
     */
    public abstract void init(RecyclerView recyclerView);

    public void disableSwipeRefresh() {
        swipeRefreshEnabled = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    private void initSwipeRefreshLayout() {
        if (!swipeRefreshEnabled || swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.primary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The qualified call reaches the fragment's method. An unqualified onRefresh()
                // here would call the listener's own method again.
                RecyclerFragment.this.onRefresh();
            }
        });
    }

    public void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void startRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Does nothing by default. The spinner stays visible until stopRefreshing is called.
     */
    public void onRefresh() {

    }

    /**
     * Hides only the progress bar and sets the message. progressView itself is left as it was.
     */
    public void showRecyclerViewIsEmpty(String message) {
        if (progressBar != null && emptyTV != null) {
            progressBar.setVisibility(View.GONE);
            emptyTV.setText(message);
        } else {
            Logger.e("Somehow progress bar not init");
        }
    }

    /**
     * 移除 progress view
     */
    public void removeProgress() {
        // The view is null before onViewCreated. Visibility is only written when it actually
        // changes.
        if (progressView != null) {
            if (progressView.getVisibility() != View.GONE)
                progressView.setVisibility(View.GONE);
        }
    }
}
