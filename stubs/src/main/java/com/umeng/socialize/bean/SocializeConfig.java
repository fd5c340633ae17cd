// Stand-in for the Umeng social/share SDK (com.umeng.socialize), which Maven Central does not serve.
// Holds the SSO handlers the app added, to find the one an activity result belongs to.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {
    private static final List<UMSsoHandler> handlers = new ArrayList<>();
    private boolean showToast = true;

    /** A handler replaces the one added before for the same request code. */
    public static void addHandler(UMSsoHandler handler) {
        for (int i = 0; i < handlers.size(); i++)
            if (handlers.get(i).getRequestCode() == handler.getRequestCode()) handlers.remove(i--);
        handlers.add(handler);
    }

    public void closeToast() {
        showToast = false;
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler h : handlers)
            if (h.getRequestCode() == requestCode) return h;
        return null;
    }
}
