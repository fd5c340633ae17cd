// Stand-in for the AMap search SDK (com.amap.api.services), which Maven Central does not serve.
// Reverse geocoding answers, on the main looper with code 1000 (success), the nearest city of
// StandInPlaces' in-memory list and its places within the query's radius, nearest first.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Answers reverse-geocode queries from StandInPlaces' fixed city list instead of a remote service,
 * always with code 1000. The result is computed during the call and only delivered later on the
 * main looper, to whichever listener is set by then.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeResult result = regeocode(query);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRegeocodeSearched(result, 1000);
            }
        });
    }

    private static RegeocodeResult regeocode(RegeocodeQuery query) {
        final LatLonPoint p = query.point;
        StandInPlaces.City c = StandInPlaces.nearestCity(p);
        List<PoiItem> pois = new ArrayList<>();
        for (PoiItem poi : StandInPlaces.places(c))
            if (StandInPlaces.metres(p, poi.getLatLonPoint()) <= query.radius) pois.add(poi);
        Collections.sort(pois, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Double.compare(StandInPlaces.metres(p, a.getLatLonPoint()), StandInPlaces.metres(p, b.getLatLonPoint()));
            }
        });
        String near = pois.isEmpty() ? "" : pois.get(0).getTitle() + "附近";
        String cityPart = c.province.equals(c.city) ? c.city : c.province + c.city;
        return new RegeocodeResult(new RegeocodeAddress(c.province, c.city, cityPart + c.district + near, pois), query);
    }
}
