/*
 * Shows an article whose id comes from the "id" extra, default 1, and sets a matching title.
 * onCreate queues a background message, and handleBackgroundMessage fetches the article with
 * GetArticleTask. It posts the content back under the same what code to handleUiMessage, which
 * renders it as HTML. The version label is filled directly in onCreate.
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
import com.valrarex.utils.AppUtils;
import com.framework.base.AppException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AboutActivity extends BaseNavigationFragmentActivity implements View.OnClickListener {

	@ViewInject(R.id.tv)
	private TextView tv;

	@ViewInject(R.id.version)
	private TextView version;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ViewUtils.inject(this);
		// Ids other than 1, 3, 4 and 5 fetch an article but leave the title unset.
		id = getIntent().getIntExtra("id", 1);
		if (id == 1) {
			setTitle("关于");
		} else if (id == 3) {
			setTitle("钱包规则");
		} else if (id == 4) {
			setTitle("奖励规则");
		} else if (id == 5) {
			setTitle("提现规则");
		}
		setBackBackground(R.drawable.img_sample_back);
		// The same what code is used on both the background and UI sides.
		sendEmptyBackgroundMessage(1048832);
		version.setText("版本号：" + AppUtils.getVersionName(this));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1048832:
			// msg.obj holds the article content, which Html.fromHtml turns into styled text.
			tv.setText(Html.fromHtml(msg.obj.toString()));
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case 1048832:
			GetArticleTask.CommonResponse resp;
			try {
				resp = new GetArticleTask().request(id);
				// Requires both a successful parse (isOk) and a good server status; anything else,
				// or an AppException, shows the HTTP error.
				if (resp != null && resp.isOk() && resp.isStatusOk()) {
					Message me = obtainUiMessage();
					me.what = 1048832;
					me.obj = resp.content;
					sendUiMessage(me);
				} else {
					showHttpError();
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		}
	}
}
