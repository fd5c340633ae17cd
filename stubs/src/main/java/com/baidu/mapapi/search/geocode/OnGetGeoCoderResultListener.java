// Stand-in for the Baidu search SDK (not served by Maven Central): the geocoder's callback.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
