/*
 * Starts a payment for an order the server already created, through either WeChat or Alipay.
 * payWithWeChat builds a PayReq with the prepay id from orderNumber and hands it to the WeChat
 * app, so the outcome arrives later as an event. payWithAlipay builds Alipay's quoted key=value
 * order string and runs it on an AlipayTask, whose callback gets the result. Both pack buyType and
 * tempOrderId into a pass-through field, so the answer can be matched to its order.
 */
package com.valrarex.pay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valrarex.app.Constants;
import com.valrarex.event.OnWeChatPayEvent;
import com.valrarex.http.Api;
import com.valrarex.pay.alipay.AlipayTask;
import com.valrarex.utils.Utils;

/**
 * Payments in fen through the WeChat and Alipay SDKs. WeChat answers later through
 * wxapi.WXPayEntryActivity as an OnWeChatPayEvent (posted here at once when WeChat can't be
 * opened); Alipay answers through its callback.
 */
public class PayUtils {

    private PayUtils() {
    }

    /**
     * Rounds instead of truncating: 19.99 * 100 is 1998.9999999999998 in double arithmetic, which
     * a plain cast would turn into 1998 instead of 1999.
     */
    public static int yuanToFen(double yuan) {
        return (int) Math.round(yuan * 100);
    }

    public static void payWithWeChat(Activity activity, int cent, int buyType, String tempOrderId, String orderName,
                                     String orderNumber, String extra) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, Constants.WX_APP_ID);
        api.registerApp(Constants.WX_APP_ID);
        PayReq req = new PayReq();
        req.appId = Constants.WX_APP_ID;
        req.prepayId = orderNumber;
        req.packageValue = "Sign=WXPay";
        // Divides by 1000 because the timestamp is given in whole seconds rather than
        // milliseconds.
        req.timeStamp = "" + System.currentTimeMillis() / 1000;
        // Carries buyType:tempOrderId:cent:extra, colon-separated, so the result handler can
        // identify the order and its amount.
        req.extData = buyType + ":" + tempOrderId + ":" + cent + ":" + extra;
        // A false return means WeChat could not be reached; posting code -1 lets the same listener
        // handle that case too.
        if (!api.sendReq(req)) {
            Utils.postEvent(new OnWeChatPayEvent(-1, "无法打开微信支付"));
        }
    }

    public static void payWithAlipay(Activity activity, int cent, int buyType, String tempOrderId, String orderName,
                                     String orderNumber, String extra, AlipayTask.AlipayCallback callback) {
        // Each value is wrapped in quotes. Unlike WeChat's extData, body leaves out the amount,
        // which travels only as total_fee.
        String orderInfo = "out_trade_no=\"" + orderNumber + "\"&subject=\"" + orderName
                + "\"&body=\"" + buyType + ":" + tempOrderId + ":" + extra + "\"&total_fee=\"" + Utils.getMoneyString(cent)
                + "\"&notify_url=\"" + Api.PAY_NOTIFY_URL_ALI + "\"&it_b_pay=\"" + Constants.PAY_TIMEOUT_ALI + "\"";
        new AlipayTask(activity, orderInfo, callback).execute();
    }
}
