/*
 * Hosts the app's two main pages, a home fragment and a mine fragment, in one container and
 * switches between them with a bottom tab bar whose icons and text colours follow the current
 * page. On each resume it refreshes the session id when the stored refresh time says so, then
 * reloads the user profile and derives purchase and pay-type flags into LocalStorage. On first run
 * it shows a tap-through intro overlay; otherwise it starts a version check. It also relays
 * download progress events to the update dialog and exits on a second back press within two
 * seconds.
 */
package com.valrarex.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.app.BaseApplication;
import com.valrarex.bean.LoginBean;
import com.valrarex.bean.UserInfoBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.event.DownloadProgressEvent;
import com.valrarex.fragment.CoachOrderFragment;
import com.valrarex.fragment.CompleteInfoFragment;
import com.valrarex.fragment.HomeFragment;
import com.valrarex.fragment.MineFragment;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.PermissionUtils;
import com.valrarex.utils.ResUtils;
import com.valrarex.utils.Tip;
import com.valrarex.utils.VersionUpdateUtils;
import com.valrarex.view.VersionUpdateDialog;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeActivity extends BaseActivity {
    private static final String TAG = "HomeActivity";

    /**
     * Tags under which the two fragments are added and later looked up.
     */
    private static final String TAG_HOME = "HOME";
    private static final String TAG_MINE = "MINE";

    /**
     * Values of curPage; setTabView treats anything other than HOME_PAGE as the mine page.
     */
    private static final int HOME_PAGE = 1;
    private static final int MINE_PAGE = 2;

    @Bind(R.id.homeTab)        LinearLayout   homeTab;
    @Bind(R.id.home_icon)      ImageView  homeIcon;
    @Bind(R.id.home_text)      TextView   homeText;
    @Bind(R.id.mineTab)        LinearLayout   mineTab;
    @Bind(R.id.mine_icon)      ImageView  mineIcon;
    @Bind(R.id.mine_text)      TextView   mineText;
    @Bind(R.id.first_bg)       ImageView  first_bg;
    @Bind(R.id.version_update_dialog)      VersionUpdateDialog versionUpdateDialog;



    private FragmentManager fragmentManager;
    /**
     * Fresh instances that onCreate may swap for restored ones, so after onCreate these fields
     * refer to the fragments actually in the container.
     */
    private HomeFragment homeFragment = new HomeFragment();
    private MineFragment mineFragment = new MineFragment();
    /**
     * Page now shown, HOME_PAGE or MINE_PAGE; the tab handlers compare against it to skip a
     * transaction when the tapped page is already visible.
     */
    private int curPage;

    /**
     * Number of taps on the first-run overlay; first_bg picks its next step from this count.
     */
    private int clickTimes = 0;


    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always show the toast.
     */
    private long exitTime = 0;


    @Override
    public int getContentViewID() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent receives DownloadProgressEvent
        // for the whole activity lifetime.
        EventBus.getDefault().register(this);
        BaseApplication.setHomeActivity(this);
        fragmentManager = getSupportFragmentManager();
        // Both fragments go into the same container. Only the home fragment is left visible.
        // Fragments restored by the manager are reused instead of being added again.
        HomeFragment restoredHome = (HomeFragment) fragmentManager.findFragmentByTag(TAG_HOME);
        MineFragment restoredMine = (MineFragment) fragmentManager.findFragmentByTag(TAG_MINE);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (restoredHome != null) {
            homeFragment = restoredHome;
        } else {
            fragmentTransaction.add(R.id.container, homeFragment, TAG_HOME);
        }
        if (restoredMine != null) {
            mineFragment = restoredMine;
        } else {
            fragmentTransaction.add(R.id.container, mineFragment, TAG_MINE);
        }
        // Hiding mine and showing home in one transaction leaves exactly the home page visible,
        // whether the fragments were just added or restored.
        fragmentTransaction.hide(mineFragment);
        fragmentTransaction.show(homeFragment);
        fragmentTransaction.commit();
        // Syncs curPage and the tab icons and colours with the page just shown.
        setCurPage(HOME_PAGE);

        // On first run the overlay is shown and the flag is cleared, so the version check is
        // skipped on that launch and runs on later launches.
        if (LocalStorage.isFirstRun()) {
            first_bg.setVisibility(View.VISIBLE);
            LocalStorage.setFirstRun(false);
        } else {
            VersionUpdateUtils.checkNewVersion(this, versionUpdateDialog);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the fast-order flag to 0 each time the activity comes back to the foreground.
        LocalStorage.setFastOrderFlag(0);
        if (LocalStorage.hasLogin()) {
            // needFlushSid compares the stored refresh time with now. When a refresh is due,
            // getUserInfo runs only after the new sid and its time are saved. If updateSid does
            // not succeed, no profile request is made on this resume.
            if (AppUtils.needFlushSid(LocalStorage.getFlushSidTime(), new Date().getTime())) {
                Api.updateSid(new GsonResponseHandler<LoginBean>(LoginBean.class) {
                    @Override
                    public void succeed(LoginBean loginBean) {
                        LocalStorage.setSID(loginBean.getData().getSid());
                        LocalStorage.saveFlushSidTime(new Date().getTime());
                        getUserInfo();
                    }
                });
            } else {
                getUserInfo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the profile and caches it, then derives flags from it. A schedule of 2 or 3 clears
     * the isOne flag, and other values leave it unchanged. A lessonNum above 0 marks a package as
     * bought with pay type 2; otherwise there is no package and pay type 1. For example, lessonNum
     * 3 gives buyPackage true and payType 2, and lessonNum 0 gives false and 1.
     */
    private void getUserInfo() {
        Api.getUserInfo(new GsonResponseHandler<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void succeed(UserInfoBean userInfoBean) {
                LocalStorage.saveUserInfo(userInfoBean);
                if ( Integer.valueOf(userInfoBean.getData().getSchedule())== 2  ||  Integer.valueOf(userInfoBean.getData().getSchedule())== 3)  {
                    LocalStorage.setIsOne(false);
                }
                Log.e("AAA","lessonNum = " +  userInfoBean.getData().getLessonNum());
                if ( Integer.valueOf(userInfoBean .getData() .getLessonNum())> 0) {
                    LocalStorage.setBuyPackage(true);
                    LocalStorage.setPayType(2);
                } else {
                    LocalStorage.setBuyPackage(false);
                    LocalStorage.setPayType(1);
                }
            }
        }.setHttpTag(getHttpTag()));

    }

    /**
     * Each tap advances the overlay: tap 1 shows the package image, tap 2 the lesson image, and
     * tap 3 hides it. clickTimes keeps rising after that, but the view is already gone.
     */
    @OnClick(R.id.first_bg)
    public void first_bg() {
        if (clickTimes  == 0) {
            first_bg.setBackgroundResource(R.drawable.first_package);
        } else if (clickTimes  == 1) {
            first_bg.setBackgroundResource(R.drawable.first_lesson);
        } else {
            first_bg.setVisibility(View.GONE);
        }

        clickTimes ++;
    }

    /**
     * Routes by login and profile state. A logged-in user whose profile passes checkUserInfo opens
     * CoachOrderFragment with coach_type 1. One whose profile fails opens CompleteInfoFragment
     * with a prompt. A guest is sent to LoginActivity with target 2 and a not-logged-in tip.
     */
    @OnClick(R.id.reservation)
    public void reservation() {
        if (LocalStorage.hasLogin()) {
            UserInfoBean userInfoBean = LocalStorage.getUserInfo();
            if (AppUtils.checkUserInfo(userInfoBean)) {
                Bundle bundle = new Bundle();
                bundle.putInt("coach_type",1);
                FragmentHostingActivity.startFragment(HomeActivity.this, CoachOrderFragment.class, bundle);
            } else {
                FragmentHostingActivity.startFragment(HomeActivity.this, CompleteInfoFragment.class);
                Tip.show(R.string.please_complete_info_first);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("target", 2);
            startActivity(LoginActivity.class, bundle);
            Tip.show(R.string.noLogin);
        }
    }

    /**
     * Swaps visibility rather than replacing fragments, so both keep their state.
     * commitAllowingStateLoss lets the switch go through even after the activity state has been
     * saved.
     */
    @OnClick({ R.id.homeTab, R.id.home_icon })
    public void homeTab() {
        if (curPage != HOME_PAGE) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(mineFragment);
            fragmentTransaction.show(homeFragment);
            fragmentTransaction.commitAllowingStateLoss();
            setCurPage(HOME_PAGE);
        }
    }

    /**
     * Mirror of homeTab for the mine page. The curPage guard avoids an empty transaction and
     * redundant restyling when the page is already shown.
     */
    @OnClick({ R.id.mineTab, R.id.mine_icon })
    public void mineTab() {
        if (curPage != MINE_PAGE) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(homeFragment);
            fragmentTransaction.show(mineFragment);
            fragmentTransaction.commitAllowingStateLoss();
            setCurPage(MINE_PAGE);
        }
    }

    /**
     * Keeps curPage and the tab styling in step, so page changes go through here rather than
     * setting curPage alone.
     */
    private void setCurPage(int page) {
        curPage=page;
        setTabView(page);
    }

    /**
     * Highlights the active tab with its _t icon and grey_text colour and dims the other with its
     * _f icon and hint_gray.
     */
    private void setTabView(int curPage) {
        if (curPage == HOME_PAGE) {
            homeIcon.setImageResource(R.drawable.home_t);
            homeText.setTextColor(ResUtils.getColor(R.color.grey_text));

            mineIcon.setImageResource(R.drawable.mine_f);
            mineText.setTextColor(ResUtils.getColor(R.color.hint_gray));
        } else {
            homeIcon.setImageResource(R.drawable.home_f);
            homeText.setTextColor(ResUtils.getColor(R.color.hint_gray));

            mineIcon.setImageResource(R.drawable.mine_t);
            mineText.setTextColor(ResUtils.getColor(R.color.grey_text));
        }
    }

    /**
     * Passes every permission result straight to PermissionUtils.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions,  @NonNull int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * A back key-down is always consumed. A press more than 2000 ms after the last toast shows the
     * toast again and records the time; a press within 2000 ms finishes the activity and ends the
     * process. For example, presses at 10000 and 11500 ms exit, while presses at 10000 and 12500
     * ms only show the toast twice. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode,  KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Runs for each DownloadProgressEvent posted while registered and passes its percent to the
     * update dialog's progress display.
     */
    @Subscribe
    public void onEvent(DownloadProgressEvent event) {
        Log.e("AAA", "onEvent(): DownloadProgressEvent --- " + event.getPercent());
        versionUpdateDialog.setProgress(event.getPercent());
    }
}
