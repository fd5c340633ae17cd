/*
 * Sends POST requests through one shared AsyncHttpClient, first adding a millisecond timestamp as
 * "time" and an MD5 hash of a fixed string joined with that timestamp as "secret_key". The client
 * instance is also exposed for other calls.
 */
package com.dradetro.reusable.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;
import com.dradetro.reusable.utils.AppUtils;

public class HttpClient {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(final String url, final RequestParams params, final AsyncHttpResponseHandler responseHandler) {
        // This writes time and secret_key into the caller's own params object, so reusing one
        // RequestParams replaces both values on each post.
        appendSecret(params);
        Logger.d(url);
        client.post(url, params, responseHandler);
    }

    /**
     * 加上安全因子，由 md5(密钥+当前时间戳)生成
     *
     * @param params 请求参数
     */
    private static void appendSecret(RequestParams params) {
        long time = System.currentTimeMillis();
        params.put("time", time);
        String time_md5 = AppUtils.toMD5("YOUR_SECRET_SALT" + time);
        params.put("secret_key", time_md5);
    }

    public static AsyncHttpClient getClient() {
        return client;
    }

}
