/*
 * Edits one profile field chosen by the intent extra "type" and sends it to the server. onCreate
 * fills the input from the "value" extra, or from the cached user's name for type 1 and number for
 * type 2. next posts the save to the background handler, which calls the profile request and, on
 * success, copies the value into the cached user and finishes with RESULT_OK.
 */
package com.valrarex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.valrarex.R;
import com.valrarex.app.MCApplication;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.entity.User;
import com.valrarex.protocol.SetProfileTask;
import com.valrarex.utils.PreferenceUtils;
import com.valrarex.utils.UserManager;
import com.framework.base.AppException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SelfInforUpdateActivity extends BaseNavigationFragmentActivity
		implements
		OnClickListener {

	@ViewInject(R.id.name)
	private EditText input;
	
	/**
	 * Field kind, 0 when the extra is absent: 0 address, 1 name, 2 number, 3 license.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_train_addr);
		ViewUtils.inject(this);
		setTitle("训练场");
		setBackBackground(R.drawable.img_sample_back);
		// The caller's value is the default; types 1 and 2 overwrite it with the cached user's
		// value.
		input.setText(getIntent().getStringExtra("value"));
		type = getIntent().getIntExtra("type", 0);
		if (this.type == 1) {
			setTitle("修改姓名");
			input.setText(UserManager.getInstance().getUser().getName());
		} else if (this.type == 2) {
			setTitle("修改证件号");
			input.setText(UserManager.getInstance().getUser().getNumber());
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Saves the text on the background handler, which returns RESULT_OK once the server took it.
	 * Empty input is ignored.
	 */
	public void next(View v) {
		if (!TextUtils.isEmpty(getValue(input))) {
			sendEmptyBackgroundMessage(1048832);
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			try {
				String address = null;
				String name = null;
				String number = null;
				String license = null;
				// Only the variable matching type is set from the input; the others stay null.
				if (this.type == 0)
					address = getValue(input);
				else if (this.type == 1)
					name = getValue(input);
				else if (this.type == 2)
					number = getValue(input);
				else if (this.type == 3)
					license = getValue(input);
				// The user id comes from preferences and the city code from the application.
				SetProfileTask.CommonResponse response = new SetProfileTask().request(PreferenceUtils.getString(this, "uid"), name, null, number, MCApplication.cityCode, license, 0, -1);
				if (response != null && response.isOk()
						&& response.isStatusOk()) {
					showToast("修改成功");
					User user = UserManager.getInstance().getUser();
					// The cached user changes only after the server accepted the value, and only
					// for types 0 to 2.
					if (this.type == 0)
						user.setAddress(getValue(input));
					else if (this.type == 1)
						user.setName(getValue(input));
					else if (this.type == 2)
						user.setNumber(getValue(input));
					UserManager.getInstance().setUser(user);
					setResult(RESULT_OK);
					finish();
					break;
				}
				// A failed response shows the generic error and keeps the screen open; an
				// AppException is only logged.
				showHttpError();
			} catch (AppException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
