/*
 * Builds a plain-text send intent limited to the QQ package, with the title as subject and title,
 * summary and url on three lines as the text, then starts it from the stored activity.
 */
package com.valrarex.data;

import android.app.Activity;
import android.content.Intent;

import com.valrarex.utils.Tip;

/**
 * Shares a link to QQ by handing a text to the QQ app.
 */
public class QQ {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final Activity activity;

    public QQ(Activity activity) {
        this.activity = activity;
    }

    public void share(String url, String title, String summary, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(QQ_PACKAGE)
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + summary + "\n" + url);
        // Checking resolveActivity first means that when QQ is absent the user gets a tip, not the
        // ActivityNotFoundException that startActivity would throw.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Tip.show("你还没有安装QQ");
            return;
        }
        activity.startActivity(intent);
    }
}
