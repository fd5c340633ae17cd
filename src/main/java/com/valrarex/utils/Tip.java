/*
 * Shows toasts through the application context, so it works without an Activity. The resource-id
 * overloads resolve text through ResUtils and delegate to the String versions. show uses a long
 * duration and showShort a short one.
 */
package com.valrarex.utils;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.valrarex.app.BaseApplication;

/**
 * @desc:弹窗提示工具类
 */
public class Tip {
    private Tip() {
    }

    public static void show(@StringRes int resId) {
        show(ResUtils.getString(resId));
    }

    public static void show(String text) {
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showShort(@StringRes int resId) {
        showShort(ResUtils.getString(resId));
    }

    public static void showShort(String text) {
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
