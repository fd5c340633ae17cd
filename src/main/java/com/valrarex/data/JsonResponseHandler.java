package com.valrarex.data;

import com.valrarex.utils.Tip;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Reads the server's envelope {"code", "msg", "data"}: code 200 hands the whole response to
 * succeed(), any other code or a broken answer hands the server's message to failed().
 */
public abstract class JsonResponseHandler extends AsyncHttpResponseHandler {

    public static final int OK = 200;

    public abstract void succeed(JSONObject json);

    /** By default the message is shown to the user. */
    public void failed(String message) {
        Tip.show(message);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        JSONObject json;
        try {
            json = new JSONObject(new String(responseBody, "UTF-8"));
        } catch (Exception e) {
            failed("数据解析失败");
            return;
        }
        if (json.optInt("code") == OK) {
            succeed(json);
        } else {
            failed(json.optString("msg", "请求失败"));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        failed("网络连接失败");
    }
}
