/*
 * Hosts the home screen. onCreate loads the stored user, builds the navigation drawer, shows
 * MainFragment, logs the user in again with the saved location and checks for a newer app version.
 * A successful login triggers setupCity, which resolves the city for that location, stores it on
 * the user and posts BannerIsReady. Each resume redraws the drawer header from LocalStorage, where
 * the login and city steps leave their results. EventBus events open the course or wallet screens.
 * The update path asks for storage permission, downloads the package behind a progress dialog and
 * hands it to the installer.
 */
package com.valrarex.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.adapter.DrawerListAdapter;
import com.valrarex.data.API;
import com.valrarex.data.GsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.data.wechat.PayUtils;
import com.valrarex.event.BannerIsReady;
import com.valrarex.event.OpenCourseEvent;
import com.valrarex.event.OpenWalletEvent;
import com.valrarex.fragment.MainFragment;
import com.valrarex.model.DrawerItem;
import com.valrarex.bean.Location;
import com.valrarex.model.MainData;
import com.valrarex.model.User;
import com.valrarex.model.Version;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.dradetro.reusable.network.HttpClient;
import com.dradetro.reusable.ui.ContainerActivity;
import com.dradetro.reusable.utils.AppUtils;
import com.dradetro.reusable.utils.DialogUtils;
import com.dradetro.reusable.utils.FileUtils;
import com.dradetro.reusable.utils.ImageUtils;
import com.dradetro.reusable.utils.PermissionUtils;
import com.valrarex.utils.Tip;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ContainerActivity {

    @Bind(R.id.list_view)
    ListView drawerListView;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawer;

    @Bind(R.id.avatar)
    ImageView avatarIV;
    @Bind(R.id.user_name)
    TextView userNameTV;
    @Bind(R.id.phone)
    TextView phoneTV;
    @Bind(R.id.city_text)
    TextView cityTV;
    @Bind(R.id.amount)
    TextView amountTV;
    @Bind(R.id.discount_rule)
    TextView discountRuleTV;

    /**
     * Filled by initDrawer from the two parallel arrays below, so index i here is the position
     * that onDrawerItemClick receives.
     */
    private List<DrawerItem> drawerItems = new ArrayList<>();
    /**
     * drawerIcons and drawerTitles are read pairwise by index, and initDrawer loops over
     * drawerIcons.length. The titles must therefore have at least as many entries, or
     * ArrayIndexOutOfBoundsException is thrown. This order also fixes the positions that
     * onDrawerItemClick switches on.
     */
    private int[] drawerIcons = new int[]{
            R.drawable.ic_assignment_black_24dp,
            R.drawable.ic_card_giftcard_black_24dp,
            R.drawable.ic_notifications_black_24dp,
            R.drawable.ic_call_black_24dp,
            R.drawable.ic_settings_black_24dp
    };
    private String[] drawerTitles = new String[]{
            "我的课程",
            "优惠券",
            "消息中心",
            "客服电话",
            "设置"
    };

    /**
     * Used only by the dial entry. ACTION_DIAL opens the dialer with the number filled in but does
     * not place the call, so no call permission is needed.
     */
    private static final String PHONE_NUMBER = "400 000 0000";
    private User user;

    /**
     * Copied from the stored location by loginAgain and reused by setupCity, so the city lookup
     * uses the same coordinates as the login.
     */
    private double latitude;
    private double longitude;

    @Override
    public int getContentViewID() {
        return R.layout.activity_main;
    }

    @Override
    public void initToolbar(ActionBar toolbar) {
        toolbar.setTitle("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loginAgain reads user.getMobile(), so the user must be loaded before it runs. initDrawer
        // dereferences drawerListView, so the views must be bound by the time super.onCreate
        // returns.
        user = LocalStorage.getCurrentUser();

        // Registered here and unregistered only in onDestroy, so the onEvent handlers also receive
        // events while the activity is in the background.
        EventBus.getDefault().register(this);
        initDrawer();

        replaceFragment(new MainFragment());
        // Both requests are asynchronous, so their callbacks run later and may arrive in either
        // order.
        loginAgain();
        checkNewVersion();
    }

    private void loginAgain() {
        Location location = LocalStorage.getUserLocation();
        latitude = location.getLatitude();
        longitude = location.getLongitude();

        RequestParams params = new RequestParams();
        params.put("mobile", user.getMobile());
        params.put("code", "888888");
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("device_number", AppUtils.getDeviceID());
        // The callback parameter shadows the user field, so only LocalStorage is updated here, and
        // setupCity reloads the stored user before changing it.
        HttpClient.post(API.rebase("https://api.learndrive.example/v2/index.php?s=/Home/Student/login"), params, new GsonResponseHandler<User>(User.class) {
            @Override
            public void succeed(User user) {
                LocalStorage.saveCurrentUser(user);
                setupCity();
            }
        });
    }

    private void initDrawer() {
        for (int i = 0; i < drawerIcons.length; i++) {
            DrawerItem drawerItem = new DrawerItem();
            drawerItem.setIcon(drawerIcons[i]);
            drawerItem.setTitle(drawerTitles[i]);
            drawerItems.add(drawerItem);
        }
        drawerListView.setAdapter(new DrawerListAdapter(drawerItems));
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onDrawerItemClick(position);
            }
        });
    }

    private void onDrawerItemClick(int position) {
        // Positions follow drawerTitles. Positions 0, 2 and 4 open hosted screens by id, 1 passes
        // id 121 with a false coupon flag in a bundle, and 3 opens the dialer. Any other position
        // does nothing.
        switch (position) {
            case 0:
                startHostingActivity(106);
                break;
            case 1:
                Bundle bundle = new Bundle();
                bundle.putInt("fragment_id", 121);
                bundle.putBoolean("coupon", false);
                FragmentHostingActivity.startFragment(this, bundle);
                break;
            case 2:
                startHostingActivity(105);
                break;
            case 3:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + PHONE_NUMBER));
                startActivity(intent);
                break;
            case 4:
                startHostingActivity(107);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering to, or keeping a
        // reference to, a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Redrawn on every resume, so changes written to LocalStorage while the user was on
        // another screen show up on return.
        renderDrawer();
    }

    /**
     * EventBus finds these handlers by the onEvent name and the parameter type, and runs them on
     * the posting thread.
     */
    public void onEvent(OpenCourseEvent event) {
        startHostingActivity(106);
    }

    public void onEvent(OpenWalletEvent event) {
        startActivity(WalletActivity.class);
    }

    private void renderDrawer() {
        user = LocalStorage.getCurrentUser();
        ImageUtils.loadImageWithPlaceHolder(this, user.getAvatar(), R.drawable.avatar_empty, avatarIV);
        userNameTV.setText(user.getName());
        phoneTV.setText(user.getMobile());
        amountTV.setText("¥ " + PayUtils.formatPrice(user.getAmount()));
        // An empty city name leaves cityTV as it is, keeping a name already set by setupCity.
        if (!TextUtils.isEmpty(user.getCityName())) {
            cityTV.setText(user.getCityName());
        }
    }

    private void setupCity() {
        API.getCurrentCity(latitude, longitude, new GsonResponseHandler<MainData>(MainData.class) {

            @Override
            public void succeed(MainData mainData) {
                LocalStorage.saveMainData(mainData);

                // 存到user信息
                user = LocalStorage.getCurrentUser();
                user.setCity(mainData.getCity());
                user.setCityName(mainData.getCity_name());
                LocalStorage.saveCurrentUser(user);

                cityTV.setText(mainData.getCity_name());
                discountRuleTV.setText(mainData.getText());

                // Posted after saveMainData, so any subscriber that reads the saved main data sees
                // the new copy.
                EventBus.getDefault().post(new BannerIsReady());
            }

            @Override
            public void failed(String error) {
                // Every failure reaches this dialog, whatever the error, not only an unsupported
                // city.
                showCityNotSupported();
            }
        });
    }

    private void showCityNotSupported() {
        DialogUtils.showDialog(this, "不支持您所在的城市", "非常抱歉示例驾校在您所在的城市暂未开通服务。您可以尝试切换城市，是否去切换城市？",
                "好的", "算了", new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveClicked() {
                        // Uses the same id 135 that switchCity opens.
                        FragmentHostingActivity.startFragment(MainActivity.this, 135);
                    }
                });
    }

    @OnClick(R.id.open_drawer)
    public void openDrawer() {
        // Opening only when the drawer is closed makes repeated taps harmless.
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    @OnClick(R.id.user)
    public void openUser() {
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @OnClick(R.id.wallet)
    public void openWallent() {
        startActivity(WalletActivity.class);
    }

    @OnClick(R.id.switch_city)
    public void switchCity() {
        FragmentHostingActivity.startFragment(this, 135);
    }

    private void startHostingActivity(int id) {
        FragmentHostingActivity.startFragment(this, id);
    }

    @Override
    public void onBackPressed() {
        // Close the drawer if it's open, otherwise close the current activity.
        if (!closeDrawer()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true when it closed the drawer, which tells onBackPressed the press was used up.
     * When the drawer is already closed it returns false, and back works normally.
     */
    private boolean closeDrawer() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return true;
        }
        return false;
    }

    // =============== 自动更新 ===================

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are passed on to PermissionUtils so the callback registered in downloadApkFile
        // can be resolved.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void checkNewVersion() {
        // Sends the installed version code. On success the user is asked before anything is
        // downloaded.
        API.checkNewVersion(AppUtils.getAppVersionCode(this), new GsonResponseHandler<Version>(Version.class) {
            @Override
            public void succeed(final Version version) {
                DialogUtils.showDialog(MainActivity.this, "检测到新版本", version.getUpdate_info(), "更新", new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveClicked() {
                        // Download apk
                        downloadApkFile(version.getApk_url());
                    }
                });
            }

            @Override
            public void failed(String error) {

            }
        });
    }

    private void downloadApkFile(String apkPath) {
        // A null or empty URL is logged and dropped, so the update button then does nothing.
        if (TextUtils.isEmpty(apkPath)) {
            Logger.e("File path is null, download canceled");
            return;
        }

        // When permission is still needed, this method returns and the download waits for
        // permissionGranted, while a denial only shows an explanation. Otherwise the download
        // starts straight away.
        if (PermissionUtils.shouldRequestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
                @Override
                public void permissionGranted() {
                    doDownloadApkFile(apkPath);
                }

                @Override
                public void permissionDenied() {
                    DialogUtils.showDialog(MainActivity.this, "请允许读取存储空间", "为了将下载的安装包保存到本地，请允许读取存储权限");
                }
            });
            return;
        }

        doDownloadApkFile(apkPath);
    }

    private void doDownloadApkFile(String apkPath) {
        // The dialog is not cancelable and stays up until onSuccess or onFailure dismisses it. Its
        // max of 100 matches the percentage that onProgress computes.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载更新...");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The timestamp gives each download its own file name, so an earlier package is not
        // overwritten.
        String localApkPath = FileUtils.getDownloadDirectory() + "/learndrive_" + System.currentTimeMillis() + ".apk";
        HttpClient.getClient().get(apkPath, new FileAsyncHttpResponseHandler(new File(localApkPath)) {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                progressDialog.dismiss();
                Logger.e("download failed status is " + statusCode + " and file is " + file);
                Tip.show("下载失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                progressDialog.dismiss();
                Logger.d("File is : " + file);
                FileUtils.installApk(MainActivity.this, file);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Computed in long, so large byte counts don't overflow before the division. For
                // example, 512000 of 2048000 bytes gives 51200000 / 2048000 = 25. An unknown or
                // zero total gives 0 instead of dividing by zero.
                int progressPercentage = totalSize > 0 ? (int) (bytesWritten * 100 / totalSize) : 0;
                progressDialog.setProgress(progressPercentage);
            }
        });
    }
}
