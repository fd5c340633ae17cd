/*
 * Manual test helpers that call the network API and the two payment paths with fixed inputs,
 * logging results under the tag "AAA" and showing toasts. testApi starts two independent
 * asynchronous requests, whose responses may arrive in either order. testPay routes to payByWX or
 * payByAli by payWay, and each of those picks a fixed set of order values from buyType before
 * handing off to PayUtils.
 */
package com.valrarex.test;

import android.app.Activity;
import android.util.Log;

import com.valrarex.bean.LoginBean;
import com.valrarex.bean.SaveAvatarBean;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.pay.PayUtils;
import com.valrarex.pay.alipay.AlipayTask;
import com.valrarex.utils.Tip;

import java.io.File;

public class UnitTest {
    /**
     * Both requests are sent one after the other without waiting, and neither depends on the
     * other's result.
     */
    public static void testApi() {
        Api.updateSid(new GsonResponseHandler<LoginBean>(LoginBean.class) {
            @Override
            public void succeed(LoginBean loginBean) {
                Log.e("AAA", "更新sid: " + loginBean.getData().getSid());
            }
        });

        String path = "/sdcard/Download/01.jpg";
        File file = new File(path);
        Api.saveAvatar(file, new GsonResponseHandler<SaveAvatarBean>(SaveAvatarBean.class) {
            @Override
            public void succeed(SaveAvatarBean response) {
                Log.e("AAA", "头像已上传: url = " + response.getData().getUrl());
                Tip.show("头像已上传");
            }
        });
    }

    /**
     * 测试支付
     *
     * @param context  上下文
     * @param buyType  购买类型 102-套餐 其他-课时
     * @param payWay   支付方式 201-微信 202-支付宝
     */
    public static void testPay(Activity context, int buyType, int payWay) {
        // Any payWay other than 201 or 202 matches neither case, so nothing happens.
        switch (payWay) {
            case 201: {
                payByWX(context, buyType);
                break;
            }
            case 202: {
                payByAli(context, buyType);
                break;
            }
        }
    }

    private static void payByWX(Activity context, int buyType) {
        int price;
        String orderId;
        String tiemSlot;
        String tag;
        String subject;

        // buyType 102 selects the package values. Every other buyType selects the class-hour
        // values, so an unknown code is treated as a class-hour purchase.
        if (buyType == 102) {
            price = 5;
            orderId = "0";
            tiemSlot = "";
            tag = "购买套餐";
            subject = "A1000";
        } else {
            price = 1;
            orderId = "100";
            tiemSlot = "";
            tag = "购买课时";
            subject = "A2000";
        }
        // tiemSlot is empty in both branches, so an empty slot is always passed.
        PayUtils.payWithWeChat(context, price, buyType, orderId, tag, subject, tiemSlot);
    }

    private static void payByAli(Activity context, int buyType) {
        int price;
        String orderId;
        String tiemSlot;
        String tag;
        String subject;

        // Same selection as payByWX. The two methods differ only in the PayUtils call and in
        // having a result callback.
        if (buyType == 102) {
            price = 5;
            orderId = "0";
            tiemSlot = "";
            tag = "购买套餐";
            subject = "A1000";
        } else {
            price = 1;
            orderId = "100";
            tiemSlot = "";
            tag = "购买课时";
            subject = "A2000";
        }

        PayUtils.payWithAlipay(context, price, buyType, orderId, tag, subject, tiemSlot,
                new AlipayTask.AlipayCallback() {
                    @Override
                    public void succeed() {
                        Log.e("AAA", "支付宝 支付成功");
                        Tip.show("支付成功");
                    }

                    // errMsg is shown to the user unchanged, and status is not used here.
                    @Override
                    public void failed(int status, String errMsg) {
                        Log.e("AAA", "支付宝 支付失败");
                        Tip.show(errMsg);
                    }
                });
    }
}
