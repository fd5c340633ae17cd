// Stand-in for the AMap search SDK (com.amap.api.services), which Maven Central does not serve.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Reverse-geocode answer; this stub keeps only province, city, formatted address and POIs.
 */
public class RegeocodeAddress {
    private final String province, city, formatAddress;
    private final List<PoiItem> pois;

    RegeocodeAddress(String province, String city, String formatAddress, List<PoiItem> pois) {
        this.province = province;
        this.city = city;
        this.formatAddress = formatAddress;
        this.pois = pois;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
