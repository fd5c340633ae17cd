/*
 * Builds a vertical card: a horizontal row of a small read-only five-star bar and a date, with the
 * appraisal text below; the three setters only fill these views and can be called in any order.
 */
package com.valrarex.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * One appraisal of a coach: its stars and date, then its text.
 */
public class AppraiseCoachLinearlayout extends LinearLayout {

    private final RatingBar star;
    private final TextView date;
    private final TextView text;

    public AppraiseCoachLinearlayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        // The small rating-bar style from the platform; setIsIndicator(true) below makes it
        // display-only, so a tap cannot change the stars.
        star = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        star.setNumStars(5);
        star.setIsIndicator(true);
        row.addView(star);
        date = new TextView(context);
        row.addView(date);
        addView(row);
        text = new TextView(context);
        addView(text);
    }

    public void setmText(String str) {
        text.setText(str);
    }

    public void setmDate(String str) {
        date.setText(str);
    }

    /**
     * The int becomes the shown rating, e.g. 3 fills three of the five stars.
     */
    public void setmStar(int stars) {
        star.setRating(stars);
    }
}
