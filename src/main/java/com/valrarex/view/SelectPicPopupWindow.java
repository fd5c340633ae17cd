/*
 * Builds a popup that holds a non-looping scroll wheel and, on confirm, writes the chosen entry
 * into a TextView the caller supplies. The constructor inflates the layout, binds its views, shows
 * type as the title and builds the wheel through showView, and only then wires the buttons. The
 * wheel's selection listener keeps the string field current. Confirm copies that field into the
 * text view, dismisses the popup, and then calls the optional callback. A touch released above the
 * bound root layout also dismisses the popup.
 */
package com.valrarex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrarex.R;
import com.valrarex.utils.RollViewInfoUtil;
import com.valrarex.view.RollView.LoopView;
import com.valrarex.view.RollView.OnItemSelectedListener;

import java.util.List;

/**
 * 想学习类型或性别的滚动选择弹窗
 */
public class SelectPicPopupWindow extends PopupWindow {
    /**
     * The inflated root. It becomes the content view and receives the outside-touch listener.
     */
    private View mMenuView;

    /**
     * Runs after confirm has already set the text and dismissed the popup.
     */
    public interface PopupWindowCallback {
        void onPositiveClicked();
    }

    @Bind(R.id.view_selectpic_popupwindow)
    LinearLayout popupWindow;
    @Bind(R.id.view_selectpic_popupwindow_cancel)
    TextView cancel;
    @Bind(R.id.view_selectpic_popupwindow_name)
    TextView name;
    @Bind(R.id.view_selectpic_popupwindow_confirm)
    TextView confirm;
    @Bind(R.id.view_selectpic_popupwindow_rollView)
    RelativeLayout rollView;
    /**
     * The current selection. It starts empty, showView sets it to the first list entry, and each
     * wheel selection updates it.
     */
    private String string = "";
    /**
     * Filled in showView. The wheel's indexes point into this same list.
     */
    private List<String> list;

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    private final String type;
    private TextView mTextView;

    /**
     * The order matters here. type must be assigned and the views bound before showView and the
     * listeners use name and rollView.
     */
    public SelectPicPopupWindow(Activity context, String type, TextView tv, final PopupWindowCallback callback) {
        super(context);
        this.type = type;
        mTextView = tv;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.view_selectpic_popupwindow, null);
        ButterKnife.bind(this, mMenuView);
        name.setText(type);
        showView(context);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the value the wheel listener stored last, or the first entry if the user
                // never scrolled.
                String t = getString();
                mTextView.setText(t);
                dismiss();
                // callback may be null; in that case confirm only sets the text and dismisses.
                if (callback != null) {
                    callback.onPositiveClicked();
                }
            }
        });
        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗体可的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // y is relative to mMenuView, and getTop is the root layout's offset inside its
            // parent. Only ACTION_UP is checked. For example, with a top of 400, a release at y
            // 150 dismisses and a release at 500 does not. The listener returns true for every
            // event, so it consumes all touches that reach mMenuView.
            public boolean onTouch(View v, MotionEvent event) {

                int height = popupWindow.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Adds a centred LoopView that fills rollView. It picks the list by an exact match of type:
     * any other value, including null-safe mismatches, gets getGenderString. The listener and
     * setItems use the same list, so a wheel index maps straight to an entry.
     */
    private void showView(Context context) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        final LoopView loopView = new LoopView(context);
        if (type.equals("想学习类型")) {
            list = RollViewInfoUtil.getTypeString();
        } else {
            list = RollViewInfoUtil.getGenderString();
        }
        // Seeds the selection so that confirming without scrolling still returns an entry. An
        // empty list throws IndexOutOfBoundsException here.
        this.setString(list.get(0));
        loopView.setNotLoop();
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setString(list.get(index));
            }
        });
        loopView.setItems(list);
        loopView.setInitPosition(0);
        loopView.setTextSize(20);
        rollView.addView(loopView, lp);
    }
}
