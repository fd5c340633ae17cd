// Stand-in for the Baidu map SDK (not served by Maven Central): keeps markers, centre, zoom and
// the info window in memory; the info window's view is added to the MapView so it can be tapped.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	final List<Marker> markers = new ArrayList<Marker>();
	private final MapView mapView;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private LatLng center;
	private float zoom = 12f;
	private InfoWindow infoWindow;
	private LatLng myLocation;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker m = new Marker(this, options.position, options.icon);
		markers.add(m);
		return m;
	}

	public void clear() {
		markers.clear();
		hideInfoWindow();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setMapStatus(LatLng center, float zoom) {
		if (center != null) {
			this.center = center;
		}
		if (zoom > 0) {
			this.zoom = zoom;
		}
	}

	public LatLng getCenter() {
		return center;
	}

	public float getZoom() {
		return zoom;
	}

	public void setMyLocationData(LatLng point) {
		myLocation = point;
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		mapView.addView(window.view);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	/** Test hook: the markers on the map. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** Test hook: a tap on a marker. */
	public void clickMarker(Marker marker) {
		if (markerClickListener != null) {
			markerClickListener.onMarkerClick(marker);
		}
	}

	/** Test hook: a tap on the map. */
	public void clickMap(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}
}
