/*
 * Collects a coach evaluation, made of a star rating, one or more selectable comment tags and free
 * text, and posts it to the server, blocking exit until that succeeds. Work is split by message
 * code between a background handler that calls the network tasks and a UI handler that updates
 * views. The same code means different things in each handler. Opening starts a tag fetch,
 * commit() chains per-tag submissions into the comment post, and success sets finish so
 * onBackPressed() finally returns RESULT_OK.
 */
package com.valrarex.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.entity.EvaluationEntity;
import com.valrarex.protocol.AddCommentTask;
import com.valrarex.protocol.AddTagTask;
import com.valrarex.protocol.GetTagsTask;
import com.valrarex.protocol.SetTagTask;
import com.valrarex.ui.widgets.StarView;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.EvalueViewManager;
import com.valrarex.utils.EvalueViewManager6;
import com.valrarex.utils.PreferenceUtils;
import com.framework.base.AppException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class EvalueActivity extends BaseNavigationFragmentActivity implements View.OnClickListener {

	/**
	 * These fields are filled by ViewUtils.inject in onCreate, so they are null until that call
	 * has run.
	 */
	@ViewInject(R.id.left_ll)
	private LinearLayout left_ll;
	@ViewInject(R.id.ll2)
	private LinearLayout ll2;
	@ViewInject(R.id.ll1)
	private LinearLayout ll1;
	@ViewInject(R.id.star)
	private StarView star;
	@ViewInject(R.id.content)
	private EditText content;
	@ViewInject(R.id.sv)
	private ScrollView sv;
	@ViewInject(R.id.et)
	private EditText input;
	@ViewInject(R.id.laber)
	private LinearLayout laber;

	/**
	 * Tags shown in ll2: the "+添加" entry created in onCreate plus names added through ok(), which
	 * are inserted at index 0 so the add entry stays last.
	 */
	private List<EvaluationEntity> addList = new ArrayList<EvaluationEntity>();
	/**
	 * Server tags, written on the background thread under code 0x100101 and then drawn by the UI
	 * handler under the same code.
	 */
	private List<EvaluationEntity> list = new ArrayList<EvaluationEntity>();
	private EvalueViewManager manager;
	private EvalueViewManager6 manager3;
	/**
	 * Gate for onBackPressed(); it is set only after AddCommentTask reports success.
	 */
	private boolean finish = false;
	private boolean haveClickEva;

	private String cid;
	private int courseid;

	private boolean haveEva;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evalue);
		ViewUtils.inject(this);
		setTitle("评价");
		cid = getIntent().getStringExtra("cid");
		courseid = getIntent().getIntExtra("courseid", 0);
		setBackBackground(R.drawable.img_sample_back);
		// Starts the background tag fetch; manager3 and manager are created below, before the
		// reply can reach the UI handler.
		sendEmptyBackgroundMessage(0x100101);

		manager3 = new EvalueViewManager6(this);
		manager3.setAddClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips selection, then adjusts the count held in child 1 by one. For example, "3"
				// becomes "4" when selected and goes back to "3" when deselected. The text must
				// parse as an int, or parseInt throws.
				v.setSelected(!v.isSelected());
				LinearLayout ll = (LinearLayout) v;
				TextView tv = (TextView) ll.getChildAt(1);
				if (ll.isSelected()) {
					tv.setText((Integer.parseInt(tv.getText().toString()) + 1) + "");
				} else {
					tv.setText((Integer.parseInt(tv.getText().toString()) - 1) + "");
				}

				if (ll.isSelected()) {
					ViewGroup vp = (ViewGroup) v;
					vp.getChildAt(0).setBackgroundResource(R.drawable.shape_left_corner3);
					vp.getChildAt(1).setBackgroundResource(R.drawable.shape_right_corner3);
					vp.setBackgroundColor(Color.parseColor("#FFFFFF"));
					((TextView) vp.getChildAt(0)).setTextColor(Color.parseColor("#FFFFFF"));
					((TextView) vp.getChildAt(1)).setTextColor(Color.parseColor("#FFFFFF"));
				} else {
					ViewGroup vp = (ViewGroup) v;
					vp.getChildAt(0).setBackgroundResource(R.drawable.shape_left_corner2);
					vp.getChildAt(1).setBackgroundColor(Color.parseColor("#00000000"));
					vp.setBackgroundResource(R.drawable.shape_corner_val);
					((TextView) vp.getChildAt(0)).setTextColor(Color.parseColor("#72718A"));
					((TextView) vp.getChildAt(1)).setTextColor(Color.parseColor("#72718A"));
				}
				// Each clicked tag view is recorded once and kept even after deselection, which is
				// why isViewListSelect() scans for a selected one.
				if (!viewList.contains(v)) {
					viewList.add(v);
				}
			}
		});

		manager = new EvalueViewManager(this);
		manager.setAddClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an untagged view opens the input panel; the 200 ms delay lets the panel lay
				// out before the UI handler scrolls and shows the keyboard.
				if (v.getTag() == null) {
					laber.setVisibility(View.VISIBLE);
					input.requestFocus();
					sendEmptyUiMessageDelayed(0x100102, 200);
				}
			}
		});
		EvaluationEntity ev = new EvaluationEntity();
		ev.setName("+添加");
		addList.add(ev);
		manager.dynamicAddView(left_ll, ll2, addList);
	}

	public void ok(View v) {
		// Trimmed, so input made only of whitespace is ignored. A name equal to any server tag in
		// list is rejected.
		String name = getValue(input).trim();
		if (TextUtils.isEmpty(name)) {
			return;
		}
		if (list != null && !list.isEmpty()) {
			for (EvaluationEntity en : list) {
				if (name.equals(en.getName())) {
					showToast("请勿添加重复的标签");
					return;
				}
			}
		}
		EvaluationEntity entity = new EvaluationEntity();
		entity.setName(name);
		entity.setGrade("0");
		addList.add(0, entity);
		// ll2 is cleared before rebuilding, because dynamicAddView redraws the whole addList.
		ll2.removeAllViews();
		manager.dynamicAddView(left_ll, ll2, addList);
		input.setText("");
		laber.setVisibility(View.GONE);

		// The tag is shown locally at once. The server add runs afterwards and is not undone if it
		// fails.
		Message me = obtainBackgroundMessage();
		me.what = 0x100103;
		me.obj = entity;
		sendBackgroundMessage(me);
	}

	public void cancel(View v) {
		laber.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 0x100101:
			ll1.removeAllViews();
			if (list != null && !list.isEmpty()) {
				manager3.dynamicAddView(left_ll, ll1, list);
			}
			break;

		case 0x100102:
			sv.fullScroll(ScrollView.FOCUS_DOWN);
			AppUtils.showSoftInput(this, input, 200);
			break;
		case 0x100103:
			// Reached 200 ms after a successful comment, when finish is already true, so
			// onBackPressed() closes with a result.
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true if at least one recorded tag view is currently selected; an empty list gives
	 * false.
	 */
	private boolean isViewListSelect() {
		boolean b = false;
		if (!viewList.isEmpty()) {
			for (View v : viewList) {
				if (v.isSelected()) {
					b = true;
					break;
				}
			}
		}
		return b;
	}

	public void commit(View v) {
		// Checks run in order, and only the first failing one toasts: star rating, then a selected
		// tag, then non-empty text.
		if (star.getStar() == 0) {
			showToast("请对教练整体评价");
		} else if (viewList.isEmpty() || !isViewListSelect()) {
			showToast("请点击评语对教练评价");
		} else if (TextUtils.isEmpty(getValue(content))) {
			showToast("请输入评价内容");
		} else {
			Message me = obtainBackgroundMessage();
			me.what = 0x100102;
			// A copy is sent, so the background loop iterates a snapshot while taps may still
			// change viewList.
			me.obj = new ArrayList<View>(viewList);
			sendBackgroundMessage(me);
		}
	}

	private List<View> viewList = new ArrayList<View>();

	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case 0x100101:
			try {
				GetTagsTask task = new GetTagsTask();
				GetTagsTask.CommonResponse commonResponse = task.request(cid, 0);
				if (commonResponse != null && commonResponse.isOk()) {
					if (commonResponse.isStatusOk()) {
						// Replaced rather than appended, so a repeated fetch does not duplicate
						// tags.
						list.clear();
						list.addAll(commonResponse.list);
						sendEmptyUiMessage(0x100101);
						return;
					}
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			showHttpError();
			break;

		case 0x100102:
			@SuppressWarnings("unchecked")
			List<View> views = (List<View>) msg.obj;
			for (View view : views) {
				// tags that were clicked and then deselected are not submitted
				if (!view.isSelected()) {
					continue;
				}
				try {
					EvaluationEntity entity = (EvaluationEntity) view.getTag();
					int id = entity.getId();
					SetTagTask task = new SetTagTask();
					com.valrarex.protocol.SetTagTask.CommonResponse commonResponse = task.request(cid, id);
					if (commonResponse != null && commonResponse.isOk()) {
						if (commonResponse.isStatusOk()) {
							continue;
						}
					}
					// A failed tag shows an error but the loop goes on with the rest.
					showHttpError();
				} catch (AppException e) {
					e.printStackTrace();
					showHttpError();
				}

			}
			// The comment is posted after the loop whether or not every tag succeeded.
			sendEmptyBackgroundMessage(0x100104);
			break;

		case 0x100103:
			try {
				EvaluationEntity entity = (EvaluationEntity) msg.obj;
				AddTagTask task = new AddTagTask();
				com.valrarex.protocol.AddTagTask.CommonResponse commonResponse = task.request(entity.getName());
				if (commonResponse != null && commonResponse.isOk()) {
					if (commonResponse.isStatusOk()) {
						showToast("添加标签成功");
						return;
					}
				}
				showHttpError();
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;

		case 0x100104:
			try {
				AddCommentTask task = new AddCommentTask();
				// The user id comes from preferences under "uid"; content and star are read on
				// this background thread.
				com.valrarex.protocol.AddCommentTask.CommonResponse commonResponse = task.request(
						PreferenceUtils.getString(this, "uid"), cid, courseid, getValue(content), star.getStar());
				if (commonResponse != null && commonResponse.isOk()) {
					if (commonResponse.isStatusOk()) {
						showToast("评论成功");
						haveClickEva = true;
						finish = true;
						sendEmptyUiMessageDelayed(0x100103, 200);
						return;
					}
				}
				showHttpError();
			} catch (AppException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onBackClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Leaving is blocked with a toast until the comment has been posted.
		if (!finish) {
			showToast("请对教练做出评价");
			return;
		}
		Intent intent = new Intent();
		// Echoes the caller's "position" extra, defaulting to 0, so the caller can find the
		// evaluated item.
		intent.putExtra("position", getIntent().getIntExtra("position", 0));
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}
}
