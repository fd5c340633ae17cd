/*
 * Phone number change screen. getCode checks the entered number, starts a one-second countdown on
 * the code button and sends the SMS request on the background handler. commit sends the number and
 * code through SetMobileTask, and on success updates the cached user and closes. currentTime is
 * shared by the timer ticks and getCode: it equals 60 only when no countdown is running.
 */
package com.valrarex.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.valrarex.R;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.protocol.GetSmsCodeTask;
import com.valrarex.protocol.SetMobileTask;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.LogUtils;
import com.valrarex.utils.RegexUtils;
import com.valrarex.utils.UserManager;
import com.framework.base.AppException;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneUpdateActivity extends BaseNavigationFragmentActivity
		implements OnClickListener {
	private Button code;
	private EditText etPhone;
	private TimerTask task;
	private Timer timer;
	private EditText etCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_phone);
		setTitle("修改手机号");
		setBackBackground(R.drawable.img_sample_back);
		resetCurrentTime();
		code = (Button) findViewById(R.id.code);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCode = (EditText) findViewById(R.id.et_code);
		AppUtils.bindPhoneEdit(etPhone);
		timer = new Timer();
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1048832:
			// Each tick shows the current value and then decrements it. The first tick at delay 0
			// shows "60秒" and the 60th shows "1秒". The next tick sees 0, so it resets to 60,
			// restores the label and cancels only this task, leaving the timer free for a new one.
			if (currentTime == 0) {
				resetCurrentTime();
				code.setText("获取验证码");
				task.cancel();
			} else {
				code.setText(currentTime-- + "秒");
			}
			break;
		}
	}

	/**
	 * 获取短信验证码
	 * 
	 * @param view
	 */
	public void getCode(View view) {
		String phone = etPhone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
		} else if (!RegexUtils.checkMobile(phone)) {
			showToast("请输入正确的手机号码");
		} else
			if (currentTime == 60) {
				task = new TimerTask() {
					@Override
					public void run() {
						sendEmptyUiMessage(1048832);
					}
				};
				timer.schedule(task, 0, 1000);
				sendEmptyBackgroundMessage(1048832);
			}
	}

	@Override
	public void onClick(View v) {
	}

	private int currentTime;

	private void resetCurrentTime() {
		currentTime = 60;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer and the pending task so no tick posts to a destroyed screen.
		if (timer != null)
			timer.cancel();
		if (task != null)
			task.cancel();
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			GetSmsCodeTask.CommonResponse rs = null;
			try {
				rs = new GetSmsCodeTask().request(etPhone.getText().toString());
				// A failed status is only logged, not shown to the user.
				if (rs != null && rs.isOk()) {
					if (rs.isStatusOk()) {
						showToast("手机验证码已发送成功，请注意查收");
					} else {
						LogUtils.e(rs.getMsg());
					}
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			break;
		case 1048833:
			SetMobileTask.CommonResponse rs1 = null;
			try {
				rs1 = new SetMobileTask().request(
						UserManager.getInstance().getUID(), getValue(etPhone),
						getValue(etCode));
				// On success the cached user's mobile is replaced before finishing. A server
				// message is shown when the call went through but the status failed, and a generic
				// failure otherwise.
				if (rs1 != null && rs1.isOk() && rs1.isStatusOk()) {
					showToast("手机号修改成功");
					UserManager.getInstance().getUser()
							.setMobile(getValue(etPhone));
					finish();
				} else {
					if (rs1 != null && rs1.isOk()) {
						showToast(rs1.getMsg());
					} else {
						showToast("修改失败");
					}

				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Only checks that both fields are non-empty; the number's format is checked in getCode, not
	 * here.
	 */
	public void commit(View view) {
		String phone = etPhone.getText().toString();
		String code = etCode.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
		} else if (TextUtils.isEmpty(code)) {
			showToast("请输入验证码");
		} else {
			sendEmptyBackgroundMessage(1048833);

		}
	}

}
