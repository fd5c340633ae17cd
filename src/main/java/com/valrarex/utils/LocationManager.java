/*
 * Gets a single device location fix through the AMap location client for an Activity and reports
 * it through a LocationCallback. startLocation stores the callback, then either starts locating at
 * once or first asks for coarse location permission through PermissionUtils. A grant leads to
 * doStartLocation. A denial shows an explanatory dialog whose positive button asks again with the
 * same callback. The last successful coordinates are kept in latitude and longitude.
 */
package com.valrarex.utils;

import android.Manifest;
import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationManager {
    private double latitude;
    private double longitude;
    private Activity activity;

    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Error code 0 means success. A null result reaches neither callback method.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                if (callback != null)
                    callback.onLocationFetched(latitude, longitude);
            } else {
                if (callback != null && aMapLocation != null)
                    callback.onError(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
            }
        }
    };

    PermissionUtils.PermissionCallback permissionCallback = new PermissionUtils.PermissionCallback() {
        @Override
        public void permissionGranted() {
            doStartLocation();
        }

        @Override
        public void permissionDenied() {
            DialogUtils.showDialog(activity, "请允许定位权限", "好好学车需要获取您的位置信息以便为您安排合适的城市与教练，请允许该权限。"
                    , new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositiveClicked() {
                            // Asks again with the same permissionCallback, so a further denial
                            // shows the dialog again.
                            PermissionUtils.requestPermission(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, permissionCallback);
                        }
                    });
        }
    };
    private AMapLocationClient aMapLocationClient;
    private LocationCallback callback;

    public LocationManager(Activity activity) {
        this.activity = activity;
    }


    public void doStartLocation() {
        // Stops and destroys any earlier client before making a new one, so each LocationManager
        // keeps only one client.
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }
        aMapLocationClient = new AMapLocationClient(this.activity);
        aMapLocationClient.setLocationListener(aMapLocationListener);
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        aMapLocationClientOption.setNeedAddress(true);
        // Once-location mode asks for a single fix rather than periodic updates.
        aMapLocationClientOption.setOnceLocation(true);
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
        aMapLocationClient.startLocation();
    }

    public void startLocation(LocationCallback callback) {
        // The callback is replaced on every call, and the listener reads it when a result arrives,
        // so results go to the latest caller.
        this.callback = callback;
        if (PermissionUtils.shouldRequestPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION))
            PermissionUtils.requestPermission(this.activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, permissionCallback);
        else doStartLocation();
    }

    public interface LocationCallback {
        void onLocationFetched(double latitude, double longitude);

        void onError(int errorCode, String erroMsg);
    }
}
