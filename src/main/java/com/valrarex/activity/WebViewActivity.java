package com.valrarex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.valrarex.R;
import com.valrarex.bean.ShareBean;
import com.valrarex.event.ShareEvent;
import com.valrarex.utils.JSObject;
import com.valrarex.view.SharePopupWindow;
import com.valrarex.utils.AppUtils;
import com.valrarex.view.MyAppTitle;

/**
 * Shows a web page (an ad, a banner's page, a help page) under a title with a back arrow.
 */
public class WebViewActivity extends BaseActivity {

    public static final String URL = "url";
    public static final String TITLE = "title";
    /** The caller's flag for a page it must show in full (the sign-up agreement). */
    public static final String FLAG = "flag";

    /** A page under the app's name (a banner's page). */
    public static void start(Context context, String url) {
        start(context, url, context.getString(R.string.app_name));
    }

    public static void start(Context context, String url, String title) {
        start(context, url, title, false);
    }

    public static void start(Context context, String url, String title, boolean flag) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(FLAG, flag);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setMyAppTitle(this, (MyAppTitle) findViewById(R.id.app_title), String.valueOf(getIntent().getStringExtra(TITLE)));
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JSObject(this), "JSObject");
        EventBus.getDefault().register(this);
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    /** The page's share1 call (JSObject) opens the share panel. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShare(ShareEvent event) {
        ShareBean bean = event.getShareBean();
        SharePopupWindow.show(this, bean.title, bean.content, bean.url, null);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
