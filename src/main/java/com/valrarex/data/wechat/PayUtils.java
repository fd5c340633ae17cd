package com.valrarex.data.wechat;

import android.content.Context;

import com.valrarex.utils.Tip;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money helpers of the student screens: prices in yuan with two decimals, payments in fen.
 */
public class PayUtils {

    public static double formatPrice(double price) {
        return new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static int yuanToFen(double yuan) {
        return (int) Math.round(yuan * 100);
    }

    public static String fenToYuan(int fen) {
        return new BigDecimal(fen).movePointLeft(2).setScale(2, RoundingMode.UNNECESSARY).toPlainString();
    }

    /** WeChat's answer code -2 is a cancel by the user; any other is a failure. */
    public static void onWeChatFailed(Context context, int code) {
        Tip.show(code == -2 ? "支付已取消" : "微信支付失败");
    }
}
