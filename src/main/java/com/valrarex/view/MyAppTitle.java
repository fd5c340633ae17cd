/*
 * Lays out five TextViews inside a RelativeLayout: the two buttons pinned to the parent's left and
 * right edges, each side title placed next to its button, and the main title centred. Callers then
 * choose which parts show, set icons or texts, and attach click listeners that the bar forwards
 * from the buttons.
 */
package com.valrarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrarex.R;

/**
 * The title bar of the screens: a left button, a left title, the centre title, a right title and
 * a right button; a button shows an icon, a text, or both.
 */
public class MyAppTitle extends RelativeLayout {

    private final TextView leftButton;
    private final TextView leftTitle;
    private final TextView appTitle;
    private final TextView rightTitle;
    private final TextView rightButton;

    public MyAppTitle(Context context) {
        this(context, null);
    }

    public MyAppTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.theme_yellow);
        // 12dp converted to pixels; it is the side padding of every part, and four times it, 48dp,
        // is the bar's minimum height.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setMinimumHeight(pad * 4);
        // The order of these calls matters: add() anchors the left title to leftButton's id and
        // the right title to rightButton's id, so each button must be created before its title.
        leftButton = add(ALIGN_PARENT_LEFT, pad);
        leftTitle = add(RIGHT_OF, pad);
        appTitle = add(CENTER_IN_PARENT, pad);
        appTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightButton = add(ALIGN_PARENT_RIGHT, pad);
        rightTitle = add(LEFT_OF, pad);
    }

    private TextView add(int rule, int pad) {
        TextView view = new TextView(getContext());
        // Generated ids let the side titles refer to the buttons in their RIGHT_OF and LEFT_OF
        // rules.
        view.setId(View.generateViewId());
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, 0, pad, 0);
        view.setTextColor(0xff363636);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // RIGHT_OF and LEFT_OF need an anchor view, so they are given the matching button's id;
        // every other rule is a parent rule that takes no anchor.
        if (rule == RIGHT_OF) {
            lp.addRule(RIGHT_OF, leftButton.getId());
        } else if (rule == LEFT_OF) {
            lp.addRule(LEFT_OF, rightButton.getId());
        } else {
            lp.addRule(rule);
        }
        addView(view, lp);
        return view;
    }

    public void initViewsVisible(boolean leftButtonVisible, boolean leftTitleVisible, boolean appTitleVisible,
                                 boolean rightTitleVisible, boolean rightButtonVisible) {
        // Hidden buttons become INVISIBLE and keep their space, so the titles anchored beside them
        // stay in place; hidden titles become GONE and take no space.
        leftButton.setVisibility(leftButtonVisible ? VISIBLE : INVISIBLE);
        leftTitle.setVisibility(leftTitleVisible ? VISIBLE : GONE);
        appTitle.setVisibility(appTitleVisible ? VISIBLE : GONE);
        rightTitle.setVisibility(rightTitleVisible ? VISIBLE : GONE);
        rightButton.setVisibility(rightButtonVisible ? VISIBLE : INVISIBLE);
    }

    /** An icon (0 for none) and a text (null for none). */
    public void setLeftButton(int drawableRes, String text) {
        leftButton.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        leftButton.setText(text);
    }

    public void setRightButton(int drawableRes, String text) {
        rightButton.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        rightButton.setText(text);
    }

    /** The right button shows either the text or the icon. */
    public void setRightButtonTitleOrImage(boolean isText, String text, int drawableRes) {
        if (isText) {
            setRightButton(0, text);
        } else {
            setRightButton(drawableRes, null);
        }
    }

    public void setAppTitle(String title) {
        appTitle.setText(title);
    }

    public void setAppTitleBackground(int colorRes) {
        setBackgroundResource(colorRes);
    }

    public void setAppTitleColor(int color) {
        appTitle.setTextColor(color);
    }

    public TextView getRightButton() {
        return rightButton;
    }

    /**
     * Each click on the button is forwarded to the listener with the clicked view; a later call
     * replaces the previous listener.
     */
    public void setOnLeftButtonClickListener(final OnLeftButtonClickListener listener) {
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftButtonClick(v);
            }
        });
    }

    public void setOnRightButtonClickListener(final OnRightButtonClickListener listener) {
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnRightButtonClick(v);
            }
        });
    }

    public interface OnLeftButtonClickListener {
        void onLeftButtonClick(View v);
    }

    public interface OnRightButtonClickListener {
        void OnRightButtonClick(View v);
    }
}
