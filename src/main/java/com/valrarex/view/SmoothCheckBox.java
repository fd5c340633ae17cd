/*
 * Keeps a checked flag behind the Checkable interface and redraws only when it changes. Clicks go
 * through performClick, which toggles the flag; onDraw then paints either the grey ring or the
 * green disc with a tick, all sized from the smaller side of the view.
 */
package com.valrarex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A round check box: an empty grey ring, or a filled green disc with a white tick when checked.
 * A tap toggles it.
 */
public class SmoothCheckBox extends View implements Checkable {

    private boolean checked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable is needed for the platform's touch handling to call performClick on a tap.
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means any OnClickListener already sees the new state.
        toggle();
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float r = Math.min(w, h) / 2f;
        // Stroke width is an eighth of the radius, so ring and tick scale with the view.
        float stroke = r / 8f;
        paint.setStrokeWidth(stroke);
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
            canvas.drawCircle(w / 2f, h / 2f, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            tick.reset();
            // Tick points are fractions of the radius from the centre: start left of centre, dip
            // below it, then rise up to the right.
            tick.moveTo(w / 2f - r * 0.5f, h / 2f);
            tick.lineTo(w / 2f - r * 0.1f, h / 2f + r * 0.4f);
            tick.lineTo(w / 2f + r * 0.5f, h / 2f - r * 0.35f);
            canvas.drawPath(tick, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.rgb(0xBD, 0xBD, 0xBD));
            // The ring's radius is cut by half the stroke so the whole stroke stays inside the
            // view; e.g. r 40 and stroke 5 give radius 37.5 with its outer edge at 40.
            canvas.drawCircle(w / 2f, h / 2f, r - stroke / 2f, paint);
        }
    }
}
