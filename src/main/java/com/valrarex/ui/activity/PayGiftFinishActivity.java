/*
 * Shows the result of a gift package payment: the cached user's name and phone, plus the total and
 * pickup address passed in the intent. About 600 ms after creation, a UI message finishes any open
 * order, payment, teacher and course activities registered in MCApplication.activities. course()
 * then opens a fresh CourseActivity and closes this page.
 */
package com.valrarex.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.app.MCApplication;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.entity.User;
import com.valrarex.utils.UserManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 礼包支付完成页面
 */
public class PayGiftFinishActivity extends BaseNavigationFragmentActivity {
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.add)
	private TextView add;
	@ViewInject(R.id.phone)
	private TextView phone;
	@ViewInject(R.id.total)
	private TextView total;
	private User user = UserManager.getInstance().getUser();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_finish);
		ViewUtils.inject(this);
		setTitle("支付完成");
		setBackBackground(R.drawable.img_sample_back);
		sendEmptyBackgroundMessage(1048832);
		name.setText("学员：" + user.getName());
		phone.setText(user.getMobile());
		// The total arrives as a double, so it prints with a decimal, e.g. 250 shows as ¥250.0.
		double t = getIntent().getDoubleExtra("total", 0);
		total.setText("￥" + t);
		Log.e("total", "" + total);
		add.setText("接送地点：" + getIntent().getStringExtra("addr"));
		sendEmptyUiMessageDelayed(1048832, 600);
	}

	public void course(View view) {
		startActivity(CourseActivity.class);
		finish();
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1048832:
			// Removes the earlier steps of the purchase flow from the back stack; this page itself
			// is not one of the listed types.
			for (BaseNavigationFragmentActivity ac : MCApplication.activities) {
				if ((ac instanceof OrderActivity)
						|| (ac instanceof ComfirmOrderListActvity)
						|| (ac instanceof PayActivity)
						|| (ac instanceof OrderTeacherActivity)
						|| (ac instanceof TeacherInforActivity)
						|| (ac instanceof CourseActivity))
					ac.finish();
			}
			break;
		default:
			break;
		}
	}
}
