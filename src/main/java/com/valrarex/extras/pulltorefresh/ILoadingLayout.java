/*
 * Setters for a pull-to-refresh loading indicator: text for the pull, release, refreshing and
 * last-updated states, plus its drawable and typeface.
 */
package com.valrarex.extras.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence label);

	public void setRefreshingLabel(CharSequence label);

	public void setReleaseLabel(CharSequence label);
	
	public void setTextTypeface(Typeface tf);
}
