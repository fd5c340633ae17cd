// Stand-in for the Umeng social/share SDK (com.umeng.socialize), which Maven Central does not serve.
// Nothing is posted anywhere: postShare calls onStart, then onComplete on the main looper with
// 40000 (cancelled) unless a test's own call to setNextResult(200) makes the next share succeed.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    private static int nextResult = 40000;
    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private BaseShareContent shareMedia;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    /** Test hook: the eCode of the next share only (200 shared). */
    public static void setNextResult(int eCode) {
        nextResult = eCode;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent content) {
        shareMedia = content;
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        final int code = shareMedia == null ? 40002 : nextResult;
        nextResult = 40000;
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, code, entity);
            }
        });
    }
}
