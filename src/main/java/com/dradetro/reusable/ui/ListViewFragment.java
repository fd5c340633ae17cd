/*
 * onViewCreated looks up the views, adds the header and footer, sets the adapter, then maps clicks
 * to adapter positions. Load-more is opt-in: enableLoadMore installs a scroll listener that calls
 * shouldLoadMore once and then waits. The subclass calls onLoadMoreFinished to allow the next
 * call, or onLoadMoreEnded to stop for good. The progress view covers the list until
 * dismissProgress, and setListEmptyText reuses it to show a message without the spinner.
 */
package com.dradetro.reusable.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetro.reusable.R;

/**
 * A list screen with a progress view, an empty text, an optional header and footer, item clicks
 * and load-more at the list's end. A subclass layout must hold list_view, progress_view,
 * progress_bar and empty_text.
 */
public abstract class ListViewFragment extends BaseFragment {

    private ListView listView;
    private View progressView;
    private View progressBar;
    private TextView emptyTV;
    private View footer;
    /**
     * True from the call to shouldLoadMore until onLoadMoreFinished, so no second page is asked
     * for while one loads.
     */
    private boolean loading;
    /**
     * Never cleared here, so once set, load-more stays off for the life of this fragment.
     */
    private boolean loadMoreEnded;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_list_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.list_view);
        progressView = view.findViewById(R.id.progress_view);
        progressBar = view.findViewById(R.id.progress_bar);
        emptyTV = (TextView) view.findViewById(R.id.empty_text);
        View header = getHeaderView();
        if (header != null) {
            setupHeader(header);
            // Header and footer go in before the adapter is set below, so the ListView wraps the
            // adapter together with them.
            listView.addHeaderView(header);
        }
        footer = getFooterView();
        if (footer != null) {
            listView.addFooterView(footer);
        }
        BaseAdapter adapter = getListAdapter();
        if (adapter != null) {
            setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Header and footer rows are skipped and the rest are shifted to adapter
                // positions. For example, with one header, one footer and 10 items, getCount is
                // 12: positions 0 and 11 are ignored, and position 5 reaches onItemClicked as item
                // 4.
                if (position < listView.getHeaderViewsCount()
                        || position >= listView.getCount() - listView.getFooterViewsCount()) {
                    return;
                }
                onItemClicked(v, position - listView.getHeaderViewsCount());
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public BaseAdapter getListAdapter() {
        // A subclass that returns an adapter gets it set in onViewCreated; returning null leaves
        // it to call setAdapter after the views are looked up.
        return null;
    }

    public ListView getListView() {
        return listView;
    }

    public void dismissProgress() {
        progressView.setVisibility(View.GONE);
    }

    public void setListEmptyText(String text) {
        progressView.setVisibility(View.VISIBLE);
        // Keeps the overlay up but hides the spinner, so the overlay shows only the text.
        progressBar.setVisibility(View.GONE);
        emptyTV.setText(text);
    }

    public void enableLoadMore() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the last row in view, counting the footer.
                // For example, with 20 rows, a last visible position of 19 is at least 19, so it
                // triggers.
                if (scrollState == SCROLL_STATE_IDLE && !loading && !loadMoreEnded
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    loading = true;
                    shouldLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    /**
     * Called with loading already true; it must lead to onLoadMoreFinished or onLoadMoreEnded, or
     * no further call happens.
     */
    public void shouldLoadMore() {
    }

    public void onLoadMoreFinished() {
        loading = false;
    }

    public void onLoadMoreEnded() {
        loadMoreEnded = true;
    }

    public void onItemClicked(View view, int position) {
    }

    public void setBackground(int color) {
        listView.setBackgroundColor(color);
    }

    public void removeDividers() {
        // The null divider and the zero height together remove both the line and the gap it takes.
        listView.setDivider(null);
        listView.setDividerHeight(0);
    }

    public View getHeaderView() {
        return null;
    }

    public void setupHeader(View header) {
    }

    public View getFooterView() {
        return null;
    }

    public View getFooter() {
        return footer;
    }
}
