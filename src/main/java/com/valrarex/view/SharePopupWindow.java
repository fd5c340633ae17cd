/*
 * Shows a full-screen share sheet that sends a web-page link to WeChat through the WeChat SDK. The
 * static show method builds the window and anchors it at the bottom of the activity's decor view.
 * The constructor binds the views and makes the empty area and cancel dismiss the sheet. It also
 * wires the two share rows to wechatShare with scene flags 1 and 0, and creates and registers the
 * API client. wechatShare packs the title, description, url and a thumbnail into a send request
 * for that client.
 */
package com.valrarex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrarex.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Content:分享PopupWindow
 */
public class SharePopupWindow extends PopupWindow {
    @Bind(R.id.view_empty)
    View view_empty;
    @Bind(R.id.ll_share_wechat_friend)
    LinearLayout ll_share_wechat_friend;
    @Bind(R.id.ll_share_wechat)
    LinearLayout ll_share_wechat;
    @Bind(R.id.cancel)
    TextView cancel;

    private View mView;
    /**
     * Created and registered at the end of the constructor. Every share click sends through it.
     */
    private IWXAPI wxApi;

    /**
     * Kept so wechatShare can decode the default thumbnail from resources.
     */
    private Activity activity;

    /**
     * The listeners capture title, content, url and image, so every share click sends these same
     * values.
     */
    public SharePopupWindow(final Activity activity, final String title, final String content, final String url, final Bitmap image) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.view_share_popupwindow, null);
        ButterKnife.bind(this, mView);
        // Tapping the empty view closes the sheet without sharing anything.
        view_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ll_share_wechat_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 1 maps to WXSceneTimeline in wechatShare. The request is sent before the
                // sheet is dismissed.
                wechatShare(title, content, url, image, 1);
                dismiss();
            }
        });
        ll_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 0 is the only value that maps to WXSceneSession.
                wechatShare(title, content, url, image, 0);
                dismiss();
            }
        });
        //设置SharePopupWindow的View
        this.setContentView(mView);
        //设置SharePopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SharePopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SharePopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置SharePopupWindow弹出窗体可的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // The same app id is passed to createWXAPI and registerApp. This happens before any click
        // can reach sendReq.
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

    }

    /**
     * Offsets 0,0 with Gravity.BOTTOM pin the window to the bottom of the decor view. The window
     * is returned so the caller can dismiss it.
     */
    public static SharePopupWindow show(final Activity activity, final String title, final String content, final String url, final Bitmap image) {
        SharePopupWindow shareWindow = new SharePopupWindow(activity, title, content, url, image);
        View rootView = activity.getWindow().getDecorView();
        shareWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        return shareWindow;
    }

    /**
     * Any type other than 0 falls to WXSceneTimeline, not just 1. A null image is replaced by the
     * app icon decoded from resources.
     */
    private void wechatShare(String title, String description, String url, Bitmap image, int type) {
        //初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb;
        if (image != null) {
            thumb = image;
        } else {
            thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_icon);
        }
        msg.setThumbImage(thumb);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the current time in milliseconds as text, so two requests made in the
        // same millisecond share a transaction.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = (type == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        //调用api接口发送数据到微信
        wxApi.sendReq(req);
    }
}
