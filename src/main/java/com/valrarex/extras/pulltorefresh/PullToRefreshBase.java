/*
 * Fills a vertical LinearLayout with one scrollable child that the subclass builds, and keeps a
 * refresh state around it. setRefreshing() starts a refresh by marking it busy and calling the
 * listener once. The busy flag stays set until onRefreshComplete(), so further calls do nothing
 * meanwhile. A DISABLED mode or a missing listener also make setRefreshing() do nothing.
 */
package com.valrarex.extras.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A refreshable view: a pull past the top (while the mode allows it) calls the OnRefreshListener;
 * onRefreshComplete() ends the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode { DISABLED, PULL_FROM_START }

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	/**
	 * Defaults to allowing the pull; only setMode(DISABLED) turns refreshing off.
	 */
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Runs inside the base constructor, before any subclass field initializers, so an
		// implementation must not depend on its own instance fields.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	/** the pull: refreshes unless disabled or already refreshing */
	public void setRefreshing() {
		if (mode != Mode.DISABLED && !refreshing && onRefreshListener != null) {
			// The flag is set before the listener runs, so a setRefreshing() call made from inside
			// onRefresh is ignored.
			refreshing = true;
			onRefreshListener.onRefresh(this);
		}
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Must be called after each refresh; until then refreshing stays true and every later pull is
	 * ignored.
	 */
	public void onRefreshComplete() {
		refreshing = false;
	}
}
