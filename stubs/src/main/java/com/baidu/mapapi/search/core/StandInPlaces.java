// Stand-in helper for the Baidu search SDK (com.baidu.mapapi.search): not an SDK class. The
// remote search service can't be had, so reverse geocoding and suggestions answer from this small
// in-memory list of places, on the main thread.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class StandInPlaces {
	/** city, name, address, latitude, longitude */
	private static final Object[][] PLACES = {
			{ "北京市", "天安门广场", "北京市东城区东长安街", 39.9055, 116.3976 },
			{ "北京市", "王府井百货", "北京市东城区王府井大街255号", 39.9143, 116.4109 },
			{ "北京市", "北京站", "北京市东城区毛家湾胡同甲13号", 39.9029, 116.4270 },
			{ "北京市", "中关村广场", "北京市海淀区中关村大街27号", 39.9831, 116.3162 },
			{ "上海市", "人民广场", "上海市黄浦区人民大道120号", 31.2317, 121.4726 },
	};

	private StandInPlaces() {
	}

	/** the places within metres of the point, nearest first */
	public static List<PoiInfo> near(LatLng p, double metres) {
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		for (Object[] row : PLACES) {
			PoiInfo poi = poi(row);
			if (distance(p, poi.location) <= metres) {
				int i = 0;
				while (i < list.size() && distance(p, list.get(i).location) < distance(p, poi.location)) {
					i++;
				}
				list.add(i, poi);
			}
		}
		return list;
	}

	/** the places of the city whose name or address holds the keyword */
	public static List<PoiInfo> matching(String city, String keyword) {
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		for (Object[] row : PLACES) {
			PoiInfo poi = poi(row);
			if ((city == null || city.equals(row[0])) && keyword != null && !keyword.isEmpty()
					&& (poi.name.contains(keyword) || poi.address.contains(keyword))) {
				list.add(poi);
			}
		}
		return list;
	}

	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static PoiInfo poi(Object[] row) {
		PoiInfo poi = new PoiInfo();
		poi.name = (String) row[1];
		poi.address = (String) row[2];
		poi.location = new LatLng((Double) row[3], (Double) row[4]);
		return poi;
	}

	private static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLon = Math.toRadians(b.longitude - a.longitude) * Math.cos(Math.toRadians(a.latitude));
		return 6371000 * Math.sqrt(dLat * dLat + dLon * dLon);
	}
}
