package com.valrarex.extras.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * One Baidu location fix: start() asks for a fix and stops after the first one.
 */
public class BdLocationManager {

	private LocationClient client;

	public void start(Context context, final BDLocationListener listener) {
		client = new LocationClient(context.getApplicationContext());
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				client.stop();
				listener.onReceiveLocation(location);
			}
		});
		client.start();
	}
}
