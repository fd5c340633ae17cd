package com.valrarex.data.wechat;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valrarex.app.Constants;

/**
 * WeChat pay and link sharing through the WeChat SDK. The answer to a payment comes back to the
 * app's wxapi.WXPayEntryActivity.
 */
public class WeChat {

    private final IWXAPI api;

    public WeChat(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, Constants.WX_APP_ID);
        api.registerApp(Constants.WX_APP_ID);
    }

    /** Pays totalFee (fen) for body; outTradeNo goes with the request and comes back with its answer. */
    public void pay(String body, String totalFee, String outTradeNo) {
        PayReq req = new PayReq();
        req.appId = Constants.WX_APP_ID;
        req.nonceStr = outTradeNo;
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        req.extData = body + ";" + totalFee + ";" + outTradeNo;
        api.sendReq(req);
    }

    public void shareMediaLink(String url, String title, String description, boolean timeline) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
