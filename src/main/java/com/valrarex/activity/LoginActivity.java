/*
 * Two click handlers share phone() and checkPhone(): one asks the server for a code, the other
 * checks the code and calls login(). login() chains doLogin into getUserInfo, and only that second
 * success reaches goOn(), which reads the Intent's "target" and then closes this screen.
 */
package com.valrarex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valrarex.R;
import com.valrarex.bean.BaseResponse;
import com.valrarex.bean.LoginBean;
import com.valrarex.bean.UserInfoBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.fragment.CoachOrderFragment;
import com.valrarex.fragment.CompleteInfoFragment;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.Tip;
import com.valrarex.view.MyAppTitle;

import java.util.Date;

/**
 * Log in with an SMS code: the server sends a code to the phone and logs in with only that code.
 * The session is stored (sid, login flag, phone, refresh time) with the user's profile, then
 * "target" 1 goes on to booking and 2 to the coach list (each after the profile is complete);
 * without a target ("backFlag" 1 or none) the caller's screen comes back.
 */
public class LoginActivity extends BaseActivity {

    private EditText phoneET;
    private EditText codeET;

    @Override
    public int getContentViewID() {
        return R.layout.activity_login_a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setMyAppTitle(this, (MyAppTitle) findViewById(R.id.app_title), getString(R.string.login_title));
        phoneET = (EditText) findViewById(R.id.login_phone);
        codeET = (EditText) findViewById(R.id.login_code);
        // The code request is sent only for a valid phone number, and its success only shows a
        // tip, so the entered text is all the state this screen keeps between the two buttons.
        findViewById(R.id.login_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPhone()) {
                    // Each request handler here is tagged with this screen's getHttpTag(), so both
                    // requests carry the same tag as the screen.
                    Api.getVerifyCode(phone(), new GsonResponseHandler<BaseResponse>(BaseResponse.class) {
                        @Override
                        public void succeed(BaseResponse response) {
                            Tip.show(R.string.login_code_sent);
                        }
                    }.setHttpTag(getHttpTag()));
                }
            }
        });
        findViewById(R.id.login_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked before the code, so a bad number shows its tip first even
                // when the code is empty too.
                String code = codeET.getText().toString().trim();
                if (!checkPhone()) {
                    return;
                }
                if (code.isEmpty()) {
                    Tip.show(R.string.login_code_hint);
                    return;
                }
                login(phone(), code);
            }
        });
    }

    private String phone() {
        return phoneET.getText().toString().trim();
    }

    private boolean checkPhone() {
        // matches() tests the whole trimmed string, so only exactly 11 digits pass; "12345" or
        // "12345678901x" fails and shows the tip.
        if (!phone().matches("\\d{11}")) {
            Tip.show(R.string.is_phone);
            return false;
        }
        return true;
    }

    private void login(final String phone, String code) {
        Api.doLogin(phone, code, new GsonResponseHandler<LoginBean>(LoginBean.class) {
            @Override
            public void succeed(LoginBean loginBean) {
                // The session is written before the profile is fetched, so the user stays logged
                // in even if that later request fails and goOn() is never reached.
                LocalStorage.setSID(loginBean.getData().getSid());
                LocalStorage.setHasLogin(true);
                LocalStorage.setPhone(phone);
                // The refresh time is the login moment in epoch milliseconds.
                LocalStorage.saveFlushSidTime(new Date().getTime());
                Tip.show(R.string.login_success);
                Api.getUserInfo(new GsonResponseHandler<UserInfoBean>(UserInfoBean.class) {
                    @Override
                    public void succeed(UserInfoBean userInfoBean) {
                        // The profile is saved before goOn(), so the next screens can read it from
                        // LocalStorage.
                        LocalStorage.saveUserInfo(userInfoBean);
                        goOn(userInfoBean);
                    }
                }.setHttpTag(getHttpTag()));
            }
        }.setHttpTag(getHttpTag()));
    }

    private void goOn(UserInfoBean userInfo) {
        // A missing "target" reads as 0, so this screen simply finishes.
        int target = getIntent().getIntExtra("target", 0);
        if (target == 1 || target == 2) {
            // Both targets need a complete profile; if it is incomplete, CompleteInfoFragment
            // opens instead, whatever the target.
            if (!AppUtils.checkUserInfo(userInfo)) {
                FragmentHostingActivity.startFragment(this, CompleteInfoFragment.class);
                Tip.show(R.string.please_complete_info_first);
            } else if (target == 1) {
                LocalStorage.setFastOrderFlag(0);
                startActivity(FastOrderActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("coach_type", 1);
                FragmentHostingActivity.startFragment(this, CoachOrderFragment.class, bundle);
            }
        }
        // finish() runs on every path: with target 0 the caller's screen comes back, otherwise the
        // opened screen sits above the caller.
        finish();
    }
}
