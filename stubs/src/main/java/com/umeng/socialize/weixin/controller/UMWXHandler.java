// Stand-in for the Umeng social/share SDK (com.umeng.socialize), which Maven Central does not serve.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean compressToast = true;
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(7102);
    }

    public void showCompressToast(boolean show) {
        compressToast = show;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }
}
