/*
 * Shows the refund breakdown for dropping a course and, once confirmed, submits the drop request
 * in the background. The price and start time come from the intent extras money and start; ok
 * triggers handleBackgroundMessage, which calls ReturnCourseTask and, on success, finishes the
 * listed order and course activities along with itself.
 */
package com.valrarex.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.app.MCApplication;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.protocol.ReturnCourseTask;
import com.valrarex.utils.PreferenceUtils;
import com.framework.base.AppException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DropCourseActivity extends BaseNavigationFragmentActivity
		implements View.OnClickListener {

	@ViewInject(R.id.total)
	private TextView total;
	@ViewInject(R.id.tv1)
	private TextView tv1;
	@ViewInject(R.id.tv2)
	private TextView tv2;

	private int money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drop_course);
		ViewUtils.inject(this);
		setTitle("退课");
		setBackBackground(R.drawable.img_sample_back);
		money = getIntent().getIntExtra("money", 0);
		tv1.setText("￥" + money);
		// Dropping less than a day before the start costs a 5% fee
		if (getIntent().getLongExtra("start", 0) - System.currentTimeMillis() >= (1000 * 60 * 60 * 24)) {
			tv2.setText("￥0");
			findViewById(R.id.tt).setVisibility(View.GONE);
			total.setText("￥" +money);
		}else{
			// The fee is truncated to whole units and taken off the total: a price of 199 gives
			// 9.95, shown as 9, leaving 190.
			tv2.setText("￥" + (int)(money * 0.05));
			findViewById(R.id.tt).setVisibility(View.VISIBLE);
			total.setText("￥" + (money - (int)(money * 0.05)));
		}
	}

	@Override
	public void onClick(View v) {

	}

	public void ok(View view) {
		sendEmptyBackgroundMessage(1048832);
	}

	public void cancel(View view) {
		finish();
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			try {
				ReturnCourseTask.CommonResponse response = new ReturnCourseTask()
						.request(PreferenceUtils.getString(this, "uid"), getIntent()
								.getIntExtra("id", 0));
				if (response != null && response.isOk() && response.isStatusOk()) {
					showToast("退款申请已提交");
					// On success each open activity of the listed types is finished, then this one
					// with RESULT_OK, so none of them remain once this screen closes.
					for (BaseNavigationFragmentActivity ac : MCApplication.activities) {
						if ((ac instanceof OrderActivity) || (ac instanceof ComfirmOrderListActvity) || (ac instanceof PayActivity) 
								|| (ac instanceof OrderTeacherActivity) || (ac instanceof TeacherInforActivity) || (ac instanceof CourseActivity)) {
							ac.finish();
						}
					}
					setResult(RESULT_OK);
					this.finish();
				} else if (response != null) {
					showToast(response.getMsg());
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
