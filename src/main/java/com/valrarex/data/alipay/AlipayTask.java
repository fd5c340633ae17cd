/*
 * Runs one Alipay payment as an AsyncTask. doInBackground builds the order string and blocks in
 * PayTask.pay on a worker thread. onPostExecute then runs on the main thread, reads the status
 * prefix of the answer, and either calls the callback or shows a tip. As with any AsyncTask, each
 * instance can execute once.
 */
package com.valrarex.data.alipay;

import android.app.Activity;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;
import com.valrarex.utils.Tip;

/**
 * Pays amount (yuan) for subject with the Alipay SDK off the main thread; resultStatus 9000 is
 * paid, 6001 cancelled, anything else failed.
 */
public class AlipayTask extends AsyncTask<Void, Void, String> {

    public interface AlipayCallback {
        void succeed();
    }

    private final Activity activity;
    private final String subject;
    private final String amount;
    private final AlipayCallback callback;

    public AlipayTask(Activity activity, String subject, String amount, AlipayCallback callback) {
        this.activity = activity;
        this.subject = subject;
        this.amount = amount;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Fields are joined as key="value" pairs with &. subject and amount go in as given, so
        // amount must already be the text the order expects, such as 0.01.
        String orderInfo = "subject=\"" + subject + "\"&total_fee=\"" + amount + "\"&out_trade_no=\""
                + System.currentTimeMillis() + "\"";
        return new PayTask(activity).pay(orderInfo, true);
    }

    @Override
    protected void onPostExecute(String result) {
        // Only the leading resultStatus decides the outcome; a 9000 prefix is the only path to
        // callback.succeed.
        if (result.startsWith("resultStatus={9000}")) {
            callback.succeed();
        } else if (result.startsWith("resultStatus={6001}")) {
            Tip.show("支付已取消");
        } else {
            Tip.show("支付宝支付失败");
        }
    }
}
