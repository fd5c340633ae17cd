/*
 * Builds a horizontal strip of title tabs from titles gathered by addTitle, and lets a tap be
 * forwarded to a listener. start clears and rebuilds the tabs, so titles added later show only
 * after another start. A tap only calls the listener; the caller must call setSelectTab to move
 * the selected mark.
 */
package com.valrarex.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A row of tab titles for a pager: start() builds them, a tap reports onPageSelected(index) to
 * the listener, setSelectTab marks the current one.
 */
public class WyTabhost3 extends LinearLayout {

	private final List<String> titles = new ArrayList<String>();
	private ViewPager.OnPageChangeListener listener;

	public WyTabhost3(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void addTitle(String... title) {
		// Titles add up across calls and are never cleared, so calling addTitle again before start
		// appends duplicates.
		Collections.addAll(titles, title);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void start() {
		removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onPageSelected(index);
					}
				}
			});
			// Zero width with weight 1 gives each tab an equal share of the row.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Marks the first tab after rebuilding; with no titles it changes nothing.
		setSelectTab(0);
	}

	public void setSelectTab(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			// An index outside 0 to childCount - 1 leaves every tab unselected.
			getChildAt(i).setSelected(i == index);
		}
	}
}
