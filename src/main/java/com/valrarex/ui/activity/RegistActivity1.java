/*
 * Registration screen that collects a name, phone number and SMS code, then registers the user
 * through background messages. getCode checks the phone number, starts a once-per-second Timer
 * that drives the button countdown on the UI thread, and asks the server to send a code. commit
 * checks the input. If MCApplication has no location or city code yet, it runs location lookup,
 * then city-code lookup, then registration as a chain of background messages; otherwise it
 * registers at once. A successful registration stores the returned uid in preferences and closes
 * the screen.
 */
package com.valrarex.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.valrarex.R;
import com.valrarex.app.MCApplication;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.constants.CommonConstants;
import com.valrarex.extras.map.BdLocationManager;
import com.valrarex.protocol.GetCityCodeTask;
import com.valrarex.protocol.GetSmsCodeTask;
import com.valrarex.protocol.RegisterTask;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.LogUtils;
import com.valrarex.utils.PreferenceUtils;
import com.valrarex.utils.RegexUtils;
import com.framework.base.AppException;

import java.util.Timer;
import java.util.TimerTask;

public class RegistActivity1 extends BaseNavigationFragmentActivity implements
		View.OnClickListener {
	/**
	 * WHAT_GET_CODE serves two purposes: it is the countdown tick in handleUiMessage and the SMS
	 * request in handleBackgroundMessage.
	 */
	private static final int WHAT_GET_CODE = 1048832;
	private static final int WHAT_REGIEST = 1048833;
	private static final int WHAT_GET_LOCATION = 1048834;
	private static final int WHAT_GET_CITY_CODE = 1048835;

	private EditText etPhone;
	private EditText etCode;
	private EditText etName;
	private Button code;
	/**
	 * Seconds left on the resend countdown; 60 means no countdown is running, which is the gate
	 * getCode checks.
	 */
	private int currentTime;
	private Timer timer;
	private TimerTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist1);
		setTitle("注册");
		setBackBackground(R.drawable.img_sample_back);
		resetCurrentTime();
		etName = (EditText) findViewById(R.id.et_name);
		code = (Button) findViewById(R.id.code);
		etPhone = (EditText) findViewById(R.id.et_phone);
		AppUtils.bindPhoneEdit(etPhone);
		etCode = (EditText) findViewById(R.id.et_code);
		timer = new Timer();
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case WHAT_GET_CODE:
			// countdown tick; when it reaches zero the button becomes usable again
			if (currentTime == 0) {
				resetCurrentTime();
				code.setText("获取验证码");
				task.cancel();
			} else {
				// Shows the value, then decrements it. From 60 the button reads 60秒 down to 1秒
				// over the first 60 ticks; the 61st tick, about 60 seconds after the tap, finds 0
				// and restores the label.
				code.setText(currentTime-- + "秒");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	public void getCode(View view) {
		String phone = etPhone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
			return;
		}
		if (!RegexUtils.checkMobile(phone)) {
			showToast("请输入正确的手机号码");
			return;
		}

		// Only when no countdown is running, so taps during the countdown neither schedule another
		// tick task nor request another code.
		if (currentTime == 60) {
			task = new TimerTask() {
				@Override
				public void run() {
					sendEmptyUiMessage(WHAT_GET_CODE);
				}
			};
			// The first tick runs immediately, then one every 1000 ms on the timer thread;
			// sendEmptyUiMessage hands each tick to handleUiMessage.
			timer.schedule(task, 0, 1000);
			sendEmptyBackgroundMessage(WHAT_GET_CODE);
		}
	}

	private void resetCurrentTime() {
		currentTime = 60;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
		case WHAT_GET_CODE:
			try {
				GetSmsCodeTask.CommonResponse res = new GetSmsCodeTask().request(getValue(etPhone));
				if (res != null && res.isOk()) {
					// A non-success status is only logged and is not shown to the user.
					if (res.isStatusOk()) {
						showToast("手机验证码已发送成功，请注意查收");
					} else {
						LogUtils.e(res.getMsg());
					}
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			break;
		case WHAT_REGIEST:
			try {
				// The code field is sent as an int, and the location and city code are read from
				// MCApplication, which commit or the lookup chain has filled in before this
				// message is sent.
				RegisterTask.CommonResponse res = new RegisterTask().request(
						getValue(etPhone), getValue(etName),
						Integer.parseInt(getValue(etCode)),
						MCApplication.cityCode,
						(float) MCApplication.bdLocation.getLongitude(),
						(float) MCApplication.bdLocation.getLatitude());
				if (res != null && res.isOk()) {
					if (res.isStatusOk()) {
						PreferenceUtils.setString(this, "uid", res.uid); // if uid valid, means it
														// registers
														// successfully
						showToast(res.getMsg());
						finish();
					} else {
						showToast(res.getMsg());
					}
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			break;
		case WHAT_GET_LOCATION:
			// Asynchronous: the listener continues the chain with WHAT_GET_CITY_CODE when a
			// location arrives, and shows an error when it is null.
			new BdLocationManager().start(this,
					new BDLocationListener() {
						@Override
						public void onReceiveLocation(BDLocation location) {
							if (location != null) {
								MCApplication.bdLocation = location;
								sendEmptyBackgroundMessage(WHAT_GET_CITY_CODE);
							} else {
								showToast(CommonConstants.HTTP_ERROR);
							}
						}
					});
			break;

		case WHAT_GET_CITY_CODE:
			try {
				GetCityCodeTask.CommonResponse res = new GetCityCodeTask()
						.request(MCApplication.bdLocation.getCity());
				if (res != null && res.isOk()) {
					if (res.isStatusOk()) {
						// Caching the code in MCApplication lets later commits go straight to
						// registration; a failed lookup ends the chain without a message.
						MCApplication.cityCode = res.code;
						sendEmptyBackgroundMessage(WHAT_REGIEST);
					}
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	public void commit(View view) {
		if (TextUtils.isEmpty(getValue(etName))) {
			showToast("请输入姓名");
			return;
		}

		if (TextUtils.isEmpty(getValue(etPhone))) {
			showToast("请输入手机号");
			return;
		}

		if (!RegexUtils.checkMobile(getValue(etPhone))) {
			showToast("手机号输入格式不正确");
			return;
		}
		if (TextUtils.isEmpty(getValue(etCode))) {
			showToast("请输入验证码");
			return;
		}

		// A cityCode of 0 counts as not fetched yet, so the lookups run first and trigger
		// registration themselves.
		if (MCApplication.bdLocation == null || MCApplication.cityCode == 0) {
			sendEmptyBackgroundMessage(WHAT_GET_LOCATION);
		} else {
			sendEmptyBackgroundMessage(WHAT_REGIEST);
		}
	}
}
