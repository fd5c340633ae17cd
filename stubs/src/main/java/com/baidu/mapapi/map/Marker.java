// Stand-in for the Baidu map SDK (not served by Maven Central): a marker on a BaiduMap, shown as a
// round dot of its icon on the MapView (tagged with the marker); a tap on the dot is a tap on the
// marker.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final BaiduMap map;
	private LatLng position;
	final BitmapDescriptor icon;
	final ImageView dot;

	Marker(final BaiduMap map, LatLng position, BitmapDescriptor icon) {
		this.map = map;
		this.position = position;
		this.icon = icon;
		dot = new ImageView(map.mapView.getContext()) {
			@Override
			protected void onDraw(Canvas canvas) {
				Path round = new Path();
				round.addCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, Path.Direction.CW);
				canvas.clipPath(round);
				super.onDraw(canvas);
			}
		};
		if (icon != null) {
			dot.setImageResource(icon.resourceId);
		}
		dot.setScaleType(ImageView.ScaleType.FIT_XY);
		int size = Math.round(24 * dot.getResources().getDisplayMetrics().density);
		dot.setLayoutParams(new FrameLayout.LayoutParams(size, size));
		dot.setTag(this);
		dot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.clickMarker(Marker.this);
			}
		});
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		dot.requestLayout();
	}

	public void remove() {
		map.markers.remove(this);
		map.mapView.removeView(dot);
	}
}
