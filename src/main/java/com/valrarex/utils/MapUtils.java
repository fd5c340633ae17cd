/*
 * Reverse-geocodes coordinates through the AMap search SDK and extracts a city name. queryCityName
 * sends an asynchronous query and passes the raw result and status code to the caller's listener.
 * getCityName then reads the city from that result, falling back to the province when the city
 * field is empty.
 */
package com.valrarex.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

public class MapUtils {
    public static void queryCityName(Context context, double latitude, double longitude, OnRegeocodeSearchListener callback) {
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            // The result is forwarded whatever its code, so the listener also receives failures
            // and should check code before using result.
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                Log.e("AAA", "onRegeocodeSearched(): code | result = " + code + " " + result);

                if (callback != null)
                    callback.onRegeocodeSearched(result, code);
            }

            // No forward geocoding is requested here, so this callback only logs.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                Log.e("AAA", "onGeocodeSearched(): code | result = " + i + " " + geocodeResult);
            }
        });
        // 以 GPS 坐标系、500 米范围进行逆地理编码
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 500, "gps");
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    public static String getCityName(RegeocodeResult result) {
        // result and its address must be non-null. An empty city string returns the province
        // instead.
        final RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
        return !TextUtils.isEmpty(regeocodeAddress.getCity()) ? regeocodeAddress.getCity() : regeocodeAddress.getProvince();
    }

    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult geocodeResult, int i);
    }

    public interface OnRegeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i);
    }
}
