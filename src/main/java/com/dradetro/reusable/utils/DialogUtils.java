/*
 * Shows alert dialogs with optional callbacks, plus at most one progress dialog, held in a static
 * field. The showDialog overloads narrow down to the six-argument one, filling in a default
 * positive label and no negative button.
 */
package com.dradetro.reusable.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogUtils {

    /**
     * Keeps a reference to the dialog, and so to its activity, until dismissProgressDialog clears
     * it.
     */
    private static ProgressDialog progressDialog;

    /**
     * Only the positive click must be handled; a negative click does nothing by default.
     */
    public abstract static class DialogCallback {
        public abstract void onPositiveClicked();

        public void onNegativeClicked() {
        }
    }

    public static void showDialog(Context context, String title, String message) {
        // With no callback, the button only closes the dialog.
        showDialog(context, title, message, null);
    }

    public static void showDialog(Context context, String title, String message, DialogCallback callback) {
        // Supplies the fixed positive label shown here.
        showDialog(context, title, message, "确定", callback);
    }

    public static void showDialog(Context context, String title, String message, String positive,
                                  DialogCallback callback) {
        showDialog(context, title, message, positive, null, callback);
    }

    /** A null negative text shows no negative button. */
    public static void showDialog(Context context, String title, String message, String positive,
                                  String negative, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This null check lets the overloads without a callback share this path;
                        // either button closes the dialog in any case.
                        if (callback != null) {
                            callback.onPositiveClicked();
                        }
                    }
                });
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onNegativeClicked();
                    }
                }
            });
        }
        builder.show();
    }

    public static void showProgressDialog(Context context, String message) {
        // Closes any earlier progress dialog first, so a second call replaces it rather than
        // stacking dialogs.
        dismissProgressDialog();
        // Indeterminate and not cancelable: Back does not close it, and only dismissProgressDialog
        // does.
        progressDialog = ProgressDialog.show(context, null, message, true, false);
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so repeated calls do nothing more.
            progressDialog = null;
        }
    }
}
