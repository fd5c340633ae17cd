/*
 * Places a phone call directly with an ACTION_CALL intent built from "tel:" plus the given number,
 * but only when CALL_PHONE is already granted. Otherwise it shows a short toast asking the user to
 * enable the permission in settings, and it does not request it.
 */
package com.valrarex.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

/**
 * @desc:拨打电话
 */

public class CallPhone {
    public static void callPhone(Context context,String phoneNumber){
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            // 开始检查权限
            int checkPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
            //如果用户禁止了拨打电话的权限
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                Tip.showShort("拨打电话的权限被禁止了，请在设置中打开");
            } else {
                context.startActivity(intent);
            }
    }
}
