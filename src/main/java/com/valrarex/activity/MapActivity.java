/*
 * Builds the map in onCreate from the Intent extras, then forwards each lifecycle callback to the
 * MapView, which needs them to draw and release its resources.
 */
package com.valrarex.activity;

import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.valrarex.R;
import com.valrarex.utils.AppUtils;
import com.valrarex.view.MyAppTitle;

/**
 * A training ground on AMap's 2D map: a marker at the extras "lat"/"lon" (Strings) with the
 * extras "name" as its title and "address" as its snippet, shown with the camera on it.
 */
public class MapActivity extends BaseActivity {

    private MapView mapView;
    /**
     * Kept so the info window can stay open over the marker.
     */
    Marker marker;

    @Override
    public int getContentViewID() {
        return R.layout.activity_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("name");
        AppUtils.setMyAppTitle(this, (MyAppTitle) findViewById(R.id.app_title), name == null ? "地图" : name);
        mapView = (MapView) findViewById(R.id.map_view);
        // The MapView gets the saved state before getMap(), which the map needs before its first
        // use.
        mapView.onCreate(savedInstanceState);
        AMap map = mapView.getMap();
        // "lat" and "lon" come as Strings and are parsed here; e.g. "39.9" and "116.4" become the
        // point.
        LatLng point = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")),
                Double.parseDouble(getIntent().getStringExtra("lon")));
        marker = map.addMarker(new MarkerOptions().position(point).title(name).snippet(getIntent().getStringExtra("address")));
        marker.showInfoWindow();
        // Level 16 centres the camera on the point at street scale.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 16));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // Pause and destroy reach the MapView before super, the reverse of resume's order.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
