/*
 * Stacks a 40dp round image above a name, centred horizontally; callers set the name and load the
 * picture into the exposed ImageView.
 */
package com.valrarex.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One fellow student of an order: round head image above the name.
 */
public class OrderStudentLinearlayout extends LinearLayout {

    private final CircularImage image;
    private final TextView text;

    public OrderStudentLinearlayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 40dp in pixels, e.g. 80px at density 2, used for both sides so the circle clip fills the
        // whole image.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        image = new CircularImage(context);
        // CENTER_CROP fills the square without stretching, and CircularImage then cuts it to a
        // circle.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(size, size));
        text = new TextView(context);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setmText(String str) {
        text.setText(str);
    }

    public ImageView getmImage() {
        return image;
    }
}
