package com.valrarex.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.LocationClient;
import com.orhanobut.hawk.Hawk;
import com.valrarex.app.MCApplication;
import com.valrarex.utils.UserManager;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Gen C tests: the server setting, the app's static state, and waiting for the handlers. */
final class CTestSupport {

	private CTestSupport() {
	}

	/** points the app at the stub server and clears what the ui screens keep in statics */
	static void reset() throws Exception {
		Hawk.put("server_url", StubServer.shared().baseUrl());
		UserManager.getInstance().logout();
		MCApplication.bdLocation = null;
		MCApplication.cityCode = 0;
		MCApplication.carType = null;
		MCApplication.course = 0;
		MCApplication.refressAround = false;
		MCApplication.showTypeDialog = false;
		MCApplication.updateDefaultAddr = false;
		MCApplication.updateAddrLatLng = null;
		MCApplication.activities.clear();
		LocationClient.setLocation(beijing());
	}

	static com.baidu.location.BDLocation beijing() {
		com.baidu.location.BDLocation l = new com.baidu.location.BDLocation();
		l.setLatitude(39.915);
		l.setLongitude(116.404);
		l.setCity("北京市");
		l.setAddrStr("北京市东城区");
		return l;
	}

	/** runs the main looper (and lets the background handlers work) until the condition holds */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("condition not reached");
	}
}
