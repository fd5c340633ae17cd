/*
 * Fetches an article from the server on the background thread and passes its content as a UI
 * message, where it is rendered as HTML into tv. A failed or rejected response shows a network
 * error, and tv is left unchanged.
 */
package com.valrarex.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.protocol.GetArticleTask;
import com.framework.base.AppException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class GuideActivity extends BaseNavigationFragmentActivity implements View.OnClickListener {

	@ViewInject(R.id.tv)
	private TextView tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewUtils.inject(this);
		setTitle("学车指南");
		setBackBackground(R.drawable.img_sample_back);
		// Fetching starts as soon as the screen is created, after injection, so tv exists when the
		// reply arrives.
		sendEmptyBackgroundMessage(0x100100);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 0x100100:
			tv.setText(Html.fromHtml(msg.obj.toString()));
			break;

		default:
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case 0x100100:
			try {
				GetArticleTask task = new GetArticleTask();
				GetArticleTask.CommonResponse commonResponse = task.request(2);
				if (commonResponse != null && commonResponse.isOk()) {
					if (commonResponse.isStatusOk()) {
						Message me = obtainUiMessage();
						me.what = 0x100100;
						// The content travels in msg.obj and is converted with toString() in the
						// UI handler before Html.fromHtml.
						me.obj = commonResponse.content;
						sendUiMessage(me);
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
