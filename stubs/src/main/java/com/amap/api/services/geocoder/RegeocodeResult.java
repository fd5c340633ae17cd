// Stand-in for the AMap search SDK (com.amap.api.services), which Maven Central does not serve.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;
    private final RegeocodeQuery query;

    RegeocodeResult(RegeocodeAddress address, RegeocodeQuery query) {
        this.address = address;
        this.query = query;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return query;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
