// Stand-in helper for the AMap search SDK (com.amap.api.services): not an SDK class. The remote
// search service can't be had, so the geocoder and input tips answer from this small in-memory
// list of cities and places.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public final class StandInPlaces {
    /** province, city, district, latitude, longitude of each city centre, AMap's city code. */
    private static final Object[][] CITIES = {
            {"北京市", "北京市", "东城区", 39.9087, 116.3975, "010"},
            {"上海市", "上海市", "黄浦区", 31.2304, 121.4737, "021"},
            {"广东省", "广州市", "越秀区", 23.1291, 113.2644, "020"},
            {"广东省", "深圳市", "福田区", 22.5431, 114.0579, "0755"},
            {"浙江省", "杭州市", "上城区", 30.2741, 120.1551, "0571"},
            {"湖北省", "武汉市", "江汉区", 30.5928, 114.3055, "027"},
    };
    /** name suffix, street, offset north and east of the centre in degrees. */
    private static final Object[][] PLACES = {
            {"人民广场", "中山路1号", 0.0010, 0.0005},
            {"火车站", "站前路8号", -0.0020, 0.0015},
            {"驾校训练场", "学府路66号", 0.0025, -0.0020},
            {"市民中心", "市府大道2号", -0.0008, -0.0030},
            {"科技园", "创新路18号", 0.0300, 0.0400},
    };

    public static final class City {
        public final String province, city, district, code;
        public final LatLonPoint centre;

        City(Object[] row) {
            province = (String) row[0];
            city = (String) row[1];
            district = (String) row[2];
            centre = new LatLonPoint((Double) row[3], (Double) row[4]);
            code = (String) row[5];
        }
    }

    private StandInPlaces() {
    }

    public static List<City> cities() {
        List<City> list = new ArrayList<>();
        for (Object[] row : CITIES) list.add(new City(row));
        return list;
    }

    /** The listed city whose centre is nearest to the point. */
    public static City nearestCity(LatLonPoint p) {
        City best = null;
        for (City c : cities())
            if (best == null || metres(p, c.centre) < metres(p, best.centre)) best = c;
        return best;
    }

    /** The listed city of that name ("深圳" or "深圳市") or city code ("0755"), or null. */
    public static City city(String name) {
        if (name == null || name.isEmpty()) return null;
        for (City c : cities())
            if (c.city.startsWith(name.replace("市", "")) || c.code.equals(name)) return c;
        return null;
    }

    /** Every place of the city, as a POI. */
    public static List<PoiItem> places(City c) {
        List<PoiItem> list = new ArrayList<>();
        for (int i = 0; i < PLACES.length; i++) {
            Object[] p = PLACES[i];
            LatLonPoint at = new LatLonPoint(c.centre.getLatitude() + (Double) p[2], c.centre.getLongitude() + (Double) p[3]);
            list.add(new PoiItem(c.city + i, at, c.city.replace("市", "") + p[0], c.district + p[1]));
        }
        return list;
    }

    /** Rough distance in metres, good enough for radii of a few km. */
    public static double metres(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude()));
        return 6371000 * Math.sqrt(dLat * dLat + dLon * dLon);
    }
}
