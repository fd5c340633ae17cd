package com.valrarex.extras.wxpay;

import android.content.Context;
import android.os.Handler;

import com.framework.base.AppException;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valrarex.app.Constants;
import com.valrarex.protocol.WxpayTask;

/**
 * WeChat payment: fetches the prepay order (WxpayTask) and hands it to WeChat. The payment result
 * reaches WeChat's answer screen (wxapi.WXPayEntryActivity), which reports PAY_OK (0x11010101)
 * to the handler of the running payment.
 */
public class WXPayUtils {

	public static final int PAY_OK = 0x11010101;

	/** the handler of the payment WeChat is answering */
	public static Handler current;

	private final IWXAPI api;
	private final Handler handler;

	public WXPayUtils(Context context, Handler handler) {
		this.handler = handler;
		api = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID);
		api.registerApp(Constants.WX_APP_ID);
	}

	public void wxpay(final String body, final String totalFeeFen, final String orderId) {
		current = handler;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					WxpayTask.CommonResponse r = new WxpayTask().request(totalFeeFen);
					if (r != null && r.isOk() && r.isStatusOk()) {
						PayReq req = new PayReq();
						req.appId = r.appid;
						req.partnerId = r.mch_id;
						req.prepayId = r.prepay_id;
						req.nonceStr = r.nonce_str;
						req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
						req.packageValue = "Sign=WXPay";
						req.sign = r.sign;
						req.extData = orderId;
						api.sendReq(req);
						return;
					}
				} catch (AppException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	public void stop() {
		if (current == handler) {
			current = null;
		}
	}
}
