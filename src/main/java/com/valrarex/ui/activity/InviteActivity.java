/*
 * Runs the invite-a-friend screen. It can send an SMS invite to a phone number the user types,
 * show a QR code of the user's invite link, and share that link to Sina Weibo, QZone, WeChat or
 * WeChat Moments through the Umeng social SDK. Each request follows the same route: a what code is
 * posted as a background message, handleBackgroundMessage runs the network task for that code, and
 * on success it posts a UI message with the same code so handleUiMessage can update the views.
 * Sharing first fetches the invite code again into the code field, so doshare runs only after that
 * step.
 */
package com.valrarex.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrarex.R;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.constants.SocialConstants;
import com.valrarex.protocol.GetArticleTask;
import com.valrarex.protocol.GetInviteCodeTask;
import com.valrarex.protocol.SmsInviteTask;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.PreferenceUtils;
import com.valrarex.utils.RegexUtils;
import com.framework.base.AppException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * InviteActivity
 * 邀请好友
 */
public class InviteActivity extends BaseNavigationFragmentActivity implements View.OnClickListener {

    // message what
    private static final int SENT_SMS = 0x100000;
    /**
     * The background and UI handlers both use these what codes, so each code names one request
     * from start to finish.
     */
    private static final int GET_ARTICLE = 0x100001;
    private static final int DO_SHARE = 0x100002;
    private static final int QUERY_INVITECODE = 0x100003;

    private EditText phone;
    /**
     * Invite code used to build the share link. It stays null until a DO_SHARE background request
     * succeeds, and doshare reads it only after that.
     */
    private String code;
    /**
     * Filled in by ViewUtils.inject in onCreate. It shows the rule article and is toggled by the
     * rule button.
     */
    @ViewInject(R.id.tv) private TextView ruleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // Injection looks views up in the layout, so it must come after setContentView, or ruleTv
        // stays null.
        ViewUtils.inject(this);
        setTitle("邀请好友");
        setBackBackground(R.drawable.img_sample_back);

        findView();

        // Each of the four share buttons goes through onClick, which maps the button to a platform
        // number.
        findViewById(R.id.share_1).setOnClickListener(this);
        findViewById(R.id.share_2).setOnClickListener(this);
        findViewById(R.id.share_3).setOnClickListener(this);
        findViewById(R.id.share_4).setOnClickListener(this);

        phone = (EditText) findViewById(R.id.phone);
        AppUtils.bindPhoneEdit(phone);
        findViewById(R.id.rule).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // INVISIBLE rather than GONE keeps the rule text's space in the layout, so the
                // page does not shift when it is toggled.
                ruleTv.setVisibility(ruleTv.getVisibility() == View.VISIBLE? View.INVISIBLE : View.VISIBLE);
            }
        });
        // Both requests start at once: one fills the rule text and the other draws the QR code.
        // Neither depends on the other.
        sendEmptyBackgroundMessage(GET_ARTICLE);
        sendEmptyBackgroundMessage(QUERY_INVITECODE);
    }

    private ImageView qrImageView;
    private void findView() {
        qrImageView = (ImageView) findViewById(R.id.iv_qr);
    }

    /**
     * Checks that the field is non-empty and is a valid mobile number before posting SENT_SMS. The
     * background step reads the number from the field again.
     */
    public void next(View v) {
        String phoneText = phone.getText().toString();
        if (TextUtils.isEmpty(phoneText)) {
            showToast("请输入手机号");
            return;
        }

        if (!RegexUtils.checkMobile(getValue(phone))) {
            showToast("手机号输入格式不正确");
            return;
        }

        sendEmptyBackgroundMessage(SENT_SMS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.share_1:
            doShare(3);
            break;
        case R.id.share_2:
            doShare(4);
            break;
        case R.id.share_3:
            doShare(2);
            break;
        case R.id.share_4:
            doShare(1);
            break;
        default:
            break;
        }
    }

    /**
     * Does not share directly. It posts the platform number as msg.obj so the background step can
     * fetch the invite code before the UI step shares.
     */
    public void doShare(Integer type) {
        Message msg = obtainBackgroundMessage();
        msg.what = DO_SHARE;
        msg.obj = type;
        sendBackgroundMessage(msg);
    }

    /**
     * Builds the share content for one platform number (1 Sina, 2 QZone, 3 WeChat, 4 Moments) and
     * posts it with the shared controller. Any other number shows a toast and posts nothing.
     */
    private void doshare(Integer type) {
        final UMSocialService mController;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        UMImage umImage = new UMImage(this, R.drawable.img_icon);
        // The invite code is appended to the registration link, so a code of ABC makes the link
        // end in /invite/ABC.
        String targetUrl = "http://cms.example/ecar/index.php?s=/Home/User/student_register/invite/" + code;
        String shareContent = "你以为学车只能去驾校吗？你以为教练都是凶巴巴吗？你以为攒够钱才能学车？no[NO][NO][NO]，还这么想你就out了！手脚不协调星人？一点就通星人？来吧，我们都有合适的菜哟～[阴险][阴险]";
        String title = "不知道这样学车你就out了！";
        SHARE_MEDIA media = null;
        if (type == 1) {
            media = SHARE_MEDIA.SINA;

            SinaShareContent sinaContent = new SinaShareContent();
            // Only the Sina content puts the link inside the text as well. The other platforms
            // carry it only through setTargetUrl.
            sinaContent.setShareContent(shareContent + "  " + targetUrl);
            sinaContent.setTitle(title);
            sinaContent.setTargetUrl(targetUrl);
            sinaContent.setShareMedia(umImage);
            mController.setShareMedia(sinaContent);

        } else if (type == 2) {
            // The QZone SSO handler is created and registered with the SDK on every QZone share,
            // and it is given the same target link.
            QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, SocialConstants.QQ_KEY, SocialConstants.QQ_SECRET);
            qZoneSsoHandler.setTargetUrl(targetUrl);
            qZoneSsoHandler.addToSocialSDK();

            media = SHARE_MEDIA.QZONE;

            QZoneShareContent qzone = new QZoneShareContent();
            qzone.setShareContent(shareContent);
            qzone.setTargetUrl(targetUrl);
            qzone.setTitle(title);
            qzone.setShareMedia(umImage);
            mController.setShareMedia(qzone);

        } else if (type == 3) {
            UMWXHandler wxHandler = new UMWXHandler(this, SocialConstants.WX_KEY, SocialConstants.WX_SECRET);
            wxHandler.showCompressToast(false);
            wxHandler.addToSocialSDK();

            media = SHARE_MEDIA.WEIXIN;

            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setShareContent(shareContent);
            weixinContent.setTitle(title);
            weixinContent.setTargetUrl(targetUrl);
            weixinContent.setShareMedia(umImage);
            mController.setShareMedia(weixinContent);

        } else if (type == 4) {
            UMWXHandler wxCircleHandler = new UMWXHandler(this, SocialConstants.WX_KEY, SocialConstants.WX_SECRET);
            wxCircleHandler.showCompressToast(false);
            // Moments uses the same WeChat keys as a plain WeChat share. setToCircle is what sends
            // this share to Moments instead of a chat.
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();

            media = SHARE_MEDIA.WEIXIN_CIRCLE;

            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.setShareContent(shareContent);
            circleMedia.setTitle(title);
            circleMedia.setTargetUrl(targetUrl);
            circleMedia.setShareMedia(umImage);
            mController.setShareMedia(circleMedia);
        } else {
            showToast("非法分享平台");
            return;
        }
        // Turns off the SDK's own toast. The success toast in onComplete is then the only feedback
        // the user gets.
        mController.getConfig().closeToast();
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
                // A success toast appears only for code 200. Every other code ends silently.
                if(eCode==200){
                    Toast.makeText(InviteActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
        case SENT_SMS:
            try {
                // Sends the invite for the stored uid and the typed number. On success, break
                // skips the error, and a UI message clears the field. Any other result, including
                // an exception, falls through to showHttpError.
                SmsInviteTask.CommonResponse res = new SmsInviteTask().request(PreferenceUtils.getString(this, "uid"), getValue(phone));
                if (res != null && res.isOk() && res.isStatusOk()) {
                    showToast("短信邀请成功！");
                    sendEmptyUiMessage(SENT_SMS);
                    break;
                }
            } catch (AppException e) {
                e.printStackTrace();
            }

            showHttpError();
            break;
        case GET_ARTICLE:
            try {
                com.valrarex.protocol.GetArticleTask.CommonResponse res = new GetArticleTask().request(4);
                if (res != null && res.isOk() && res.isStatusOk()) {
                    Message msg2 = obtainUiMessage();
                    msg2.what = GET_ARTICLE;
                    // The article content is HTML. The UI step renders it into the rule text.
                    msg2.obj = res.content;
                    sendUiMessage(msg2);
                    break;
                }
            } catch (AppException e) {
                e.printStackTrace();
            }

            showHttpError();
            break;
        case DO_SHARE:
            try {
                // Gets the current invite code and stores it in code before passing the original
                // platform number on to the UI step. If this request fails, the share never
                // happens.
                GetInviteCodeTask.CommonResponse res = new GetInviteCodeTask().request(PreferenceUtils.getString(this, "uid"));
                if (res != null && res.isOk() && res.isStatusOk()) {
                    code = res.code;
                    Message msg2 = obtainUiMessage();
                    msg2.what = DO_SHARE;
                    msg2.obj = msg.obj;
                    sendUiMessage(msg2);
                }
            } catch (AppException e) {
                e.printStackTrace();
            }
            break;
        case QUERY_INVITECODE:
            try {
                GetInviteCodeTask.CommonResponse res = new GetInviteCodeTask().request(PreferenceUtils.getString(this, "uid"));
                if (res != null && res.isOk() && res.isStatusOk()) {
                    Message msg2 = obtainUiMessage();
                    msg2.what = QUERY_INVITECODE;
                    // The QR payload is the same registration link doshare shares, built from the
                    // code just returned.
                    msg2.obj = "http://cms.example/ecar/index.php?s=/Home/User/student_register/invite/" + res.code;
                    sendUiMessage(msg2);
                }
            } catch (AppException e) {
                e.printStackTrace();
            }

            break;
        default:
            break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
        case SENT_SMS:
            phone.setText("");
            break;
        case GET_ARTICLE:
            // Html.fromHtml turns the article's markup into styled text for the TextView.
            ruleTv.setText(Html.fromHtml(msg.obj.toString()));
            break;
        case QUERY_INVITECODE:
            Bitmap bitmap = createQr(msg.obj.toString());
            if (bitmap != null) {
                qrImageView.setImageBitmap(bitmap);
            }
            break;
        case DO_SHARE:
            // msg.obj holds the Integer set in doShare, so toString followed by parseInt gives
            // back the same platform number.
            doshare(Integer.parseInt(msg.obj.toString()));
            break;
        default:
            break;
        }
    }

    private Bitmap createQr(String content) {
        // The QR bitmap's size comes from the d_2 dimension in pixels. If the bitmap comes back
        // null, the image view is left unchanged.
        int w = getResources().getDimensionPixelSize(R.dimen.d_2);
        Bitmap bitmap = AppUtils.createQr(content, w);
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gets the same controller that doshare uses, so an SSO login that finishes in another
        // activity reaches the handler registered for this requestCode.
        UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
        UMSsoHandler ssoHandler = controller.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
