// Stand-in for the Umeng social/share SDK (com.umeng.socialize), which Maven Central does not serve.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public final class UMServiceFactory {
    private static final Map<String, UMSocialService> services = new HashMap<>();

    private UMServiceFactory() {
    }

    /** One service per descriptor. */
    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService s = services.get(descriptor);
        if (s == null) services.put(descriptor, s = new UMSocialService(descriptor));
        return s;
    }
}
