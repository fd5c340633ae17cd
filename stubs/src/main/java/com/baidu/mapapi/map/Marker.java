// Stand-in for the Baidu map SDK (not served by Maven Central): a marker on a BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final BaiduMap map;
	private LatLng position;
	final BitmapDescriptor icon;

	Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
		this.map = map;
		this.position = position;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void remove() {
		map.markers.remove(this);
	}
}
