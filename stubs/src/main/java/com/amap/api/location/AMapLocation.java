// Stand-in for the AMap location SDK (com.amap.api.location), which Maven Central does not serve.
// A fix (or an error) as AMapLocationClient reports it.
package com.amap.api.location;

public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final String cityCode;
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(double latitude, double longitude, String cityCode, int errorCode, String errorInfo) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityCode = cityCode;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCityCode() {
        return cityCode;
    }

    /** 0 means a fix was obtained. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
