/*
 * Draws a looping text wheel whose state is a single float position, in items. Touch moves change
 * position by the drag distance divided by the row height, clamped to the ends when not looping;
 * lifting the finger rounds it to an item index, wraps it into range and reports it. onDraw draws
 * the rows around the rounded position, offset by its fraction, so the wheel moves smoothly while
 * dragged.
 */
package com.valrarex.view.RollView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: five rows visible, the middle one is the selected item. Dragging turns
 * the wheel; on release it stops on the nearest item and reports its position. It wraps around
 * unless setNotLoop() was called.
 */
public class LoopView extends View {

    private static final int VISIBLE_ROWS = 5;

    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    private OnItemSelectedListener listener;
    /** wheel position in items; the selected item is its rounded value */
    private float position;
    /**
     * Y of the previous touch event; set on ACTION_DOWN so the first move measures from where the
     * finger went down.
     */
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoopView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
        invalidate();
    }

    public void setInitPosition(int initPosition) {
        position = initPosition;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        // The size is given in sp and turned into pixels with scaledDensity; a new size changes
        // the row height, hence requestLayout as well as invalidate.
        paint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
        invalidate();
    }

    private float itemHeight() {
        // Each row is twice the text size; e.g. 16sp at scaledDensity 2 gives 32px text, 64px rows
        // and a wanted height of 5 × 64 = 320px.
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = items.size();
        // With no items there is nothing to select, but the touch is still consumed.
        if (n == 0) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down (positive y change) lowers the position, bringing earlier items to
                // the middle; a drag of one row height moves it by exactly one item.
                position -= (event.getY() - lastY) / itemHeight();
                lastY = event.getY();
                if (!loop) position = Math.max(0, Math.min(n - 1, position));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Wraps even negative positions into 0..n-1; e.g. n = 10 and position -1.4 round
                // to -1, and ((-1 % 10) + 10) % 10 = 9.
                int selected = ((Math.round(position) % n) + n) % n;
                position = selected;
                invalidate();
                if (listener != null) listener.onItemSelected(selected);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.size();
        if (n == 0) return;
        float h = itemHeight(), centerY = getHeight() / 2f, x = getWidth() / 2f;
        int selected = Math.round(position);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
        // One extra row above and below the five visible ones, seven in all, so rows partly
        // scrolled into view at the edges are drawn.
        for (int k = selected - VISIBLE_ROWS / 2 - 1; k <= selected + VISIBLE_ROWS / 2 + 1; k++) {
            if (!loop && (k < 0 || k >= n)) continue;
            // Each row's offset from the centre is its distance from the fractional position;
            // subtracting (descent + ascent) / 2 centres the text vertically on that line.
            float y = centerY + (k - position) * h - (paint.descent() + paint.ascent()) / 2;
            paint.setColor(k == selected ? Color.DKGRAY : Color.GRAY);
            // When looping, indexes outside 0..n-1 wrap to the item at the other end.
            canvas.drawText(items.get(((k % n) + n) % n), x, y, paint);
        }
    }
}
