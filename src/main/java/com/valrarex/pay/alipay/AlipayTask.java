package com.valrarex.pay.alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * Runs an Alipay payment off the main thread (the SDK's PayTask.pay blocks) and reports its
 * resultStatus on the main thread: "9000" is paid, any other a failure with the SDK's memo.
 */
public class AlipayTask extends AsyncTask<Void, Void, String> {

    public interface AlipayCallback {
        void succeed();

        void failed(int errCode, String errMsg);
    }

    private final Activity activity;
    private final String orderInfo;
    private final AlipayCallback callback;

    public AlipayTask(Activity activity, String orderInfo, AlipayCallback callback) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        return new PayTask(activity).pay(orderInfo, true);
    }

    @Override
    protected void onPostExecute(String result) {
        String status = value(result, "resultStatus");
        if ("9000".equals(status)) {
            callback.succeed();
        } else {
            callback.failed(TextUtils.isEmpty(status) ? 0 : Integer.parseInt(status), value(result, "memo"));
        }
    }

    /** A field of the SDK's "key={value};key={value}" answer, or "". */
    private static String value(String result, String key) {
        int i = result.indexOf(key + "={");
        return i < 0 ? "" : result.substring(i + key.length() + 2, result.indexOf('}', i));
    }
}
