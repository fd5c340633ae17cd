// Stand-in for NiftyDialogEffects (com.gitonway.lee.niftymodaldialogeffects), which Maven Central does not serve.
// A Dialog built in code: icon and title, a divider, the message, and two buttons that call
// their click listeners (the caller dismisses). On show it fades in over the set duration.
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NiftyDialogBuilder extends Dialog {
    private final LinearLayout root;
    private final ImageView icon;
    private final TextView title, message;
    private final View divider;
    private final Button button1, button2;
    private long duration = 700;

    public NiftyDialogBuilder(Context context, int theme) {
        super(context, theme);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setPadding(pad / 2, 0, 0, 0);
        top.addView(icon);
        top.addView(title);
        divider = new View(context);
        message = new TextView(context);
        message.setPadding(0, pad, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        button1 = new Button(context);
        button2 = new Button(context);
        buttons.addView(button1, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(button2, new LinearLayout.LayoutParams(0, -2, 1));
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        root.addView(top);
        root.addView(divider, new LinearLayout.LayoutParams(-1, Math.max(1, pad / 16)));
        root.addView(message);
        root.addView(buttons);
        setContentView(root);
    }

    public NiftyDialogBuilder withTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public NiftyDialogBuilder withTitleColor(int color) {
        title.setTextColor(color);
        return this;
    }

    public NiftyDialogBuilder withDividerColor(int color) {
        divider.setBackgroundColor(color);
        return this;
    }

    public NiftyDialogBuilder withMessage(CharSequence text) {
        message.setText(text);
        return this;
    }

    public NiftyDialogBuilder withMessageColor(int color) {
        message.setTextColor(color);
        return this;
    }

    public NiftyDialogBuilder withDialogColor(int color) {
        root.setBackgroundColor(color);
        return this;
    }

    public NiftyDialogBuilder withIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        return this;
    }

    public NiftyDialogBuilder withDuration(int millis) {
        duration = millis;
        return this;
    }

    /** Fadein is the only effect the app asks for. */
    public NiftyDialogBuilder withEffect(Effectstype type) {
        // The effect argument is ignored in this stub and show always fades in, while in the
        // library the chosen Effectstype picks the entrance animation.
        return this;
    }

    public NiftyDialogBuilder withButton1Text(CharSequence text) {
        button1.setText(text);
        button1.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withButton2Text(CharSequence text) {
        button2.setText(text);
        button2.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public NiftyDialogBuilder setButton1Click(View.OnClickListener listener) {
        button1.setOnClickListener(listener);
        return this;
    }

    public NiftyDialogBuilder setButton2Click(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
        return this;
    }

    @Override
    public void show() {
        super.show();
        root.setAlpha(0f);
        root.animate().alpha(1f).setDuration(duration).start();
    }
}
