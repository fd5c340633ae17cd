package com.valrarex.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * Small helpers of the screens.
 */
public class Utils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Utils() {
    }

    /** Runs on the main thread after the delay (ms). */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /** Posts on the default (EventBus 3) bus. */
    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /** A tag unique to the object, for its requests. */
    public static String genHttpTag(Object owner) {
        return owner.getClass().getName() + "@" + System.identityHashCode(owner);
    }

    /** The payMethod request value of a pay way: 201 WeChat, 202 Alipay. */
    public static String getPayMethod(int payWay) {
        switch (payWay) {
            case 201:
                return "wxpay";
            case 202:
                return "alipay";
            default:
                return "";
        }
    }

    /** Fen as yuan with two decimals, e.g. 12050 gives "120.50". */
    public static String getMoneyString(int fen) {
        return String.format(Locale.US, "%d.%02d", fen / 100, Math.abs(fen % 100));
    }

    /** Shows the loading view over the content. */
    public static void initProgressView(View progressView) {
        progressView.setVisibility(View.VISIBLE);
    }

    /** Hides the loading view so the content shows. */
    public static void showMainView(View progressView) {
        progressView.setVisibility(View.GONE);
    }

    /** A mainland ID card number: 17 digits and a check character (digit or X) that fits them. */
    public static boolean verifyIdCardNumber(String number) {
        if (number == null || !number.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }
}
