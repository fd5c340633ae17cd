/*
 * Builds one equal-width TextView tab per adapter page when setViewPager is called and keeps a
 * page-change listener on the pager. The listener stores the current page and scroll fraction,
 * scrolls the strip so that tab is centred and redraws; onDraw uses those two fields to slide the
 * indicator between the current tab and the next. A tap on a tab sets the pager's current item,
 * which in turn drives the same listener.
 */
package com.valrarex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager (its page titles). A tap shows that page; the indicator under
 * the tabs follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    /**
     * Index of the page the pager is on or scrolling from, together with currentOffset (0 to 1
     * toward the next page); both are written by the pager listener and read in onDraw.
     */
    private int currentPosition;
    private float currentOffset;
    private int textSize;
    private int indicatorHeight;
    private int indicatorColor = Color.rgb(0xFF, 0xA0, 0x00);

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the strip's width, so the weight-1 tabs share
        // the full width when they would otherwise be narrower.
        setFillViewport(true);
        // A ViewGroup skips its own onDraw by default; without this the indicator would not be
        // painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // Default sizes converted with density: 14dp text and a 2dp indicator, both in pixels.
        textSize = (int) (14 * density);
        indicatorHeight = (int) (2 * density);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                View tab = tabsContainer.getChildAt(position);
                // Scrolls so the tab's centre lines up with the strip's centre; e.g. a tab at left
                // 400 and width 100 in a 300-wide strip gives scroll x 400 - 150 + 50 = 300.
                if (tab != null) smoothScrollTo(tab.getLeft() - getWidth() / 2 + tab.getWidth() / 2, 0);
                invalidate();
            }
        });
        // Clearing first lets a later call rebuild the tabs for another pager or a changed
        // adapter.
        tabsContainer.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // The pager's adapter must be set before this call, since its count and page titles are
        // read here.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the container's width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Sets the indicator under the pager's current page before any scroll event has arrived.
        currentPosition = pager.getCurrentItem();
        invalidate();
    }

    /** Tab text size in px. */
    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        // Every child is a TextView created in setViewPager, so the cast holds for all of them.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /** Indicator height in px (at most the strip's height). */
    public void setIndicatorHeight(int indicatorHeightPx) {
        indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) return;
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // While the pager is between pages the indicator's edges are interpolated toward the next
        // tab; e.g. tab 0 spanning 0–100, tab 1 spanning 100–200 and offset 0.25 give left 25 and
        // right 125.
        if (next != null && currentOffset > 0f) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        paint.setColor(indicatorColor);
        // The bar sits on the bottom edge; max(0, …) keeps its top inside the strip if the height
        // set is larger than the strip.
        canvas.drawRect(left, Math.max(0, getHeight() - indicatorHeight), right, getHeight(), paint);
    }
}
