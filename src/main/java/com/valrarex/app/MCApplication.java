package com.valrarex.app;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.utils.PreferenceUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one Application of the manifest: it serves every screen of the app through its chain
 * (BaseApplication, App, the in-house library's BaseApplication).
 */
public class MCApplication extends BaseApplication {

	/** the last location fix */
	public static BDLocation bdLocation;
	/** the server's city code (from Common/get_city_code) */
	public static int cityCode;
	/** licence type chosen while logged out (C1/C2) */
	public static String carType;
	/** subject 2 or 3 */
	public static int course;
	/** one-shot flags and values read by HomeActivity.onResume */
	public static LatLng updateAddrLatLng;
	public static boolean updateDefaultAddr;
	public static boolean refressAround;
	public static boolean showTypeDialog;
	/** open ui screens (added and removed by BaseNavigationFragmentActivity) */
	public static List<BaseNavigationFragmentActivity> activities = new CopyOnWriteArrayList<BaseNavigationFragmentActivity>();

	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
		JPushInterface.init(this);
		togglePushEnable(PreferenceUtils.getBoolean(this, "message", true));
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	/** push on or off (SettingActivity keeps the choice in pref "message") */
	public void togglePushEnable(boolean enable) {
		if (enable) {
			JPushInterface.resumePush(this);
		} else {
			JPushInterface.stopPush(this);
		}
	}
}
