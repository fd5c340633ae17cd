package com.valrarex.extras.pulltorefresh.internal;

import android.view.View;

/**
 * Gives access to both the public setEmptyView() and the internal
 * setEmptyViewInternal() methods.
 */
public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);

}
