/*
 * Clips the ImageView's normal drawing to a rounded rectangle the size of the view, then, outside
 * the clip, draws the content description centred in 18sp dark text.
 */
package com.valrarex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image with rounded corners (8dp), and its content description as a
 * word in its middle.
 */
public class RoundRectImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private final Paint word = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 8dp in pixels, worked out on each draw from the current density.
        float radius = 8 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // Drawn after restore, so the word is not cut by the rounded clip; no text is drawn
        // without a content description.
        if (getContentDescription() != null) {
            word.setColor(0xff363636);
            word.setTextAlign(Paint.Align.CENTER);
            word.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
                    (getHeight() - word.ascent() - word.descent()) / 2f, word);
        }
    }
}
