// Stand-in for the AMap location SDK (com.amap.api.location), which Maven Central does not serve.
// There is no device position here: startLocation reports, on the main looper, the position the
// setting gives: setTestLocation/setTestError (tests, start command), else the system properties
// "amap.lat"/"amap.lon"/"amap.citycode", else a plain default (Beijing centre, city code 010).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static Double testLat, testLon;
    private static String testCityCode;
    private static int testErrorCode;
    private static String testErrorInfo;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    /** Sets the position every client reports from now on (null lat/lon: back to the default). */
    public static void setTestLocation(Double latitude, Double longitude, String cityCode) {
        testLat = latitude;
        testLon = longitude;
        testCityCode = cityCode;
    }

    /** Makes every client report this error (code 0: report positions again). */
    public static void setTestError(int errorCode, String errorInfo) {
        testErrorCode = errorCode;
        testErrorInfo = errorInfo;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || listener == null) return;
                if (option.isOnceLocation()) started = false;
                listener.onLocationChanged(current());
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    /** Releases the client: it reports nothing more. */
    public void onDestroy() {
        started = false;
        listener = null;
    }

    private static AMapLocation current() {
        if (testErrorCode != 0) return new AMapLocation(0, 0, "", testErrorCode, testErrorInfo);
        double lat = testLat != null ? testLat : Double.parseDouble(System.getProperty("amap.lat", "39.9087"));
        double lon = testLon != null ? testLon : Double.parseDouble(System.getProperty("amap.lon", "116.3975"));
        String code = testCityCode != null ? testCityCode : System.getProperty("amap.citycode", "010");
        return new AMapLocation(lat, lon, code, 0, "success");
    }
}
