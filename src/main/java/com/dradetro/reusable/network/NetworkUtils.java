package com.dradetro.reusable.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.dradetro.reusable.BaseApplication;
import com.valrarex.utils.Tip;

/**
 * 用于网络和 Http 管理的工具类
 */
public class NetworkUtils {
    /**
     * The manager is fetched once; each check looks up the active network again.
     */
    private static ConnectivityManager manager;
    private static NetworkInfo networkInfo;


    private NetworkUtils() {

    }

    /**
     * 检查网络是否连通
     *
     * @return boolean
     */
    public static boolean networkIsConnected() {
        if (manager == null) {
            manager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        networkInfo = manager.getActiveNetworkInfo();
        // No active network counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * @return true if connected to WIFI, false otherwise
     */
    public static boolean isWifi() {
        if (manager == null) {
            manager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        networkInfo = manager.getActiveNetworkInfo();
        // Checks only the network type, not whether it is connected; no active network gives
        // false.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取 http 请求错误码的错误信息
     *
     * @param errorCode http 请求错误码
     * @return errorMessage
     */
    public static String getHttpError(int errorCode) {
        String errorMessage = null;
        // Only code 0 maps to a message; every other code returns null.
        switch (errorCode) {
            case 0:
                errorMessage = "请求网络失败，请检查您的网络";
                break;
            default:
                break;
        }
        return errorMessage;
    }

    /**
     * 处理 http 请求错误码，并 Toast
     *
     * @param errorCode http 请求错误码
     * @return 是否是错误
     */
    public static boolean handleHttpError(int errorCode) {
        // Returns true and shows a Tip only when getHttpError has a message for the code, which is
        // code 0 alone.
        boolean isError = false;
        String errorMsg = getHttpError(errorCode);
        if (TextUtils.isEmpty(errorMsg)) {
            isError = false;
        } else {
            Tip.show(errorMsg);
            isError = true;
        }
        return isError;

    }
}
