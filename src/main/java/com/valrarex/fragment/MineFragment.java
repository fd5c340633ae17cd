/*
 * Shows the "mine" tab. Each time the fragment resumes or is shown again, it reads the login state
 * from LocalStorage and switches between a logged-in panel, filled from the cached user info, and
 * a logged-out panel. The sid field carries that login state to the click handlers, with an empty
 * string meaning logged out. isB, set while the user info is shown, picks where a tap on the
 * logged-in panel leads. Most menu items send a logged-out user to LoginActivity with a tip
 * instead of opening their screen, while feedback and the service call work either way.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.LoginActivity;
import com.valrarex.activity.ModifyInfoActivity;
import com.valrarex.activity.WebViewActivity;
import com.valrarex.bean.MyContractBean;
import com.valrarex.bean.UserInfoBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.CallPhone;
import com.valrarex.utils.DialogUtils;
import com.valrarex.utils.ResUtils;
import com.valrarex.utils.Tip;
import com.valrarex.view.CircularImage;
import com.valrarex.view.MyAppTitle;
import com.squareup.picasso.Picasso;

/**
 * 我的
 */

public class MineFragment extends BaseFragment {

    @Bind(R.id.app_title)
    MyAppTitle mMyAppTitle;
    @Bind(R.id.fragment_mine_login)
    RelativeLayout login;
    @Bind(R.id.fragment_mine_unLogin)
    RelativeLayout unLogin;
    @Bind(R.id.fragment_mine_name)
    TextView name;  //用户的名字
    @Bind(R.id.fragment_mine_phone)
    TextView phone;  //用户的电话号码
    @Bind(R.id.userHead)
    CircularImage image;

    /**
     * Empty when logged out, otherwise the SID. It is set only in onResume, and every login check
     * below compares against it rather than asking LocalStorage again.
     */
    private String sid;

    /**
     * True when the cached profile has both a name and an ID card number; false sends taps on the
     * logged-in panel to CompleteInfoFragment. It keeps its last value when no user info is
     * cached.
     */
    private boolean isB = true;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is set up once per view, while login-dependent content is refreshed in
        // onResume instead.
        setMyAppTitle();
    }

    /**
     * Re-reads the SID on every resume, so logging in or out on another screen shows up when the
     * user returns here. The login flag decides, as everywhere else in the app.
     */
    @Override
    public void onResume() {
        super.onResume();
        sid = LocalStorage.hasLogin() ? LocalStorage.getSID() : "";
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched with hide and show does not get onResume from the system, so it is
        // called here to reread the login state when the tab becomes visible again.
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    /**
     * Exactly one of the two panels is visible after this, and the user details are filled in only
     * for the logged-in case.
     */
    private void initView() {
        if (sid.equals("")) {
            login.setVisibility(View.GONE);
            unLogin.setVisibility(View.VISIBLE);
        } else {
            login.setVisibility(View.VISIBLE);
            unLogin.setVisibility(View.GONE);
            setUserInfo();
        }
    }

    private void setUserInfo() {
        UserInfoBean userInfo = LocalStorage.getUserInfo();
        if (userInfo == null) { // not loaded yet: Home's resume caches it
            return;
        }
        UserInfoBean.DataBean data = userInfo.getData();
        // For example, a non-empty name with an empty ID card hides the name and sets isB to
        // false, while both non-empty shows the name and sets isB to true.
        if (data.getName().equals("") || data.getIdCard().equals("")) {
            isB = false;
            name.setVisibility(View.GONE);
        } else {
            isB = true;
            name.setVisibility(View.VISIBLE);
            name.setText(data.getName());
        }
        // Concatenating with an empty string turns the phone value into text, whatever its type.
        phone.setText(data.getPhone() + "");
        // An empty head image URL uses the bundled default directly. Otherwise Picasso loads the
        // URL, showing the default while loading and on failure.
        if (data.getHeadImg().length() > 0) {
            Picasso.with(getActivity()).load(data.getHeadImg()).placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head).into(image);
        } else {
            image.setImageResource(R.drawable.default_head);
        }
    }

    private void setMyAppTitle() {
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(0, null);
        mMyAppTitle.setRightButtonTitleOrImage(false, null, R.drawable.setting);

        mMyAppTitle.setAppTitle(getResources().getString(R.string.mine));
        mMyAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                FragmentHostingActivity.startFragment(getActivity(), SettingFragment.class);
            }
        });
    }

    @OnClick(R.id.userHead_unlogin)
    public void userHead_unlogin() {
        startActivity(LoginActivity.class, null);
    }

    /**
     * Reachable only when logged in, since this panel is hidden otherwise; isB chooses between
     * editing existing info and completing missing info.
     */
    @OnClick(R.id.fragment_mine_login)
    public void fragment_mine_login() {
        if (isB) {
            startActivity(ModifyInfoActivity.class, null);
        } else {
            FragmentHostingActivity.startFragment(getContext(), CompleteInfoFragment.class);
        }
    }

    //我的订单
    @OnClick(R.id.mineOrder)
    public void mineOrder() {
        if ("".equals(sid)) {
            startActivity(LoginActivity.class, null);
            Tip.show(R.string.noLogin);
        } else {
            FragmentHostingActivity.startFragment(getActivity(), MyOrderFragment.class);
        }
    }

    //我的进度
    @OnClick(R.id.mineProgress)
    public void mineProgress() {
        if ("".equals(sid)) {
            startActivity(LoginActivity.class, null);
            Tip.show(R.string.noLogin);
        } else {
            FragmentHostingActivity.startFragment(getActivity(), StudyProgressFragment.class);
        }
    }


    //我的教练
    @OnClick(R.id.mineCoach)
    public void mineCoach() {
        if ("".equals(sid)) {
            startActivity(LoginActivity.class, null);
            Tip.show(R.string.noLogin);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("coach_type", 2);
            FragmentHostingActivity.startFragment(getActivity(), CoachOrderFragment.class, bundle);
        }
    }


    //我的课卷
    @OnClick(R.id.mineClass)
    public void mineClass() {
        if ("".equals(sid)) {
            startActivity(LoginActivity.class, null);
            Tip.show(R.string.noLogin);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            FragmentHostingActivity.startFragment(getActivity(), PeriodCouponFragment.class, bundle);
        }
    }


    //   优惠卷
    @OnClick(R.id.mineCoupon)
    public void mineCoupon() {
        if ("".equals(sid)) {
            Tip.show(R.string.noLogin);
            startActivity(LoginActivity.class, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            FragmentHostingActivity.startFragment(getActivity(), CouponFragment.class, bundle);
        }
    }


    //建议与反馈
    @OnClick(R.id.mineFeedback)
    public void mineFeedback() {
        // This item needs no login, and the feedback type is saved before the screen is opened.
        LocalStorage.setFeedbackType(FeedbackFragment.FEEDBACK);
        FragmentHostingActivity.startFragment(getActivity(), FeedbackFragment.class);


    }


    //联系我们
    @OnClick(R.id.callServicePhone)
    public void callServicePhone() {
        // Only the positive callback is overridden, so the service number is dialed only after the
        // user confirms in the dialog.
        DialogUtils.showDialog(getActivity(), "", getString(R.string.content), getString(R.string.confirm), getString(R.string.cancle), new DialogUtils.DialogCallback() {
            @Override
            public void onPositiveClicked() {
                CallPhone.callPhone(getActivity(), Api.CUSTOM_SERVICE_NUMBER);
            }
        });
    }


    //我的合同
    @OnClick(R.id.mineContract)
    public void mineContract() {
        // The else below has no braces and covers only the request call.
        if ("".equals(sid)) {
            Tip.show(R.string.noLogin);
            startActivity(LoginActivity.class, null);
        } else
            Api.getMyContract(new GsonResponseHandler<MyContractBean>(MyContractBean.class) {
                @Override
                public void succeed(MyContractBean myContractBean) {
                    // The contract page opens only when the response carries a URL; a null URL
                    // leaves the user on this screen with no message.
                    if (myContractBean.getData().getUrl() != null)
                        WebViewActivity.start
                                (getActivity(), myContractBean.getData().getUrl(), ResUtils.getString(R.string.myContract));
                }
            });
    }

}
