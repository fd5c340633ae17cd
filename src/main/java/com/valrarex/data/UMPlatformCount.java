package com.valrarex.data;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts a share in Umeng analytics: platform 1 Weibo, 2 QQ, 3 WeChat, with the sharing user.
 */
public class UMPlatformCount {

    public static void commit2UM(Context context, int platform, int userId) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", String.valueOf(platform));
        map.put("uid", String.valueOf(userId));
        MobclickAgent.onEvent(context, "share", map);
    }
}
