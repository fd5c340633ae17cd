// Stand-in for the Baidu map SDK (not served by Maven Central): keeps markers, centre, zoom and
// the info window in memory; the markers' dots and the info window's view are added to the MapView
// and laid out at their points by a linear projection: the centre in the view's middle, 256 px
// (dp) per 360 degrees at zoom 0, doubled at each zoom level.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;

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
	final MapView mapView;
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
		mapView.addView(m.dot, 0);
		return m;
	}

	public void clear() {
		for (Marker m : markers) {
			mapView.removeView(m.dot);
		}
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
		mapView.requestLayout();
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

	/** Lays each marker's dot out centred on its point and the info window above its point, whole in the view. */
	void place() {
		for (Marker m : markers) {
			Point p = toView(m.getPosition());
			int w = m.dot.getMeasuredWidth(), h = m.dot.getMeasuredHeight();
			m.dot.layout(p.x - w / 2, p.y - h / 2, p.x + w - w / 2, p.y + h - h / 2);
		}
		if (infoWindow != null) {
			View v = infoWindow.view;
			Point p = toView(infoWindow.position);
			int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
			int left = Math.max(0, Math.min(p.x - w / 2, mapView.getWidth() - w));
			int top = Math.max(0, Math.min(p.y + infoWindow.yOffset - h, mapView.getHeight() - h));
			v.layout(left, top, left + w, top + h);
		}
	}

	/** The point's place on the view; with no centre set yet, the points are off the view. */
	private Point toView(LatLng point) {
		if (center == null) {
			return new Point(-10000, -10000);
		}
		double scale = 256 * Math.pow(2, zoom) / 360 * mapView.getResources().getDisplayMetrics().density;
		return new Point((int) Math.round(mapView.getWidth() / 2.0 + (point.longitude - center.longitude) * scale),
				(int) Math.round(mapView.getHeight() / 2.0 - (point.latitude - center.latitude) * scale));
	}

	/** Test hook: the markers on the map. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** A tap on a marker: its dot's click (and a test hook). */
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
