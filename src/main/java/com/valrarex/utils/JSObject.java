/*
 * Bridge object whose annotated methods can be called from WebView JavaScript. Two of them show
 * toasts through the stored Context. share1 parses a JSON string into a ShareBean and passes it on
 * as a ShareEvent through Utils.postEvent.
 */
package com.valrarex.utils;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.valrarex.bean.ShareBean;
import com.valrarex.event.ShareEvent;
import com.google.gson.Gson;

public class JSObject {
    private Context context;

    public JSObject(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String callNativeMethod() {
        Toast.makeText(context, "JsCallAndroid", Toast.LENGTH_SHORT).show();
        return "JS call Android";
    }

    @JavascriptInterface
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void share1(String jsonStr) {
        Log.e("AAA", "share1(): " + jsonStr);
        Gson gson = new Gson();
        ShareBean bean = gson.fromJson(jsonStr, ShareBean.class);
        Utils.postEvent(new ShareEvent(bean));
    }
}
