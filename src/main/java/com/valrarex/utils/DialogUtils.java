/*
 * Shows confirm dialogs through the support AlertDialog. Each shorter showDialog overload fills in
 * one default and passes the call down, ending at the six-argument one, which builds the dialog
 * and shows it.
 */
package com.valrarex.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Confirm dialogs: a title, a text, a positive button (and a negative one that only closes).
 */
public class DialogUtils {

    private DialogUtils() {
    }

    /** What the positive button does; the default does nothing. */
    public static class DialogCallback {
        public void onPositiveClicked() {
        }
    }

    public static void showDialog(Context context, String title, String content) {
        // The default callback's positive click does nothing.
        showDialog(context, title, content, new DialogCallback());
    }

    public static void showDialog(Context context, String title, String content, DialogCallback callback) {
        // The positive label defaults to "确定".
        showDialog(context, title, content, "确定", callback);
    }

    public static void showDialog(Context context, String title, String content, String positive, DialogCallback callback) {
        // A null negative label leaves the dialog with a single button.
        showDialog(context, title, content, positive, null, callback);
    }

    public static void showDialog(Context context, String title, String content, String positive, String negative,
                                  final DialogCallback callback) {
        // The dialog is not cancelable, so Back or a touch outside does not close it; the user
        // must press a button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onPositiveClicked();
                        }
                    }
                });
        if (negative != null) {
            // With a null listener the negative button closes the dialog and calls nothing back.
            builder.setNegativeButton(negative, null);
        }
        builder.show();
    }
}
