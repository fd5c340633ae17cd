/*
 * Checks connectivity through the platform ConnectivityManager and maps HTTP error codes to
 * user-facing hints. handleHttpError relies on getHttpError returning null for unknown codes, and
 * shows a toast only for known ones.
 */
package com.valrarex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.valrarex.app.BaseApplication;

/**
 * @desc:网络工具类
 */
public class NetworkUtils {

    /**
     * The manager is fetched on first use; both checks look up the active network each time.
     */
    private static ConnectivityManager manager = null;
    private static NetworkInfo networkInfo = null;

    private NetworkUtils() {
    }

    /**
     * 判断网络状态是否已经连接
     */
    public static boolean networkIsConnected() {
        if (manager == null) {
            // Fetched lazily from the application context, so BaseApplication must supply a
            // context before the first check.
            manager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 是否Wi-Fi网络
     */
    public static boolean isWifi() {
        if (manager == null) {
            manager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        networkInfo = manager.getActiveNetworkInfo();
        // Only the active network counts. With no active network, this returns false.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    static public String getHttpError(int code) {
        String hint = null;
        // Only code 0 has a hint. Any other code returns null.
        switch (code) {
            case 0: {
                hint = "请求网络失败，请检查您的网络";
                break;
            }
        }
        return hint;
    }

    static public boolean handleHttpError(int code) {
        String error = getHttpError(code);
        // For example, code 0 shows its hint and returns true, while 404 shows nothing and returns
        // false.
        boolean handled = !TextUtils.isEmpty(error);
        if (handled) Tip.show(error);
        return handled;
    }
}
