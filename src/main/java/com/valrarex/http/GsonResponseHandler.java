package com.valrarex.http;

import android.content.Context;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valrarex.bean.BaseResponse;
import com.valrarex.utils.NetworkUtils;
import com.valrarex.utils.Provider;
import com.valrarex.utils.Tip;
import com.valrarex.utils.Utils;
import com.valrarex.view.IProgressView;

import java.nio.charset.StandardCharsets;

import cz.msebera.android.httpclient.Header;

/**
 * Reads a gen A answer ({code, message, data}) into T with Gson: code 0 goes to succeed(T), any
 * other code to bizFailed (which shows the message). With a Context that is an IProgressView its
 * progress view shows while loading; with retry, a failed load leaves it showing, and a tap on it
 * calls retryLoadData().
 */
public abstract class GsonResponseHandler<T> extends AsyncHttpResponseHandler {

    public static final int CODE_OK = 0;

    private final Class<T> clazz;
    private final View progressView;
    private final boolean retry;

    public GsonResponseHandler(Class<T> clazz) {
        this(clazz, null, false);
    }

    public GsonResponseHandler(Class<T> clazz, Context context) {
        this(clazz, context, false);
    }

    public GsonResponseHandler(Class<T> clazz, Context context, boolean retry) {
        this.clazz = clazz;
        this.progressView = context instanceof IProgressView ? ((IProgressView) context).getProgressView() : null;
        this.retry = retry;
    }

    public abstract void succeed(T t);

    public void bizFailed(int code, String msg, String rawResponse) {
        Tip.show(msg);
    }

    public void retryLoadData() {
    }

    public GsonResponseHandler<T> setHttpTag(String tag) {
        setTag(tag);
        return this;
    }

    @Override
    public void onStart() {
        if (progressView != null) {
            progressView.setOnClickListener(null);
            Utils.initProgressView(progressView);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String raw = responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8);
        // The code is read first: a refusal's data may have another shape than T's (-3001's list).
        BaseResponse response;
        T t;
        try {
            response = Provider.provideGson().fromJson(raw, BaseResponse.class);
            t = response == null || response.code != CODE_OK ? null : Provider.provideGson().fromJson(raw, clazz);
        } catch (RuntimeException e) {
            onFailure(statusCode, headers, responseBody, e);
            return;
        }
        if (response == null || (t == null && response.code == CODE_OK)) {
            onFailure(statusCode, headers, responseBody, new IllegalStateException("empty answer"));
            return;
        }
        if (progressView != null) {
            Utils.showMainView(progressView);
        }
        if (response.code == CODE_OK) {
            succeed(t);
        } else {
            bizFailed(response.code, response.message, raw);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        NetworkUtils.handleHttpError(statusCode);
        if (progressView != null && retry) {
            progressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryLoadData();
                }
            });
        } else if (progressView != null) {
            Utils.showMainView(progressView);
        }
    }
}
