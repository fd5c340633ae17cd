/*
 * Coach detail screen for the coach id passed in the "id" extra. A nonzero "cid" extra adds a
 * drop-course button that forwards the course id, "start" and "money" to DropCourseActivity. Two
 * background requests start together: 1048832 loads the coach into user through CoachDetailTask,
 * and 1048833 loads comments into list and rate through CommentTask. Each posts a UI message with
 * its own code, so either part of the page can appear first. call and commit do nothing until the
 * coach detail has loaded.
 */
package com.valrarex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.entity.User;
import com.valrarex.protocol.CoachDetailTask;
import com.valrarex.protocol.CommentTask;
import com.valrarex.ui.adapter.TeacherCommentListAdapter;
import com.valrarex.ui.widgets.StarView;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.EvalueViewManager;
import com.valrarex.utils.PreferenceUtils;
import com.framework.base.AppException;

import java.util.ArrayList;
import java.util.List;

public class TeacherInforActivity extends BaseNavigationFragmentActivity
		implements View.OnClickListener {

	/**
	 * Coach id from the intent, default 0, sent to both requests as a string.
	 */
	private int id;
	private User user;
	/**
	 * Comments are appended here and never cleared; rate is the overall star count for the comment
	 * header.
	 */
	private List<User> list = new ArrayList<User>();
	private int rate;
	private TextView right;
	private int courseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_infor);
		setTitle("教练详情");
		setBackBackground(R.drawable.img_sample_back);
		id = getIntent().getIntExtra("id", 0);
		courseId = getIntent().getIntExtra("cid", 0);
		// 0 means no course, so no drop-course button is set up.
		if (courseId != 0) {
			right = (TextView) findViewById(R.id.tv_right);
			right.setText("退课");
			right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TeacherInforActivity.this,
							DropCourseActivity.class);
					intent.putExtra("id", courseId);
					intent.putExtra("start",
							getIntent().getLongExtra("start", 0));
					intent.putExtra("money",
							getIntent().getIntExtra("money", 0));
					startActivity(intent);
				}
			});
		}
		sendEmptyBackgroundMessage(1048832);
		sendEmptyBackgroundMessage(1048833);
	}

	public void call(View view) {
		// Does nothing before the detail loads or when the coach has no mobile number.
		if (user != null && !TextUtils.isEmpty(user.getMobile())) {
			AppUtils.intentDial(this, user.getMobile());
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void handleUiMessage(Message message) {
		super.handleUiMessage(message);
		switch (message.what) {
		case 1048832:
			TextView name = (TextView) findViewById(R.id.name);
			TextView phone = (TextView) findViewById(R.id.phone);
			TextView evn = (TextView) findViewById(R.id.num);
			TextView numeber = (TextView) findViewById(R.id.number);
			TextView level = (TextView) findViewById(R.id.level);
			TextView age = (TextView) findViewById(R.id.age);

			TextView t1 = (TextView) findViewById(R.id.tv1);
			TextView t2 = (TextView) findViewById(R.id.tv2);
			TextView t3 = (TextView) findViewById(R.id.tv3);
			ImageView iv = (ImageView) findViewById(R.id.iv_sex);
			TextView al = (TextView) findViewById(R.id.al);

			name.setText(user.getName());
			// Without a mobile number, both the number and the call view become INVISIBLE, which
			// keeps their layout space.
			if (!TextUtils.isEmpty(user.getMobile())) {

				phone.setText(user.getMobile());
			} else {
				phone.setVisibility(View.INVISIBLE);
				findViewById(R.id.call).setVisibility(View.INVISIBLE);
			}
			evn.setText(user.getClassHour() + "");
			if (!TextUtils.isEmpty(user.getSerial())) {
				numeber.setText("教练编号：" + user.getSerial());
			} else {
				numeber.setText("教练编号：" + "");
			}
			if (user.isMan()) {
				iv.setImageResource(R.drawable.img_ya);
			} else {
				iv.setImageResource(R.drawable.img_yb);
			}
			loadImage(user.getHeadicon(), (ImageView) findViewById(R.id.head),
					R.drawable.img_default_headicon, true);
			String lv = "";
			// Assess values "1" to "4" become a Chinese numeral followed by 级; any other value
			// leaves 级 alone.
			if ("1".equals(user.getAssess())) {
				lv = "一";
			} else if ("2".equals(user.getAssess())) {
				lv = "二";
			} else if ("3".equals(user.getAssess())) {
				lv = "三";
			} else if ("4".equals(user.getAssess())) {
				lv = "四";
			}
			lv = lv + "级";
			level.setText(lv);
			if (user.getStatus() == 1) {
				al.setText("已认证");
			} else {
				al.setText("未认证");
			}

			int ageC = user.getAge();
			// An age of zero or less is replaced by one derived from the ID card through
			// AppUtils.getAgeByCard.
			if (ageC <= 0) {
				ageC = AppUtils.getAgeByCard(user.getIdcard());
			}

			age.setText("年龄：" + ageC);

			// The car image and texts are filled, and their sections shown, only for coaches with
			// their own car.
			if (user.isSelfCar()) {
				loadImage(user.getCarPhoto(),
						(ImageView) findViewById(R.id.car_iv), 0, false);
				t1.setText(user.getCarBrand());
				t2.setText(user.getCarColor());
				t3.setText("车牌号：" + user.getCarNumber());
				findViewById(R.id.car_t).setVisibility(View.VISIBLE);
				findViewById(R.id.car_l).setVisibility(View.VISIBLE);
			}

			// The review count goes into the header, and EvalueViewManager adds one view per
			// review into ll1.
			if (user.getReviews() != null && !user.getReviews().isEmpty()) {
				TextView evaluation = (TextView) findViewById(R.id.eva);
				evaluation.setText("学员评价（" + user.getReviews().size() + "）");
				new EvalueViewManager(this).dynamicAddView(null,
						(LinearLayout) findViewById(R.id.ll1), user.getReviews());
				findViewById(R.id.eva).setVisibility(View.VISIBLE);
				findViewById(R.id.ll1).setVisibility(View.VISIBLE);
			}
			break;
		case 1048833:
			// The comment section stays hidden unless at least one comment arrived.
			if (list != null && !list.isEmpty()) {
				TeacherCommentListAdapter adapter = new TeacherCommentListAdapter(
						this);
				adapter.addDatas(list);
				ListView listView = (ListView) findViewById(R.id.lv);
				listView.setAdapter(adapter);
				StarView sv = (StarView) findViewById(R.id.all_star);
				sv.setStartNum(rate);
				sv.setCanClick(false);
				findViewById(R.id.all_ev_ll).setVisibility(View.VISIBLE);
				if (adapter.getCount() == 0) {
					findViewById(R.id.v1).setVisibility(View.GONE);
					findViewById(R.id.v2).setVisibility(View.GONE);
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message message) {
		super.handleBackgroundMessage(message);
		switch (message.what) {
		case 1048832:
			try {
				CoachDetailTask task = new CoachDetailTask();
				CoachDetailTask.CommonResponse r = task.request(id + "",
						PreferenceUtils.getString(this, "uid"));
				// A failed detail request shows the HTTP error; a failed comment request below
				// stays silent.
				if (r != null && r.isOk() && r.isStatusOk()) {
					user = r.user;
					sendEmptyUiMessage(1048832);
					break;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			showHttpError();
			break;
		case 1048833:
			try {
				CommentTask task = new CommentTask();
				CommentTask.CommonResponse r = task.request(id + "", 1);
				if (r != null && r.isOk() && r.isStatusOk()) {
					list.addAll(r.list);
					rate = r.rate;
					sendEmptyUiMessage(1048833);
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens OrderTeacherActivity with the loaded coach's uid; before the detail arrives, the click
	 * does nothing.
	 */
	public void commit(View view) {
		if (user != null) {
			Intent intent = new Intent(TeacherInforActivity.this,
					OrderTeacherActivity.class);
			intent.putExtra("id", user.getUid());
			startActivity(intent);
		}
	}

}
