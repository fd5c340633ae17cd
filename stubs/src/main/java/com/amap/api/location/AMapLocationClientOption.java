// Stand-in for the AMap location SDK (com.amap.api.location), which Maven Central does not serve.
package com.amap.api.location;

/**
 * Location settings; only onceLocation is read here, making AMapLocationClient stop after one
 * report.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {Hight_Accuracy}

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true;
    private boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }
}
