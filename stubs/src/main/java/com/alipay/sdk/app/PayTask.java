// Stand-in for the Alipay SDK (com.alipay.sdk.app), which Maven Central does not serve.
// No payment is made: pay answers at once with resultStatus 6001 (the user cancelled) unless a
// test's own call to setNextResult("9000") makes the next payment answer paid. The answer has
// the SDK's "resultStatus={..};memo={..};result={..}" shape.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String nextStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Test hook: the resultStatus of the next pay call only ("9000" paid, "4000" failed). */
    public static void setNextResult(String resultStatus) {
        nextStatus = resultStatus;
    }

    public String pay(String orderInfo, boolean showLoading) {
        String status = nextStatus;
        nextStatus = "6001";
        boolean paid = "9000".equals(status);
        return "resultStatus={" + status + "};memo={" + (paid ? "" : "用户取消") + "};result={"
                + (paid ? orderInfo + "&success=\"true\"" : "") + "}";
    }
}
