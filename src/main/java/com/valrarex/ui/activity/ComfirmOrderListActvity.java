/*
 * Lists course slots passed in as a JSON string and lets the user choose which to order, with type
 * 3 marking an entry as chosen here. On commit it builds an order JSON in the background handler,
 * sends it with AddOrderTask, and on success opens PayActivity with the total, order id, count and
 * coupon. Every outcome posts the same what code to the UI handler, which dismisses the loading
 * dialog that commit showed.
 */
package com.valrarex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.app.MCApplication;
import com.valrarex.base.BaseListAdapter;
import com.valrarex.base.BaseListFragmentActivity;
import com.valrarex.entity.CourseGridEntity;
import com.valrarex.protocol.AddOrderTask;
import com.valrarex.ui.adapter.ComfirmOrderListAdapter;
import com.valrarex.utils.PreferenceUtils;
import com.valrarex.utils.UserManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已选课程
 *
 */
public class ComfirmOrderListActvity extends BaseListFragmentActivity<CourseGridEntity> {

	private ComfirmOrderListAdapter adapter;
	private ImageView selectAll;
	private int teacherId;//非0 代表教练预约，0代表时间预约

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackBackground(R.drawable.img_sample_back);
		showLoadingView();

		// This button marks every entry as chosen but leaves the selectAll icon as it was.
		findViewById(R.id.sa).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				List<CourseGridEntity> list = adapter.getDatas();
				for (CourseGridEntity entity : list) {
					entity.setType(3);
				}
				adapter.notifyDataSetChanged();
			}
		});
		teacherId = getIntent().getIntExtra("id", 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is offset by one, so position 1 maps to the first entry. Type 3 becomes 0,
		// and any other type becomes 3.
		adapter.getItem(position - 1).setType(
				adapter.getItem(position - 1).getType() == 3 ? 0 : 3);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected int findLayoutId() {
		return R.layout.activity_list_comfirm_order;
	}

	@Override
	protected String initTitle() {
		return "已选课程";
	}

	@Override
	protected BaseListAdapter<CourseGridEntity> createAdapter() {
		selectAll = (ImageView) findViewById(R.id.all);
		// The adapter receives the class-count and total-money labels and the select-all icon.
		adapter = new ComfirmOrderListAdapter(this, (TextView) findViewById(R.id.tv_class_num), (TextView) findViewById(R.id.tv_total_money), selectAll);
		selectAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Example: 5 items with 3 selected marks all 5 as type 3; with all 5 selected,
				// every entry is reset to 0.
				if (adapter.getSelected().size() != adapter.getCount()) {
					selectAll.setImageResource(R.drawable.img_aw);
					selectAll.setSelected(true);
					for (CourseGridEntity en : adapter.getDatas()) {
						en.setType(3);
					}
					adapter.notifyDataSetChanged();
				} else {
					selectAll.setSelected(false);
					selectAll.setImageResource(R.drawable.img_av);
					for (CourseGridEntity en : adapter.getDatas()) {
						en.setType(0);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		return adapter;
	}

	@Override
	protected ArrayList<CourseGridEntity> loadDatas() {
		ArrayList<CourseGridEntity> list = new ArrayList<CourseGridEntity>();
		// On malformed JSON the exception is caught and the list holds only the entries parsed
		// before the failure.
		String en = getIntent().getStringExtra("list");
		Gson gson = new Gson();
		try {
			JSONArray ar = new JSONArray(en);
			for (int i = 0; i < ar.length(); i++) {
				CourseGridEntity entity = gson.fromJson(ar.get(i).toString(), CourseGridEntity.class);
				// Type 30 is normalised to 3, so those entries start out chosen.
				if(entity.getType() == 30){
					entity.setType(3);
				}
				list.add(entity);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			try {
				JSONObject obj = new JSONObject();
				obj.put("uid", PreferenceUtils.getString(this, "uid"));
				obj.put("amount", adapter.getTotal());
				// cid is sent only for a coach booking; the same condition is passed to request.
				if(teacherId != 0){
					obj.put("cid", teacherId);
				}
				JSONArray array = new JSONArray();
				for (CourseGridEntity entity : adapter.getSelected()) {
					JSONObject o = new JSONObject();
					o.put("date", entity.getDate());
					o.put("amount", entity.getPrice());
					// When the user's licence type is empty, the app-wide carType is used instead.
					String type = UserManager.getInstance().getUser().getLicenseType();
					if(TextUtils.isEmpty(type) || "".equals(type.toString())){
						type = MCApplication.carType;
					}
					o.put("license_type", type);
					int course = UserManager.getInstance().getUser().getCourse();
					// A user course of 2 or 3 is sent as is; any other value falls back to
					// MCApplication.course.
					if(course == 2 || course == 3){
						o.put("course", course);
					}else {
						o.put("course", MCApplication.course);
					}
					// The slot id goes out as time_slot.
					o.put("time_slot", entity.getId());
					array.put(o);
				}
				obj.put("timelist", array);
				AddOrderTask.CommonResponse  resp = new AddOrderTask().request(obj.toString(), teacherId != 0);
				if (resp != null && resp.isOk() && resp.isStatusOk()) {
					Intent intent = new Intent(this, PayActivity.class);
					intent.putExtra("total", adapter.getTotal());
					intent.putExtra("order_id", resp.order_id);
					intent.putExtra("number", adapter.getSelected().size());
					Bundle bundle = new Bundle();
					bundle.putSerializable("coupon", resp.coupon);
					intent.putExtras(bundle);
					startActivity(intent);
					// The loading dialog is dismissed whether or not the order succeeded.
					sendEmptyUiMessage(1048832);
				} else {
					showHttpError();
					sendEmptyUiMessage(1048832);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showHttpError();
				sendEmptyUiMessage(1048832);
			}
			break;
		}
	}

	public void commit(View view) {
		// A zero total blocks the order, for example when nothing is selected; a logged-out user
		// is sent to LoginActivity instead.
		if (adapter.getTotal() == 0) {
			showToast("请选择预约课程");
		} else if (isLogin()) {
			// Paired with dismiss() in handleUiMessage.
			showLoading();
			sendEmptyBackgroundMessage(1048832);
		} else {
			startActivity(LoginActivity.class);
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1048832:
			dismiss();
			break;
		}
	}
}
