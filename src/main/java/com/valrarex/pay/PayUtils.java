package com.valrarex.pay;

import android.app.Activity;

import com.valrarex.event.OnWeChatPayEvent;
import com.valrarex.pay.alipay.AlipayTask;
import com.valrarex.utils.Utils;

/**
 * Payments in fen. Until the payment job (issue 5) joins the WeChat and Alipay SDK stand-ins,
 * every payment reports unpaid: WeChat through an OnWeChatPayEvent, Alipay through its callback.
 */
public class PayUtils {

    private PayUtils() {
    }

    public static int yuanToFen(double yuan) {
        return (int) Math.round(yuan * 100);
    }

    public static void payWithWeChat(Activity activity, int cent, int buyType, String tempOrderId, String orderName,
                                     String orderNumber, String extra) {
        Utils.postEvent(new OnWeChatPayEvent(-2, "未支付"));
    }

    public static void payWithAlipay(Activity activity, int cent, int buyType, String tempOrderId, String orderName,
                                     String orderNumber, String extra, AlipayTask.AlipayCallback callback) {
        callback.failed(6001, "未支付");
    }
}
