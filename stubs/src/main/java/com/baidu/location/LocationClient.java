// Stand-in for the Baidu location SDK (not served by Maven Central). There is no positioning
// here: start() reports the fix set with setLocation (a test hook; by default a fixed point) to
// the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static BDLocation next = defaultLocation();
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	/** Test hook: the fix the next start() reports; null reports none. */
	public static void setLocation(BDLocation location) {
		next = location;
	}

	private static BDLocation defaultLocation() {
		BDLocation l = new BDLocation();
		l.setLatitude(39.915);
		l.setLongitude(116.404);
		l.setCity("北京市");
		l.setAddrStr("北京市东城区");
		return l;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		final BDLocation fix = next;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (started && fix != null) {
					for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
						l.onReceiveLocation(fix);
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
