/*
 * Lets the user pick a place on the map and save it to the server as their house, company or
 * default address. Typing in the field runs suggestion searches that fill the list. Tapping the
 * map runs a reverse geocode. Choosing a list row, a map point or the my-location label sets
 * currentPoiInfo, moves the single marker and writes the address into the field. Confirm posts the
 * save to the background handler; on success a second background step reloads the area, stores it
 * on the current user and finishes with RESULT_OK. The isNeedLoadData flag lets code write to the
 * field without starting another search.
 */
package com.valrarex.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.valrarex.R;
import com.valrarex.app.MCApplication;
import com.valrarex.entity.AreaEntity;
import com.valrarex.extras.map.BaseMap;
import com.valrarex.extras.map.BdLocationManager;
import com.valrarex.protocol.AddAddrTask;
import com.valrarex.protocol.GetAddressListTask;
import com.valrarex.ui.adapter.PoiInfoAdapter;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.PreferenceUtils;
import com.valrarex.utils.ToastUtils;
import com.valrarex.utils.UserManager;
import com.framework.base.AppException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SearchAddActivity extends BaseMap
		implements
		OnClickListener,
		TextWatcher {

	/** 控制按钮 */
	@ViewInject(R.id.controll_view)
	private View controllView;

	/**
	 * Root layout whose height is compared with the window's to tell whether the soft keyboard is
	 * open.
	 */
	@ViewInject(R.id.root)
	private View root;

	/** 输入框 */
	@ViewInject(R.id.et)
	private EditText et;

	/** Poi列表 */
	@ViewInject(R.id.lv)
	private ListView listView;

	/**
	 * Rows for the list; search and reverse geocode results are all converted to SuggestionInfo
	 * before being added here.
	 */
	private PoiInfoAdapter adapter;

	/**
	 * The only pick marker; created together with bitmap on the first showOverlay call and only
	 * moved after that.
	 */
	private Marker marker;

	private BitmapDescriptor bitmap;

	/** 确认按钮 */
	@ViewInject(R.id.tv_right)
	private TextView titleRight;

	@ViewInject(R.id.my_loc)
	private TextView myLoc;

	/**
	 * Place chosen for saving; confirm does nothing while this is null, and the save step reads
	 * key, district and pt from it.
	 */
	private SuggestionResult.SuggestionInfo currentPoiInfo;
	
	/**
	 * Place built from the first location fix and reused by the my-location label; null until a
	 * fix has arrived.
	 */
	private SuggestionResult.SuggestionInfo myCurrentInfo;

	/** 用户所在城市 */
	private String city;

	/**
	 * When false, the next onTextChanged only sets it back to true, so text written by code does
	 * not start a search that would replace the list.
	 */
	private boolean isNeedLoadData = true;

	/**
	 * From the intent extra "type", -1 if absent: 1 uses the house area, 2 the company area and 0
	 * the default area.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_add);
		ViewUtils.inject(this);
		setTitle("e学车");
		setBackBackground(R.drawable.img_sample_back);

		type = getIntent().getIntExtra("type", -1);

		titleRight.setText("确认");
		titleRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm is ignored until a place has been picked.
				if (currentPoiInfo != null) {
					// The save runs as background message 1048833 in handleBackgroundMessage.
					sendEmptyBackgroundMessage(1048833);
				}
			}
		});

		et.addTextChangedListener(this);

		initMap();

		listView.setPadding(10, 10, 10, 10);
		adapter = new PoiInfoAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AppUtils.hideSoftInput(SearchAddActivity.this);
				showView();
				showOverlay(((SuggestionResult.SuggestionInfo) adapter
						.getItem(position)).pt);
				currentPoiInfo = (SuggestionResult.SuggestionInfo) adapter
						.getItem(position);
				// Cleared so that the setText in setInputPoiInfo does not start a new suggestion
				// search.
				isNeedLoadData = false;
				setInputPoiInfo();
			}
		});
		listView.setFocusable(true);

		// Shows the last stored address string until a fresh location fix arrives.
		myLoc.setText(PreferenceUtils.getString(this, "my.location"));

		// city limits suggestion searches; it is taken again whenever a new fix is handled.
		city = MCApplication.bdLocation.getCity();

		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Space taken by the keyboard, e.g. root view 1920 minus layout 1100 gives
						// 820, above 100, so the keyboard counts as open.
						int heightDiff = root.getRootView().getHeight()
								- root.getHeight();
						if (heightDiff > 100) { // 说明键盘是弹出状态
							// With the keyboard open the control bar is hidden only while the list
							// has rows to show.
							if (adapter.getCount() > 0) {
								hideView();
							} else {
								showView();
							}
						} else { // 说明键盘是隐藏状态
							showView();
						}
					}
				});

		// Map taps and POI taps both move the marker there and ask for a reverse geocode;
		// onGetReverseGeoCodeResult then fills the list and the field.
		setOnMapClickListener(new OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				showOverlay(mapPoi.getPosition());
				getReverseGeoCode(mapPoi.getPosition());
				return false;
			}

			@Override
			public void onMapClick(LatLng location) {
				showOverlay(location);
				getReverseGeoCode(location);
			}
		});

		// Without the "center" extra, or when the user has no default area, a location fix is
		// requested; otherwise the map opens on the default area, which is preselected so confirm
		// works at once.
		if (!getIntent().getBooleanExtra("center", false))
			sendEmptyBackgroundMessage(1048832);
		else {
			AreaEntity area = UserManager.getInstance().getUser()
					.getDefaultArea();
			if (area != null) {
				animateToLatLng(area.getLatitude(), area.getLongitude());
				showOverlay(new LatLng(area.getLatitude(), area.getLongitude()));
				// isNeedLoadData is still true here, so this setText also starts a suggestion
				// search for the stored address.
				et.setText(area.getAddr());
				currentPoiInfo = new SuggestionResult.SuggestionInfo();
				currentPoiInfo.key = area.getAddr();
				currentPoiInfo.pt = new LatLng(area.getLatitude(), area.getLongitude());
			} else {
				sendEmptyBackgroundMessage(1048832);
			}
		}

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		super.onGetReverseGeoCodeResult(result);
		if (isHaveResult(result.error)) {
			List<PoiInfo> list = result.getPoiList();
			// No nearby POIs: the selection, list and field are all cleared, so confirm does
			// nothing until the next pick.
			if (list == null || list.isEmpty()) {
				currentPoiInfo = null;
				adapter.clearDatas();
				et.setText("");
				return;
			}
			// Each POI's name goes to district and its address to key, so setInputPoiInfo shows
			// the address and falls back to the name.
			List<SuggestionInfo> slist = new ArrayList<SuggestionResult.SuggestionInfo>();
			for (PoiInfo in : list) {
				SuggestionInfo info = new SuggestionInfo();
				info.district = in.name;
				info.pt = in.location;
				info.key = in.address;
				slist.add(info);
			}
			if (slist == null || slist.isEmpty())
				return;
			// The first nearby POI is preselected and written to the field without a new search.
			currentPoiInfo = slist.get(0);
			isNeedLoadData = false;
			setInputPoiInfo();
			adapter.clearDatas();
			adapter.addDatas(slist);
			adapter.notifyDataSetChanged();
		}
	}

	@OnClick(R.id.my_loc)
	public void myLoc(View view) {
		// Selects the place from the first location fix; while no fix has arrived this is null and
		// confirm stays inactive.
		this.currentPoiInfo = myCurrentInfo;
		animateToLatLng(MCApplication.bdLocation);
		isNeedLoadData = false;
		setInputPoiInfo();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * At most one marker exists: it is made on first use and moved afterwards, then the map is
	 * centred on pt.
	 */
	private void showOverlay(LatLng pt) {
		if (bitmap == null) {
			bitmap = getBitmapDescriptor(R.drawable.img_cc);
			marker = addOverlayMarker(pt, bitmap);
		} else {
			updateMakerPosition(marker, pt);
		}
		animateToLatLng(pt);
	}

	private void setInputPoiInfo() {
		if (currentPoiInfo != null) {
			// Prefers key (the address) and falls back to district (the POI name or located
			// address string).
			if (!TextUtils.isEmpty(currentPoiInfo.key)) {
				et.setText(currentPoiInfo.key);
			} else {
				et.setText(currentPoiInfo.district);
			}
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// Location fix ready: coordinates and address are stored in preferences as strings, the
		// map is centred, the location overlay drawn and the label refreshed.
		case 1048832:
			double latitude = MCApplication.bdLocation.getLatitude();
			double longtitude = MCApplication.bdLocation.getLongitude();
			PreferenceUtils.setString(this, "latitude", latitude + "");
			PreferenceUtils.setString(this, "longitude", longtitude + "");
			PreferenceUtils.setString(this, "my.location",
					MCApplication.bdLocation.getAddrStr());
			animateToLatLng(latitude, longtitude);
			showMyLocationOverlay(MCApplication.bdLocation);
			myLoc.setText(PreferenceUtils.getString(this, "my.location"));

			city = MCApplication.bdLocation.getCity();
			// Only the first fix builds myCurrentInfo; later fixes update city but leave this
			// entry as it was.
			if (myCurrentInfo == null) {
				myCurrentInfo = new SuggestionInfo();
				myCurrentInfo.district = MCApplication.bdLocation.getAddrStr();
				myCurrentInfo.pt = new LatLng(MCApplication.bdLocation.getLatitude(), MCApplication.bdLocation.getLongitude());
				myCurrentInfo.city = MCApplication.bdLocation.getCity();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			// Each non-null fix from the location client is stored in the application and passed
			// on as UI message 1048832.
			BdLocationManager bdLocationManager = new BdLocationManager();
			bdLocationManager.start(this, new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					if (location != null) {
						MCApplication.bdLocation = location;
						sendEmptyUiMessage(1048832);
					}
				}

			});
			break;
		case 1048833:
			try {
				// id stays null when the user has no area of the matching type or type is another
				// value.
				String id = null;
				if (this.type == 1 && UserManager.getInstance().getUser().getHouseArea() != null)
					id = UserManager.getInstance().getUser().getHouseArea()
							.getId() + "";
				else if (this.type == 2 && UserManager.getInstance().getUser().getCompanyArea() != null)
					id = UserManager.getInstance().getUser().getCompanyArea()
							.getId() + "";
				else if (this.type == 0 && UserManager.getInstance().getUser().getDefaultArea() != null)
					id = UserManager.getInstance().getUser().getDefaultArea()
							.getId() + "";
				// Sent text is key with district in brackets, e.g. key "5 Main St" and district
				// "Central Park" give "5 Main St(Central Park)"; with an empty key only district
				// is used.
				String addr = currentPoiInfo.key;
				if (TextUtils.isEmpty(addr))
					addr = currentPoiInfo.district;
				else if (!TextUtils.isEmpty(currentPoiInfo.district))
					addr += "(" + currentPoiInfo.district + ")";
				AddAddrTask.CommonResponse response = new AddAddrTask().request(
						PreferenceUtils.getString(this, "uid"), id, this.type,
						addr, currentPoiInfo.pt.latitude,
						currentPoiInfo.pt.longitude);
				// On success the saved point is published to the application and step 1048834
				// reloads the area.
				if (response != null && response.isOk()
						&& response.isStatusOk()) {
					sendEmptyBackgroundMessage(1048834);
					MCApplication.updateAddrLatLng = new LatLng(currentPoiInfo.pt.latitude,
							currentPoiInfo.pt.longitude);
					break;
				}
				// A server message is shown as a toast instead of the generic error; other
				// failures, including AppException, fall through to showHttpError.
				if (response != null && !TextUtils.isEmpty(response.getMsg())) {
					ToastUtils.show(response.getMsg());
					break;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			showHttpError();
			break;
		case 1048834:
			try {
				com.valrarex.protocol.GetAddressListTask.CommonResponse response = new GetAddressListTask()
						.request(PreferenceUtils.getString(this, "uid"),
								this.type);
				// The returned area replaces the user's area of the matching type, and type 0 also
				// sets the application's updateDefaultAddr flag; the screen closes only after this
				// succeeds.
				if (response != null && response.isOk()
						&& response.isStatusOk() && response.area != null) {
					if (this.type == 1)
						UserManager.getInstance().getUser()
								.setHouseArea(response.area);
					else if (this.type == 2)
						UserManager.getInstance().getUser()
								.setCompanyArea(response.area);
					else if (this.type == 0) {
						UserManager.getInstance().getUser()
								.setDefaultArea(response.area);
						MCApplication.updateDefaultAddr = true;
					}
					setResult(RESULT_OK);
					finish();
					break;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			showHttpError();
			break;
		}
	}

	@Override
	protected void initMap() {
		super.initMap();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Skips exactly one change after code set the field, then searches resume on the next
		// edit.
		if (!isNeedLoadData) {
			isNeedLoadData = true;
		} else {
			if (TextUtils.isEmpty(s.toString())) {
				showView();
				adapter.clearDatas();
				adapter.notifyDataSetChanged();
			} else {
				// Results arrive in onGetSuggestionResult.
				searchSuggestion((new SuggestionSearchOption().city(city)
						.keyword(getValue(et))));
			}
		}
	}

	/**
	 * 隐藏控制按钮
	 */
	private void hideView() {
		if (controllView.getVisibility() == View.VISIBLE)
			controllView.setVisibility(View.GONE);
	}

	/**
	 * 显示控制按钮
	 */
	private void showView() {
		if (controllView.getVisibility() == View.GONE)
			controllView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		super.onGetSuggestionResult(result);
		// The field may have been cleared while the search ran; the result is then dropped.
		if (TextUtils.isEmpty(getValue(et))) {
			showView();
			adapter.clearDatas();
			adapter.notifyDataSetChanged();
		} else {
			try {
				if (isHaveResult(result.error)) {
					List<SuggestionInfo> list = result.getAllSuggestions();
					List<SuggestionInfo> res = new ArrayList<SuggestionResult.SuggestionInfo>();
					if (list != null && !list.isEmpty()) {
						for (SuggestionInfo in : list) {
							// Entries without a point are left out because the marker and the save
							// need pt.
							if (in.pt != null) {
								res.add(in);
							}
						}
					}
					if (res == null || res.isEmpty()) {

					} else {
						adapter.clearDatas();
						adapter.addDatas(res);
						adapter.notifyDataSetChanged();
						hideView();
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// No usable suggestions or an exception: the list is emptied and the controls shown.
			adapter.clearDatas();
			adapter.notifyDataSetChanged();
			showView();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		super.onGetPoiResult(result);
		if (TextUtils.isEmpty(getValue(et))) {
			showView();
			adapter.clearDatas();
			adapter.notifyDataSetChanged();
		} else {
			try {
				if (isHaveResult(result.error)) {
					List<PoiInfo> list = result.getAllPoi();
					List<SuggestionInfo> slist = new ArrayList<SuggestionResult.SuggestionInfo>();
					// POIs are converted as in the reverse geocode; the first is selected at once,
					// with the keyboard hidden, the marker moved and the field filled without a
					// new search.
					for (PoiInfo in : list) {
						SuggestionInfo info = new SuggestionInfo();
						info.district = in.name;
						info.pt = in.location;
						info.key = in.address;
						slist.add(info);
					}
					if (slist == null || slist.isEmpty()) {

					} else {
						adapter.clearDatas();
						adapter.addDatas(slist);
						adapter.notifyDataSetChanged();
						AppUtils.hideSoftInput(SearchAddActivity.this);
						showView();
						showOverlay(((SuggestionInfo) adapter.getItem(0)).pt);
						currentPoiInfo = (SuggestionInfo) adapter.getItem(0);
						isNeedLoadData = false;
						setInputPoiInfo();
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			adapter.clearDatas();
			adapter.notifyDataSetChanged();
			showView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the marker icon if one was created.
		if (bitmap != null)
			bitmap.recycle();
	}
}
