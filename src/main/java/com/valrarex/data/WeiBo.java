/*
 * Sends the given text as a plain-text send intent limited to the Weibo package, started only if
 * some Weibo activity can take it.
 */
package com.valrarex.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valrarex.utils.Tip;

/**
 * Shares a text to Weibo by handing it to the Weibo app.
 */
public class WeiBo {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private final Context context;
    private final Activity activity;

    public WeiBo(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void sendMultiMessage(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(WEIBO_PACKAGE)
                .putExtra(Intent.EXTRA_TEXT, text);
        // The lookup uses context and the start uses activity, so both must still be alive. With
        // no match the method shows a tip and returns instead of letting startActivity throw.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Tip.show("你还没有安装微博");
            return;
        }
        activity.startActivity(intent);
    }
}
