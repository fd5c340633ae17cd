/*
 * Sends the user's feedback text with the stored user id to the server on the background thread,
 * and closes the screen once the server accepts it. Every other outcome shows a network error.
 */
package com.valrarex.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.protocol.FeedbackTask;
import com.valrarex.utils.PreferenceUtils;
import com.framework.base.AppException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FeedbackActivity extends BaseNavigationFragmentActivity implements View.OnClickListener {

	@ViewInject(R.id.feed)
	private TextView feed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ViewUtils.inject(this);
		setTitle("建议反馈");
		setBackBackground(R.drawable.img_sample_back);
	}

	@Override
	public void onClick(View v) {
	}

	public void commit(View v) {
		// Empty text is rejected before the login check, so a logged-out user with no text sees
		// the empty-text toast.
		if (TextUtils.isEmpty(getValue(feed))) {
			showToast("请输入反馈内容");
		} else if (!isLogin()) {
			showToast("请先登录");
		} else {
			sendEmptyBackgroundMessage(0x100100);
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case 0x100100:
			try {
				FeedbackTask task = new FeedbackTask();
				// The text is read again from feed here, so it is whatever the field holds when
				// the background task runs.
				FeedbackTask.CommonResponse commonResponse = task.request(PreferenceUtils.getString(this, "uid"), getValue(feed));
				if (commonResponse != null && commonResponse.isOk()) {
					if (commonResponse.isStatusOk()) {
						showToast("感谢您宝贵的意见");
						finish();
						return;
					}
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
