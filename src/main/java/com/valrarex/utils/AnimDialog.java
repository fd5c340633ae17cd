package com.valrarex.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.valrarex.R;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

/**
 * @Description:动画弹窗
 */
public class AnimDialog {
    /**
     * Only the latest dialog and callback are kept. Each showDialog call replaces both, and both
     * are cleared when that dialog closes.
     */
    private static NiftyDialogBuilder dialogBuilder;
    private static AnimDialogCallback dialogCallback;

    /**
     * Button 1 shows positive and calls onPositiveClicked. Button 2 shows nagtive and calls
     * onNegativeClicked.
     */
    public static void showDialog(Context context, String title, String message, String positive, String nagtive,
                                  AnimDialogCallback callback) {
        dialogBuilder = new NiftyDialogBuilder(context, R.style.my_dialog_1);
        dialogCallback = callback;
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogBuilder == dialog) {
                    dialogBuilder = null;
                    dialogCallback = null;
                }
            }
        });

        dialogBuilder.withTitle(title)
                .withTitleColor(context.getResources().getColor(R.color.black))
                .withDividerColor(context.getResources().getColor(R.color.theme_gray))
                .withMessage(message)
                .withMessageColor(context.getResources().getColor(R.color.black))
                .withDialogColor(context.getResources().getColor(R.color.white))
                .withIcon(context.getResources().getDrawable(R.drawable.logo))
                .withDuration(500)
                .withEffect(Effectstype.Fadein)
                .withButton1Text(positive)
                .withButton2Text(nagtive)
                .isCancelableOnTouchOutside(true)
                .setButton1Click(new View.OnClickListener() {
                    // The callback is read from the static field at click time. A dialog still
                    // open when another is shown therefore calls the newer callback, or none once
                    // the newer dialog has closed.
                    @Override
                    public void onClick(View v) {
                        if (dialogCallback != null) dialogCallback.onPositiveClicked();
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogCallback != null) dialogCallback.onNegativeClicked();
                    }
                })
                .show();
    }

    /** 关闭窗口 */
    public static void dismissAnimDialog() {
        // Closes only the most recently shown dialog. Does nothing if that dialog is already closed.
        if (dialogBuilder != null) {
            dialogBuilder.dismiss();
        }
    }

    public interface AnimDialogCallback {
        void onPositiveClicked();

        void onNegativeClicked();
    }
}
