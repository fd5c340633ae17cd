/*
 * A settings screen. A switch stores the push preference in LocalStorage, and rows open the
 * feedback and about pages, the app store page and the messaging app, or start logout. Logout asks
 * for confirmation and calls the server. Only on success does it clear local storage and restart
 * at SplashActivity with a cleared stack.
 */
package com.valrarex.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.App;
import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.SplashActivity;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.dradetro.reusable.ui.BaseFragment;
import com.dradetro.reusable.utils.DialogUtils;
import com.valrarex.utils.Tip;

import org.json.JSONObject;

public class SettingsFragment extends BaseFragment {

    @Bind(R.id.switch_compat)
    SwitchCompat switchCompat;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("设置");
        // The stored flag is inverted relative to the switch: disabled push means unchecked.
        if (LocalStorage.isPushDisabled()) {
            switchCompat.setChecked(false);
        } else {
            switchCompat.setChecked(true);
        }
        // Attached after setChecked above. In the other order, every opening of the screen would
        // fire the listener, show a tip and rewrite the stored flag.
        setupSwitchCompat();
    }

    private void setupSwitchCompat() {
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked stores disablePush(false) and unchecked stores disablePush(true). The
                // two tip methods only report the change.
                if (isChecked) {
                    turnOnPush();
                    LocalStorage.disablePush(false);
                } else {
                    turnOffPush();
                    LocalStorage.disablePush(true);
                }
            }
        });
    }

    private void turnOffPush() {
        Tip.show("消息推送已关闭");
    }

    private void turnOnPush() {
        Tip.show("消息推送已开启");
    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_settings;
    }

    @OnClick(R.id.feedback)
    public void openFeedback() {
        // Opens the page through FragmentHostingActivity by a numeric id. aboutUs uses the same
        // route with a different id.
        FragmentHostingActivity.startFragment(getActivity(), 122);
    }

    @OnClick(R.id.log_out)
    public void logout() {
        DialogUtils.showDialog(getActivity(), "退出登录",
                "是否确认退出登录", "确定", new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveClicked() {
                        doLogout();
                    }
                });
    }

    @OnClick(R.id.rating_us)
    public void ratingUs() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // If no app can handle the store URI, startActivity throws and the user gets a short tip
        // instead of a crash.
        intent.setData(Uri.parse("market://details?id=com.valrarex"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Tip.showShort("你的手机没有安装应用市场");
        }
    }

    @OnClick(R.id.we_chat)
    public void openWeChat() {
        ClipboardManager manager = (ClipboardManager) App.getContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        // The name is copied to the clipboard first, so the user still has it if the app then
        // fails to open.
        ClipData clipData = ClipData.newPlainText("微信", "好好学车");
        manager.setPrimaryClip(clipData);
        Tip.show("好好学车微信公众号已复制到剪贴板");

        try {
            Intent weChatIntent = getActivity().getPackageManager()
                    .getLaunchIntentForPackage("com.tencent.mm");
            // No launch intent means WeChat is not installed
            if (weChatIntent == null) {
                // Throwing here sends the null case into the same catch as a failed start, so both
                // cases show one message.
                throw new ActivityNotFoundException();
            }
            startActivity(weChatIntent);
        } catch (ActivityNotFoundException e) {
            Tip.showShort("你的手机没有安装微信");
        }
    }

    @OnClick(R.id.about_us)
    public void aboutUs() {
        FragmentHostingActivity.startFragment(getActivity(), 130);
    }

    private void doLogout() {
        // Held in a final local so that both callbacks can dismiss it.
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "正在退出登录...");
        API.logout(new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                dialog.dismiss();
                // Local data is wiped only after the server confirms. On failure the user stays
                // logged in and sees the error.
                LocalStorage.clearEverything();
                startActivityAndClearStack(SplashActivity.class);
            }

            @Override
            public void failed(String error) {
                dialog.dismiss();
                Tip.show(error);
            }
        });
    }
}
