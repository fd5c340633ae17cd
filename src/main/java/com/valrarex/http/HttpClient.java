package com.valrarex.http;

import com.loopj.android.http.BinaryHttpResponseHandler;

/**
 * Gen A's name for the in-house library's client: posts go through the same AsyncHttpClient
 * (com.dradetro.reusable.network.HttpClient); this adds a plain GET for images and cancelling a
 * screen's requests by the tag its handlers carry.
 */
public class HttpClient extends com.dradetro.reusable.network.HttpClient {

    public static void getImg(String url, BinaryHttpResponseHandler responseHandler) {
        getClient().get(url, responseHandler);
    }

    public static void cancelRequestsByTAG(String tag) {
        getClient().cancelRequestsByTAG(tag, true);
    }
}
