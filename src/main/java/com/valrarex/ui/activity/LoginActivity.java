/*
 * Logs in or registers by phone number and SMS code. A button counts down 60 seconds while a code
 * is pending. getCode starts a per-second TimerTask whose ticks update the button through UI
 * messages, and it asks for the code in the background. commit posts LOGIN. When the current
 * user's id is 0, the background login runs a second time with the uid the server returned. After
 * that, it either binds the app's selected car type to the profile or finishes the activity.
 */
package com.valrarex.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valrarex.R;
import com.valrarex.app.MCApplication;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.protocol.GetSmsCodeTask;
import com.valrarex.protocol.LoginTask;
import com.valrarex.protocol.SetProfileTask;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.LogUtils;
import com.valrarex.utils.PreferenceUtils;
import com.valrarex.utils.RegexUtils;
import com.valrarex.utils.UserManager;
import com.framework.base.AppException;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseNavigationFragmentActivity implements View.OnClickListener {

    // message what
    private static final int GET_SMS_CODE = 0x100000;
    private static final int LOGIN = 0x100001;
    private static final int BIND_CAR_TYPE = 0x100002;

    /**
     * Seconds left on the code button. A value of 60 means no countdown is running, and getCode
     * uses it as that guard.
     */
    private int currentTime;
    private Timer timer;
    private TimerTask task;

    /**
     * The button that both requests the code and shows the countdown.
     */
    private Button code;

    private EditText etPhone;

    private EditText etCode;
    //新用户id
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("登录&注册");
        setBackBackground(R.drawable.img_sample_back);

        resetCurrentTime();
        code = (Button) findViewById(R.id.code);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        AppUtils.bindPhoneEdit(etPhone);
        // A single Timer serves every countdown. Each countdown cancels only its own TimerTask, so
        // the timer can schedule the next one.
        timer = new Timer();
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
        case GET_SMS_CODE:
            // Each tick shows the current value and then decrements it. The button reads 60秒, 59秒
            // … 1秒. On the tick that finds 0, the count resets to 60, the label is restored and
            // the task stops.
            if (currentTime == 0) {
                resetCurrentTime();
                code.setText("获取验证码");
                task.cancel();
                return;
            }

            code.setText((currentTime--) + "秒");
            break;
        case LOGIN:
            etCode.setText("");
            // Setting the count to 0 makes the next tick end the countdown.
            currentTime = 0;
            break;
        default:
            break;
        }
    }

    public void getCode(View v) {
        String phoneText = etPhone.getText().toString();
        if (TextUtils.isEmpty(phoneText)) {
            showToast("请输入手机号");
            return;
        }

        if (!RegexUtils.checkMobile(phoneText)) {
            showToast("请输入正确的手机号码");
            return;
        }

        // Any value other than 60 means a countdown is already running, so a second tap neither
        // schedules another task nor requests another code.
        if (currentTime != 60) {
            return;
        }

        task = new TimerTask() {

            @Override
            public void run() {
                sendEmptyUiMessage(GET_SMS_CODE);
            }
        };
        // The first tick fires at once and the rest follow every 1000 ms. The ticks run on the
        // Timer's thread, which is why they only post UI messages.
        timer.schedule(task, 0, 1000);

        // The code request runs alongside the countdown. The countdown does not wait for it to
        // succeed.
        sendEmptyBackgroundMessage(GET_SMS_CODE);
    }

    public void commit(View v) {
        String phoneText = etPhone.getText().toString();
        String codeText = etCode.getText().toString();
        if (TextUtils.isEmpty(phoneText)) {
            showToast("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(codeText)) {
            showToast("请输入验证码");
            return;
        }

        if (!RegexUtils.checkMobile(getValue(etPhone))) {
            showToast("手机号输入格式不正确");
            return;
        }

        sendEmptyBackgroundMessage(LOGIN);
    }

    @Override
    public void onClick(View v) {}

    private void resetCurrentTime() {
        currentTime = 60;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling both the timer and the task stops ticks from posting UI messages after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
        }

        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
        case GET_SMS_CODE:
            try {
                GetSmsCodeTask.CommonResponse res = new GetSmsCodeTask().request(getValue(etPhone));
                // When the response is OK but its status is not, the server message is only
                // logged. The user sees no toast.
                if (res != null && res.isOk()) {
                    if (res.isStatusOk()) {
                        showToast("手机验证码已发送成功，请注意查收");
                    } else {
                        LogUtils.e(res.getMsg());
                    }
                    break;
                }
            } catch (AppException e) {
                e.printStackTrace();
            }
            break;
        case LOGIN:
            try {
                // Sends uid, phone, SMS code, the app's city code and the push registration id
                // stored in preferences. uid is null on the first attempt.
                LoginTask.CommonResponse res = new LoginTask().request(uid, getValue(etPhone), getValue(etCode), MCApplication.cityCode, PreferenceUtils.getString(this, "registrationid"));
                if (res != null && res.isStatusOk() && res.isOk()) {
                    // The uid is saved before any branch, so the car-type binding below reads the
                    // new value.
                    PreferenceUtils.setString(this, "uid", res.uid);
                    MCApplication.refressAround = true;
                    if (UserManager.getInstance().getUser().getId() == 0) {
                        // new user: log in again with the returned id
                        uid = res.uid;
                        sendEmptyBackgroundMessage(LOGIN);
                    } else {
                        // Binds the car type only when the profile has no licence type yet and the
                        // app has a car type selected. Otherwise login simply closes the screen.
                        if (TextUtils.isEmpty(UserManager.getInstance().getUser().getLicenseType()) && (!TextUtils.isEmpty(MCApplication.carType))) {
                            sendEmptyBackgroundMessage(BIND_CAR_TYPE);
                        } else {
                            finish();
                        }
                    }
                } else if (res != null) {
                    // A reply with a failed status shows the server's message. Exceptions show the
                    // generic HTTP error.
                    showToast(res.getMsg());
                }
            } catch (AppException e) {
                e.printStackTrace();
                showHttpError();
            }
            break;

        case BIND_CAR_TYPE:
            try {
                // Only the city code and the selected car type are supplied; the other profile
                // fields are passed as null.
                SetProfileTask.CommonResponse response = new SetProfileTask().request(PreferenceUtils.getString(this, "uid"), null, null, null, MCApplication.cityCode, MCApplication.carType, 0, -1);
                if (response != null && response.isOk() && response.isStatusOk()) {
                    // Updating the cached user keeps the local licence type in step with what was
                    // just saved.
                    UserManager.getInstance().getUser().setLicenseType(MCApplication.carType);
                    finish();
                    break;
                }
            } catch (AppException e) {
                e.printStackTrace();
            }

            showHttpError();
            break;
        default:
            break;
        }
    }
}
