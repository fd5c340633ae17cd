package com.valrarex.extras.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/**
 * Alipay payment of an order; blocking, so called on a background thread.
 */
public class AlipayUtils {

	/** 1 paid, 2 failed, 3 cancelled, 0 not known yet */
	public static int pay(Activity activity, String subject, String body, String price, String orderId) {
		String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"";
		String result = new PayTask(activity).pay(orderInfo, true);
		String status = result.replaceAll("^resultStatus=\\{([^}]*)\\}.*$", "$1");
		if ("9000".equals(status)) {
			return 1;
		} else if ("6001".equals(status)) {
			return 3;
		} else if ("8000".equals(status)) {
			return 0;
		}
		return 2;
	}
}
