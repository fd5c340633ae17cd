/*
 * Pickup-point picker that lets a logged-in user make their saved house or company address the
 * default pickup address. Tapping a saved row posts WHAT_UPDATE_TYPE to the background handler.
 * That handler finishes at once if the address already is the default; otherwise it saves the
 * address through AddAddrTask and then reloads the default through GetAddressListTask. When the
 * screen is started with an "addr" extra, it works in title mode and returns the chosen address
 * text instead of writing coordinates to MCApplication. The edit entries open SearchAddActivity
 * and refresh the rows when it returns RESULT_OK.
 */
package com.valrarex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.valrarex.R;
import com.valrarex.app.MCApplication;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.entity.AreaEntity;
import com.valrarex.protocol.AddAddrTask;
import com.valrarex.protocol.GetAddressListTask;
import com.valrarex.utils.LogUtils;
import com.valrarex.utils.PreferenceUtils;
import com.valrarex.utils.UserManager;
import com.framework.base.AppException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SearchActivity extends BaseNavigationFragmentActivity implements
		View.OnClickListener {
	private static final int WHAT_UPDATE_TYPE = 1048832;
	/**
	 * Sent only after a successful save in the WHAT_UPDATE_TYPE branch.
	 */
	private static final int WHAT_REFRESH_DEFAULT_ADDRESS = 1048833;

	@ViewInject(R.id.rl_company)
	private ViewGroup company;
	@ViewInject(R.id.rl_house)
	private ViewGroup myhouse;
	@ViewInject(R.id.my_loc)
	private ViewGroup vgHouse;
	@ViewInject(R.id.loc_com)
	private ViewGroup vgCompany;
	/**
	 * Address passed in by the caller; a non-empty value switches on title mode, which changes
	 * both the layout set up in onCreate and the way results are returned.
	 */
	private String addr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_search);
		addr = getIntent().getStringExtra("addr");
		ViewUtils.inject(this);
		setTitle("上车地点");
		if (!TextUtils.isEmpty(addr)) {
			setTitle(addr);
			// In title mode the fl and vv views are hidden, and the title shrinks and aligns left
			// so it can hold a full address.
			findViewById(R.id.fl).setVisibility(View.GONE);
			findViewById(R.id.vv).setVisibility(View.GONE);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.d_12));
			tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER);
		}
		setBackBackground(R.drawable.img_sample_back);
		updateView();
		myhouse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			Message me = obtainBackgroundMessage();
			me.what = WHAT_UPDATE_TYPE;
			// obj 1 selects the house area and 2 the company area in handleBackgroundMessage; in
			// title mode the title is updated right away, because its text is what gets returned.
			me.obj = 1;
			sendBackgroundMessage(me);
			if (!TextUtils.isEmpty(addr))
			tvTitle.setText(UserManager.getInstance().getUser().getHouseArea()
									.getAddr());
			}
		});
		company.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			Message me = obtainBackgroundMessage();
			me.what = WHAT_UPDATE_TYPE;
			me.obj = 2;
			sendBackgroundMessage(me);
			if (!TextUtils.isEmpty(addr))
			tvTitle.setText(UserManager.getInstance().getUser()
									.getCompanyArea().getAddr());
			}
		});
	}

	/**
	 * Rows keep their layout visibility unless the user is logged in and the matching area exists;
	 * each label written here is child 1 of its group.
	 */
	private void updateView() {
		if (isLogin()) {
			if (UserManager.getInstance().getUser().getHouseArea() != null) {
				myhouse.setVisibility(View.VISIBLE);
				((TextView) myhouse.getChildAt(1)).setText("住家地址："
						+ UserManager.getInstance().getUser().getHouseArea()
								.getAddr());
				((TextView) vgHouse.getChildAt(1)).setText("修改住家");
			}
			if (UserManager.getInstance().getUser().getCompanyArea() != null) {
				company.setVisibility(View.VISIBLE);
				((TextView) company.getChildAt(1)).setText("公司地址："
						+ UserManager.getInstance().getUser().getCompanyArea()
								.getAddr());
				((TextView) vgCompany.getChildAt(1)).setText("修改公司");
			}
		}
	}

	@OnClick(2131230822)
	public void myLocation(View v) {
		goAddAddr(1);
	}

	@OnClick(2131230823)
	public void companyLocation(View v) {
		goAddAddr(2);
	}

	/**
	 * Request code 101 is the one onActivityResult checks before refreshing the rows; type 1 comes
	 * from myLocation and 2 from companyLocation.
	 */
	private void goAddAddr(final int type) {
		Intent intent = new Intent(this, SearchAddActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, 101);
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if (arg0 == 101) {
			if (arg1 != RESULT_OK) {
			} else {
				updateView();
			}
		}

	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case WHAT_UPDATE_TYPE:
			// obj was set as a boxed Integer, so it is read back through toString.
			int type = Integer.parseInt(msg.obj.toString());
			AreaEntity entity = UserManager.getInstance().getUser()
					.getDefaultArea();
			// With no default area yet, a fresh AreaEntity is used so the comparison and the id
			// read below have an object to work on.
			if (entity == null) {
				entity = new AreaEntity();
			}
			AreaEntity newEntity;
			if (type == 1) {
				newEntity = UserManager.getInstance().getUser().getHouseArea();
			} else {
				newEntity = UserManager.getInstance().getUser()
						.getCompanyArea();
			}
			// If the chosen address already is the default, no request is sent, and the screen
			// finishes with RESULT_OK just as after a save.
			if (!TextUtils.isEmpty(entity.getAddr())
					&& entity.getAddr().equals(newEntity.getAddr())) {
				LogUtils.e("上车地点相同，未修改");
				if (TextUtils.isEmpty(addr)) {
					MCApplication.updateAddrLatLng = new LatLng(entity.getLatitude(), entity.getLongitude());
					setResult(RESULT_OK);
				showToast("成功设置上车地址");
				MCApplication.updateDefaultAddr = true;
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("addr", getValue(tvTitle));
					setResult(RESULT_OK, intent);
					finish();
				}
				return;
			}
			try {
				// An id of 0 is sent as null, otherwise the current default's id as text; the
				// address and coordinates come from the chosen area.
				AddAddrTask.CommonResponse res = new AddAddrTask().request(
						PreferenceUtils.getString(this, "uid"),
						entity.getId() == 0 ? null : entity.getId() + "", 0,
						newEntity.getAddr(), newEntity.getLatitude(),
						newEntity.getLongitude());
				if (res != null && res.isOk() && res.isStatusOk()) {
					sendEmptyBackgroundMessage(WHAT_REFRESH_DEFAULT_ADDRESS);
					return;
				}
				// A server message is shown when there is one; otherwise, and also after an
				// AppException, control falls through to showHttpError.
				if (res != null && !TextUtils.isEmpty(res.getMsg())) {
					showToast(res.getMsg());
					return;
				}
			} catch (AppException e) {
			e.printStackTrace();
			}
			showHttpError();
			break;
		case WHAT_REFRESH_DEFAULT_ADDRESS:
			try {
				GetAddressListTask.CommonResponse res = new GetAddressListTask()
						.request(PreferenceUtils.getString(this, "uid"), 0);
				if (res != null && res.isOk() && res.isStatusOk()) {
					// The reloaded default replaces the user's cached one; outside title mode the
					// new coordinates and the updateDefaultAddr flag are stored in MCApplication.
					if (res.area != null) {
						UserManager.getInstance().getUser()
								.setDefaultArea(res.area);
						if (TextUtils.isEmpty(addr)) {
						MCApplication.updateAddrLatLng = new LatLng(res.area.getLatitude(), res.area.getLongitude());
						MCApplication.updateDefaultAddr = true;
						setResult(RESULT_OK);
						showToast("成功设置上车地址");
						finish();
						} else {
							Intent intent = new Intent();
							intent.putExtra("addr", getValue(tvTitle));
							setResult(RESULT_OK, intent);
							finish();
						}
					}
					// Returns even when area is null, so a success without an area leaves the
					// screen open and shows nothing.
					return;
				}
				if (res != null && !TextUtils.isEmpty(res.getMsg())) {
					showToast(res.getMsg());
					return;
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

	@Override
	protected void onBackClick() {
		// The navigation back button behaves the same as the hardware back key.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
