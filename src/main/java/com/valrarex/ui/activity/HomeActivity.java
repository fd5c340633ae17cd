/*
 * Runs the home screen: a map with markers for nearby users, a sliding side menu whose items
 * depend on login state, and a two-way course toggle. Work is split between handleUiMessage and
 * handleBackgroundMessage, both keyed by integer codes, and the same code means different things
 * on each queue. Setting up the map queues a location fix. The fix queues a city-code lookup, a
 * map update and then either an automatic login or the license-type dialog. A successful login
 * queues the nearby fetch, which fills list and queues the marker redraw. Both handlers share
 * list, markerMap, the user snapshot and static MCApplication fields.
 */
package com.valrarex.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.valrarex.R;
import com.valrarex.app.MCApplication;
import com.valrarex.base.BaseSlidingMenuFragmentActivity;
import com.valrarex.entity.AreaEntity;
import com.valrarex.entity.MenuEntity;
import com.valrarex.entity.User;
import com.valrarex.extras.map.BdLocationManager;
import com.valrarex.protocol.AroundTask;
import com.valrarex.protocol.GetCityCodeTask;
import com.valrarex.protocol.LoginTask;
import com.valrarex.protocol.SetProfileTask;
import com.valrarex.ui.adapter.MenuListAdapter;
import com.valrarex.ui.dialog.TypeDialog;
import com.valrarex.ui.widgets.StarView2;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.LogUtils;
import com.valrarex.utils.PreferenceUtils;
import com.valrarex.utils.UmengUtils;
import com.valrarex.utils.UserManager;
import com.framework.base.AppException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseSlidingMenuFragmentActivity
		implements BaiduMap.OnMarkerClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set only by inflateHeadView, so this field and menuName stay null until the menu header has
	 * been built in onCreate.
	 */
	private ImageView headicon;
	private TextView menuName;

	/**
	 * The selected state of iv1 and iv2 is read later by next(): iv1 selected sends course 2,
	 * anything else sends course 3.
	 */
	@ViewInject(R.id.iv1)
	private ImageView iv1;
	@ViewInject(R.id.iv2)
	private ImageView iv2;

	private ListView listView;
	private ArrayList<MenuEntity> menuList;
	private MenuListAdapter menuAdapter;

	/**
	 * Read from preferences in onCreate. If it is non-empty when a location fix arrives, an
	 * automatic login runs; otherwise the license-type dialog is shown.
	 */
	private String uid;
	/**
	 * Snapshot of the logged-in user, taken when the login state last changed. Comparing it with
	 * isLogin() detects a change, so the menu is rebuilt once per login or logout rather than on
	 * every status check.
	 */
	private User user;
	/**
	 * Nearby users from the last successful around response. Marker indices in markerMap and the
	 * popup tag are positions in this list.
	 */
	private List<User> list = new ArrayList<User>();
	/**
	 * Holds one descriptor per marker ever added, so that onDestroy can recycle them all.
	 */
	private List<BitmapDescriptor> bitmapList = new ArrayList<BitmapDescriptor>();
	/**
	 * Maps each nearby-user marker to its index in list. It is cleared and refilled on each
	 * redraw.
	 */
	private Map<Marker, Integer> markerMap = new HashMap<Marker, Integer>();
	private View popView;
	private ImageView popImage;
	private TextView popName;
	private TextView popClass;
	private StarView2 star;
	@ViewInject(R.id.addr)
	private TextView addr;

	/**
	 * This descriptor and marker belong to the single address marker placed in onResume: it is
	 * created once and then only moved.
	 */
	BitmapDescriptor bitmapDescriptor;
	Marker marker;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUtils.update(this);
		setTitle("好好学车");
		setBackBackground(R.drawable.img_ap);
		setDoubleClickExitApp(true);
		// initMap also queues the background location request that starts the whole load chain.
		initMap();

		listView = (ListView) findViewById(R.id.listview);
		// The header takes list position 0, so menu entries start at position 1 in onItemClick.
		listView.addHeaderView(inflateHeadView());
		listView.setAdapter(buildMenuAdapter());
		listView.setOnItemClickListener(this);

		findViewById(R.id.lr).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					startActivity(CourseActivity.class);
				} else {
					goLogin();
				}
			}
		});

		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenu();
			}
		});

		
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
					startActivityForResult(intent, 102);
				} else {
					goLogin();
				}
			}
		});
		
		// uid must be loaded before the location callback checks it to choose between login and
		// the type dialog.
		uid = PreferenceUtils.getString(this, "uid");

		// 检查是否登陆
		checkUserLoginStatus();

		// The receiver registered here is unregistered in onDestroy.
		registerMessageReceiver(); // used for receive msg
	}

	@OnClick({ R.id.iv1, R.id.iv2 })
	public void course(View view) {
		// iv1 stands for course 2 and iv2 for course 3. The choice is stored globally and, when
		// logged in, saved to the profile on the background queue.
		int course = 2;
		if (view == iv1) {
			iv1.setImageResource(R.drawable.img_kf);
			iv2.setImageResource(R.drawable.shape_tran);

			iv1.setSelected(true);
			iv2.setSelected(false);
		} else {
			iv2.setImageResource(R.drawable.img_kf);
			iv1.setImageResource(R.drawable.shape_tran);

			iv2.setSelected(true);
			iv1.setSelected(false);

			course = 3;
		}
		MCApplication.course = course;

		// 设置课程
		if (isLogin()) {
			// The handler runs again when UI code 1048834 calls performClick to restore the user's
			// course, so restoring also re-saves it.
			Message me = obtainBackgroundMessage();
			me.what = 1048836;
			me.obj = course;
			sendBackgroundMessage(me);
		}
	}

	@Override
	protected void initMap() {
		super.initMap();

		popView = View.inflate(this, R.layout.view_map_pop, null);
		popView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the marker's index in list, set in onMarkerClick.
				int position = Integer.parseInt(popView.getTag().toString());
				Intent intent = new Intent(HomeActivity.this, TeacherInforActivity.class);
				intent.putExtra("id", list.get(position).getUid());
				startActivity(intent);
			}
		});
		// -2 is WRAP_CONTENT in both dimensions.
		popView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
		popImage = (ImageView) popView.findViewById(R.id.iv);
		popName = (TextView) popView.findViewById(R.id.name);
		popClass = (TextView) popView.findViewById(R.id.clazz);
		star = (StarView2) popView.findViewById(R.id.star);

		setOnMarkerClickListener(this);
		// Registered as an ignored view so that touches on the map are not taken as gestures by
		// the sliding menu.
		slidingMenu.addIgnoredView(mapView);

		// 开启定位
		sendEmptyBackgroundMessage(1048832);
	}

	private void updatePopView(User user) {
		popName.setText(user.getName());
		// The cast truncates the rating, so 4.7 shows as 4 stars.
		star.setStartNum((int) user.getRate());
		popClass.setText(user.getClassHour() + "课时");
		loadImage(user.getHeadicon(), popImage, R.drawable.img_default_headicon, true);
	}

	@Override
	protected void onBackClick() {
		toggleMenu();
	}

	private MenuListAdapter buildMenuAdapter() {
		menuAdapter = new MenuListAdapter(this);
		menuList = new ArrayList<MenuEntity>();
		loadDefaultMenu();
		return menuAdapter;
	}

	/**
	 * With the header at position 0, entry 1 is the service phone and entry 2 is settings,
	 * matching the logged-out branches in onItemClick.
	 */
	private void loadDefaultMenu() {
		menuList.clear();
		menuList.add(new MenuEntity(R.drawable.img_am, "客服电话"));
		menuList.add(new MenuEntity(R.drawable.img_ae, "设置"));
		menuAdapter.getDatas().clear();
		menuAdapter.addDatas(menuList);
		// The adapter is refreshed through UI message 1048835 rather than directly.
		sendEmptyUiMessage(1048835);
	}

	/**
	 * The logged-in menu fills positions 1 to 8 in this order, and onItemClick's cases depend on
	 * that order.
	 */
	private void loadLoginMenu() {
		menuList.clear();
		menuList.add(new MenuEntity(R.drawable.img_ua, "个人信息"));
		menuList.add(new MenuEntity(R.drawable.img_ub, "我的课程"));
		menuList.add(new MenuEntity(R.drawable.img_uc, "我的进度"));
		menuList.add(new MenuEntity(R.drawable.img_ud, "优惠券"));
		menuList.add(new MenuEntity(R.drawable.img_ao, "消息中心"));
		menuList.add(new MenuEntity(R.drawable.img_am, "客服电话"));
		menuList.add(new MenuEntity(R.drawable.img_ah, "邀请好友"));
		menuList.add(new MenuEntity(R.drawable.img_ae, "设置"));
		menuAdapter.getDatas().clear();
		menuAdapter.addDatas(menuList);
		sendEmptyUiMessage(1048835);
	}

	public View inflateHeadView() {
		View head = LayoutInflater.from(this).inflate(R.layout.view_menu_head, null);
		headicon = (ImageView) head.findViewById(R.id.iv);
		menuName = (TextView) head.findViewById(R.id.tv);
		head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isLogin()) {
					goLogin();
				}
			}
		});
		return head;
	}

	@Override
	protected void startActivity(Class<?> clazz) {
		super.startActivity(clazz);
	}

	private void goLogin() {
		startActivity(LoginActivity.class);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// 定位结果
		case 1048832:
			// The location is read from the static field set by the location listener before it
			// posts this message.
			double latitude = MCApplication.bdLocation.getLatitude();
			double longitude = MCApplication.bdLocation.getLongitude();
			PreferenceUtils.setString(this, "latitude", String.valueOf(latitude));
			PreferenceUtils.setString(this, "longitude", String.valueOf(longitude));
			PreferenceUtils.setString(this, "my.location", MCApplication.bdLocation.getAddrStr());
			animateToLatLng(latitude, longitude);
			showMyLocationOverlay(MCApplication.bdLocation);
			break;

		// 刷新菜单
		case 1048835:
			menuAdapter.notifyDataSetChanged();
			break;

		// 显示名称
		case 1048836:
			if (isLogin()) {
				String name = UserManager.getInstance().getUser().getName();
				if (!TextUtils.isEmpty(name) && !"".equals(name.trim())) {
					menuName.setText(name);
				} else {
					menuName.setText(UserManager.getInstance().getUser().getMobile());
				}
			} else {
				menuName.setText("未登录");
			}
			break;

		// 显示周边标注
		case 1048837:
			// Old markers are removed first so that marker indices always match the positions in
			// the newly filled list.
			if (!markerMap.isEmpty()) {
				for (Marker m : markerMap.keySet()) {
					m.remove();
				}
				markerMap.clear();
			}
			// The open popup is hidden because its tag may point to an index in the old list.
			hideInfoWindow();
			for (int i = 0; i < list.size(); i++) {
				addMarker(list.get(i).getLatitude(), list.get(i).getLongitude(), i);
			}
			break;

		// 登录状态
		case 1048833:
			if (isLogin()) {
				unlocked();
				loadImage(UserManager.getInstance().getUser().getHeadicon(), ivBack, R.drawable.img_ap, true);
				loadImage(UserManager.getInstance().getUser().getHeadicon(), headicon, R.drawable.img_default_headicon,
						true);
				menuName.setText(UserManager.getInstance().getUser().getName());
			} else {
				locked();
				loadImage("", ivBack, R.drawable.img_ap, true);
				loadImage("", headicon, R.drawable.img_default_headicon, true);
			}
			// This branch runs only on a state change. For example, the first check after login
			// has user null and builds the login menu; later checks find user set and skip it. A
			// logout with user still set resets the menu and map.
			if (isLogin() && user == null || !isLogin() && user != null) {

				// 修改菜单布局
				if (isLogin()) {
					loadLoginMenu();
					checkName();
					// 课程
					sendEmptyUiMessage(1048834);
					sendEmptyUiMessage(1048838);
					setZoom(12.5f);
				} else {
					loadDefaultMenu();
					// 清除周边司机
					clearOverlay();
					// After logout the map is re-centred on a fresh fix, without fetching nearby
					// users.
					location(null);
					addr.setText("上车地点");
				}
				user = UserManager.getInstance().getUser();
			}
			if (TextUtils.isEmpty(uid)) {
				uid = PreferenceUtils.getString(this, "uid");
			}
			break;

		// 课程
		case 1048834:
			// Course 2 selects iv1 and course 3 selects iv2; any other value, such as 0, falls
			// back to iv1.
			if (user.getCourse() == 2) {
				iv1.performClick();
			} else if (user.getCourse() == 3) {
				iv2.performClick();
			} else {
				iv1.performClick();
			}
			break;
		default:
			break;
		}
	}

	private void checkName() {
		sendEmptyUiMessage(1048836);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		// 定位
		case 1048832:
			// On each fix the listener queues the city-code lookup before the login, so LoginTask
			// can use MCApplication.cityCode.
			new BdLocationManager().start(this, new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					if (location != null) {
						MCApplication.bdLocation = location;
						sendEmptyBackgroundMessage(1048837);
						sendEmptyUiMessage(1048832);
						sendEmptyUiMessage(1048838);
						
						if (!TextUtils.isEmpty(uid)) {
							sendEmptyBackgroundMessage(1048834);
						} else {
							showTypeDialog();
						}
					}
				}
			});
			break;
		// 登录
		case 1048834:
			try {
				LoginTask task = new LoginTask();
				LoginTask.CommonResponse response = task.request(PreferenceUtils.getString(this, "uid"), null, null, MCApplication.cityCode, PreferenceUtils.getString(this, "registrationid"));
				if (response != null && response.isStatusOk() && response.isOk()) {
					// On success the UI login check, name display, nearby fetch and course restore
					// are queued. The return skips nothing further, since break would also end the
					// handler.
					checkUserLoginStatus();
					checkName();
					// 获取周边司机
					sendEmptyBackgroundMessage(1048833);
					// 修改课程显示
					sendEmptyUiMessage(1048834);
					sendEmptyUiMessage(1048838);
					return;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			
			break;
		// 城市代码: the fix's city, before the login and around requests queued after it
		case 1048837:
			try {
				GetCityCodeTask.CommonResponse res = new GetCityCodeTask().request(MCApplication.bdLocation.getCity());
				if (res != null && res.isOk() && res.isStatusOk()) {
					MCApplication.cityCode = res.code;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			break;
		// 周边司机
		case 1048833:
			try {
				double latitude;
				double longitude;
				// When a default address was just chosen, the search centres on the user's saved
				// area instead of the fix. The flag is then cleared so the next refresh uses the
				// device location again.
				if (MCApplication.updateDefaultAddr) {
					latitude = UserManager.getInstance().getUser().getDefaultArea().getLatitude();
					longitude = UserManager.getInstance().getUser().getDefaultArea().getLongitude();
				} else {
					latitude = MCApplication.bdLocation.getLatitude();
					longitude = MCApplication.bdLocation.getLongitude();
				}

				MCApplication.updateDefaultAddr = false;
				AroundTask.CommonResponse response = new AroundTask().request(PreferenceUtils.getString(this, "uid"),
						MCApplication.cityCode, longitude, latitude);
				if (response != null && response.isOk() && response.isStatusOk()) {
					list.clear();
					list.addAll(response.list);
					sendEmptyUiMessage(1048837);
					return;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			// Reached after a failed response or an exception, because a successful response
			// returns earlier.
			showHttpError();
			break;

		// 设置驾照类型
		case 1048835:
			try {
				SetProfileTask.CommonResponse response = new SetProfileTask().request(PreferenceUtils.getString(this, "uid"), null, null, null, MCApplication.cityCode,
						msg.obj.toString(), 0, -1);
				if (response != null && response.isOk() && response.isStatusOk()) {
					// The license type is written to both the manager's user and the local
					// snapshot, so next() sees it and goes straight to the order screen.
					UserManager.getInstance().getUser().setLicenseType(msg.obj.toString());
					user.setLicenseType(msg.obj.toString());
					next(null);
					return;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			showHttpError();
			break;

		// 设置课程
		case 1048836:
			try {
				// msg.obj is the course posted by course(). Unlike the other requests, a failure
				// here shows no error.
				int course = Integer.parseInt(msg.obj.toString());
				SetProfileTask.CommonResponse response = new SetProfileTask().request(PreferenceUtils.getString(this, "uid"), null, null, null, MCApplication.cityCode,
						null, course, -1);
				if (response != null && response.isOk() && response.isStatusOk()) {
					UserManager.getInstance().getUser().setCourse(course);
					user.setCourse(course);
					return;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Checked again on every resume, so returning from the login screen rebuilds the menu
		// through the state-change branch.
		checkUserLoginStatus();
		checkName();

		setDefaultAddr();
		checkUpdateDefaultAddr();

		// Set elsewhere to a chosen address. It is used once and then nulled, so the marker moves
		// only after a new choice.
		if (MCApplication.updateAddrLatLng != null) {
			setZoom(14f);
			animateToLatLng(MCApplication.updateAddrLatLng);
			if (bitmapDescriptor == null) {
				bitmapDescriptor = getBitmapDescriptor(R.drawable.img_loc_or);
			}

			if (marker == null) {
				marker = addOverlayMarker(MCApplication.updateAddrLatLng, bitmapDescriptor);
			} else {
				updateMakerPosition(marker, MCApplication.updateAddrLatLng);
			}
			MCApplication.updateAddrLatLng = null;
		}

		// This flag and showTypeDialog below are one-shot requests from other screens and are
		// reset before they are acted on.
		if (MCApplication.refressAround) {
			MCApplication.refressAround = false;
			sendEmptyBackgroundMessage(1048833);
		}

		if (MCApplication.showTypeDialog) {
			MCApplication.showTypeDialog = false;
			toggleMenu();
			showTypeDialog();
		}
	}

	private void checkUpdateDefaultAddr() {
		if (MCApplication.updateDefaultAddr && isLogin()) {
			AreaEntity area = UserManager.getInstance().getUser().getDefaultArea();
			// Zero coordinates are treated as an unset area. The flag is not cleared here; the
			// background nearby handler clears it after reading the area.
			if (area != null && area.getLongitude() != 0 && area.getLatitude() != 0) {
				animateToLatLng(area.getLatitude(), area.getLongitude());
				sendEmptyBackgroundMessage(1048833);
				addr.setText(area.getAddr());
			}
		}
	}

	private void setDefaultAddr() {
	}

	private void checkUserLoginStatus() {
		sendEmptyUiMessage(1048833);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		try {
			animateToLatLng(marker.getPosition());
			// The catch covers markers absent from markerMap, such as the address marker, whose
			// missing index cannot be unboxed to int.
			User user = list.get(markerMap.get(marker));
			updatePopView(user);

			showInfoWindow(popView, marker.getPosition(), -60);
			// The index is stored on the shared popup so that its click handler can open the
			// matching user.
			popView.setTag(markerMap.get(marker));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are shifted by the header. For example, position 2 opens the course screen
		// when logged in and settings when logged out, matching the two menu lists.
		switch (position) {
		case 1:
			if (isLogin()) {
				startActivity(SelfInformationActivity.class);
			} else {
				AppUtils.intentDial(this, "4000000000");
			}
			break;
		case 2:
			if (isLogin()) {
				startActivity(CourseActivity.class);
			} else {
				startActivity(SettingActivity.class);
			}
			break;
		case 3:
			startActivity(MyProgressActivity.class);
			break;
		case 4:
			startActivity(CouponListActvity.class);
			break;
		case 5:
			startActivity(MessageListActvity.class);
			break;
		case 6:
			AppUtils.intentDial(this, "4000000000");
			break;
		case 7:
			// 邀请好友
			startActivity(InviteActivity.class);
			break;

		case 8:
			startActivity(SettingActivity.class);
			break;
		case 9:
			goLogin();
			break;
		}
	}

	private Marker addMarker(double lan, double lon, int position) {
		// Each marker gets its own descriptor, which is kept in bitmapList for recycling.
		BitmapDescriptor bitmap = getBitmapDescriptor(R.drawable.img_ka);
		bitmapList.add(bitmap);
		Marker marker = addOverlayMarker(new LatLng(lan, lon), bitmap);
		markerMap.put(marker, position);
		return marker;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!bitmapList.isEmpty()) {
			for (BitmapDescriptor bitmap : bitmapList) {
				bitmap.recycle();
			}
		}
		if (bitmapDescriptor != null) {
			bitmapDescriptor.recycle();
		}
		unregisterReceiver(mMessageReceiver);
	}

	private void showTypeDialog() {
		new TypeDialog(HomeActivity.this, new TypeDialog.OnSelect() {
			@Override
			public void select(int type) {
				// Type 1 selects C1 and any other value selects C2, after which nearby users are
				// fetched again.
				if (type == 1) {
					MCApplication.carType = "C1";
				} else {
					MCApplication.carType = "C2";
				}
				sendEmptyBackgroundMessage(1048833);
			}
		}).show();
	}

	public void next(View view) {
		// The type dialog is offered only when there is no user or no license type and no car type
		// has been picked yet. Otherwise the order screen opens with course 2 or 3, taken from the
		// iv1 selection.
		if ((user != null && TextUtils.isEmpty(user.getLicenseType())) || user == null) {
			if (MCApplication.carType == null) {
				showTypeDialog();
			} else {
				Intent intent = new Intent(HomeActivity.this, OrderActivity.class);
				intent.putExtra("course", iv1.isSelected() ? 2 : 3);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(HomeActivity.this, OrderActivity.class);
			intent.putExtra("course", iv1.isSelected() ? 2 : 3);
			startActivity(intent);
		}
	}

	public void location(View v) {
		// A one-shot fix that only re-centres the map. Unlike the startup chain, it does not look
		// up the city code or fetch nearby users.
		new BdLocationManager().start(this, new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					MCApplication.bdLocation = location;
					sendEmptyUiMessage(1048832);
				}
			}
		});
	}

	// for receive customer msg
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.exc.xue.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The priority affects only the order among receivers of ordered broadcasts for this
		// action.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Messages for this action are only logged; nothing on screen changes.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);

				LogUtils.e(messge.toString());
			}
		}
	}

}
