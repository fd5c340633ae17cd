/*
 * Extends the envelope handler so that the data member of a code-200 answer becomes a T through
 * Gson and is passed to the typed succeed. A missing or unmappable data member ends in failed
 * instead, and the typed succeed is not called.
 */
package com.valrarex.data;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Maps the "data" of a successful answer to T with Gson.
 */
public abstract class GsonResponseHandler<T> extends JsonResponseHandler {

    private final Class<T> type;

    public GsonResponseHandler(Class<T> type) {
        this.type = type;
    }

    public abstract void succeed(T response);

    @Override
    public void succeed(JSONObject json) {
        T response;
        try {
            response = new Gson().fromJson(json.get("data").toString(), type);
        } catch (Exception e) {
            failed("数据解析失败");
            return;
        }
        succeed(response);
    }
}
