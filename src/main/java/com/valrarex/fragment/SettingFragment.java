/*
 * Settings screen that sets the host activity's title and fills in the settings rows. It shows the
 * logout row only for a logged-in user, the version name, and a label for the stored server URL.
 * Clicks on the rows, wired by the ButterKnife binder, open the app-store page, open the about
 * page in a WebView, pick a server URL from a dialog, or confirm and perform logout. Logout and
 * server choice both act through LocalStorage.
 */
package com.valrarex.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.http.Api;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.WebViewActivity;
import com.valrarex.data.LocalStorage;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.DialogUtils;
import com.valrarex.utils.ResUtils;
import com.valrarex.utils.Tip;
import com.valrarex.view.MyAppTitle;

/**
 * Has no state beyond the four bound views; every other value is read from LocalStorage, Api or
 * AppUtils when needed.
 */
public class SettingFragment extends BaseFragment {

  @Bind(R.id.versionName)
  TextView versionName;

  @Bind(R.id.logout)
  RelativeLayout logout;

  @Bind(R.id.server_switch)
  RelativeLayout serverSwitch;

  @Bind(R.id.server_flag)
  TextView serverFlag;

  @Override
  public int getFragmentLayoutID() {
    return R.layout.fragment_setting_a;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView();
  }

  private void initView() {
    MyAppTitle appTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
    AppUtils.setMyAppTitle(getActivity(), appTitle, R.string.setting);
    if (!LocalStorage.hasLogin()) {
      logout.setVisibility(View.GONE);
    } else {
      logout.setVisibility(View.VISIBLE);
    }
    // The version name from AppUtils gets a "V" prefix, e.g. a version name of 2.1 is shown as
    // V2.1.
    versionName.setText("V" + AppUtils.getAppVersionName(getActivity()));
    // The server switch row is hidden for every user, so the serverSwitch dialog cannot be opened
    // from this screen as laid out here.
    serverSwitch.setVisibility(View.GONE);
    // Compares the stored URL against the three known base URLs in order; an unmatched URL is
    // shown verbatim as the label.
    if (LocalStorage.getServerUrl().equals(Api.HTTP_URL_BASE_PE)) {
      serverFlag.setText("正式环境");
    } else if (LocalStorage.getServerUrl().equals(Api.HTTP_URL_BASE_TE)) {
      serverFlag.setText("测试环境");
    } else if (LocalStorage.getServerUrl().equals(Api.HTTP_URL_BASE_TE_1)) {
      serverFlag.setText("测试环境1");
    } else {
      serverFlag.setText(LocalStorage.getServerUrl());
    }
  }

  @OnClick(R.id.hhxcComment)
  public void hhxcComment() {
    Activity activity = getActivity();
    String url = "market://details?id=" + activity.getApplicationInfo().packageName;
    Intent intent = new Intent().setData(Uri.parse(url));
    PackageManager packageManager = activity.getApplicationContext().getPackageManager();
    try {
      // resolveActivity returns null when no installed app handles the market URI; that case shows
      // a toast instead of starting the intent.
      if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent);
      } else {
        Tip.show("您的手机暂不支持跳转到应用商店");
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
      Tip.show("您的手机暂不支持跳转到应用商店");
    }

  }

  @OnClick(R.id.hhxcAbout)
  public void hhxcAbout() {
    WebViewActivity.start(getActivity(), Api.HTTP_URL_ABOUT_US,
        getString(R.string.hhxc_about));
  }

  @OnClick(R.id.server_switch)
  public void serverSwitch() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("请选择：");
    // Item order must match the constants chosen below and the labels in initView: index 0 and 1
    // map to the first two URLs, and any other index maps to the third.
    final String[] items = {"正式环境", "测试环境", "测试环境1"};
    builder.setItems(items, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        Tip.show("切换服务器后需要重启app");
        // The label and the stored URL change at once, but code that already read the old URL is
        // not updated.
        serverFlag.setText(items[which]);
        if (which == 0) {
          LocalStorage.setServerUrl(Api.HTTP_URL_BASE_PE);
        } else if (which == 1) {
          LocalStorage.setServerUrl(Api.HTTP_URL_BASE_TE);
        } else {
          LocalStorage.setServerUrl(Api.HTTP_URL_BASE_TE_1);
        }
      }
    });
    builder.show();
  }

  @OnClick(R.id.logout)
  public void logout() {
    // Logout runs only after the positive button of the confirmation dialog; dismissing the dialog
    // does nothing.
    DialogUtils.showDialog(getActivity(), ResUtils.getString(R.string.logout),
        ResUtils.getString(R.string.sure_to_logout), "确定", new DialogUtils.DialogCallback() {

          @Override
          public void onPositiveClicked() {
            doLogout();
          }
        });
  }

  /**
   * Shows a toast, clears stored data through AppUtils.clearData, then finishes the host activity
   * so the settings screen closes.
   */
  private void doLogout() {
    Tip.show("已退出");
    AppUtils.clearData();
    getActivity().finish();
  }
}
