package com.valrarex.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One booked lesson on the result screen: its time, its reserve info and a row of fellow students.
 */
public class ActionResult extends LinearLayout {

    private final TextView time;
    private final TextView text;
    private final LinearLayout person;

    public ActionResult(Context context) {
        super(context);
        setOrientation(VERTICAL);
        time = new TextView(context);
        addView(time);
        text = new TextView(context);
        addView(text);
        person = new LinearLayout(context);
        addView(person);
    }

    public void setTime(String str) {
        time.setText(str);
    }

    public void setText(String str) {
        text.setText(str);
    }

    public ViewGroup getPerson() {
        return person;
    }
}
