/*
 * Reads its labels from the texts attribute at construction, then splits its width into that many
 * equal segments. onDraw outlines each segment and fills the selected one, drawing its label in
 * white; a tap's x position picks the segment, selects it and notifies the listener.
 */
package com.valrarex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valrarex.R;

/**
 * A row of segments (labels from the texts attribute, separated by "|"); the selected one is
 * filled. A tap selects the segment under it and reports its index.
 */
public class SegmentControl extends View {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    /**
     * Stays empty when the attribute is absent; then nothing is drawn and taps are ignored.
     */
    private String[] texts = new String[0];
    private int selectedIndex;
    private OnSegmentControlClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color = Color.rgb(0xFF, 0xA0, 0x00);

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
        String s = a.getString(R.styleable.SegmentControl_texts);
        a.recycle();
        // The bar is escaped because split takes a regular expression; "Day|Week|Month" gives
        // three labels.
        if (s != null) texts = s.split("\\|");
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only when the finger lifts; returning true for every event, including ACTION_DOWN,
        // is what makes the view receive that ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP && texts.length > 0 && getWidth() > 0) {
            // Scales x to a segment index and clamps it to 0..length-1, so a lift outside the view
            // picks the nearest end; e.g. width 300, three segments, x 250 gives 250 × 3 / 300 =
            // 2.
            int index = Math.min(texts.length - 1, Math.max(0, (int) (event.getX() * texts.length / getWidth())));
            setSelectedIndex(index);
            if (listener != null) listener.onSegmentControlClick(index);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (texts.length == 0) return;
        float w = getWidth() / (float) texts.length, h = getHeight();
        paint.setStrokeWidth(2);
        for (int i = 0; i < texts.length; i++) {
            boolean selected = i == selectedIndex;
            paint.setColor(color);
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            // Inset by 1px on each side so the 2px outline stays inside the segment and
            // neighbouring outlines do not overlap.
            canvas.drawRect(i * w + 1, 1, (i + 1) * w - 1, h - 1, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(selected ? Color.WHITE : color);
            // Centres the label horizontally in the segment and vertically on the view's middle
            // line.
            canvas.drawText(texts[i], i * w + w / 2, h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
