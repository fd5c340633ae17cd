/*
 * Builds the refreshable child as a ListView with an unselectable placeholder header and passes
 * adapter, click and empty-view settings to it. Because of the header, a position the click
 * listener receives is one more than the adapter's own index, so row 0 arrives as 1.
 */
package com.valrarex.extras.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valrarex.extras.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * A pull-to-refresh ListView. Its list has a header row (the pull area), so item positions
 * given to the OnItemClickListener start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The inner class implements EmptyViewMethodAccessor, which lets setEmptyView below cast
		// to it.
		ListView lv = new InternalListView(context, attrs);
		// Uses android.R.id.list, the standard id for a screen's main list.
		lv.setId(android.R.id.list);
		// An empty View as header, with no data and not selectable, so taps on it never reach the
		// click listener.
		lv.addHeaderView(new View(context), null, false);
		return lv;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/**
	 * Goes through the accessor interface to the inner list, which hands the view to ListView's
	 * own empty-view handling.
	 */
	public void setEmptyView(View emptyView) {
		((EmptyViewMethodAccessor) getRefreshableView()).setEmptyView(emptyView);
	}

	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			setEmptyViewInternal(emptyView);
		}

		/**
		 * Calls ListView's setEmptyView, not this class's override, so the two methods do not call
		 * each other in a loop.
		 */
		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
