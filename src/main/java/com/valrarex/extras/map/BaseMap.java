/*
 * Gives map screens that extend it a Baidu MapView with helpers for centring, zoom, markers, the
 * info window and searches. initMap() must run after the layout holding R.id.map_view is set and
 * before any other map call, because each helper goes through baiduMap. Reverse geocoding and
 * suggestion search create their Baidu searcher on first use and forward results to overridable
 * hooks, which do nothing here. The activity lifecycle is passed on to the MapView, and onDestroy
 * releases the view and whichever searchers were created.
 */
package com.valrarex.extras.map;

import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.valrarex.R;
import com.valrarex.base.BaseNavigationFragmentActivity;

/**
 * A screen with a Baidu map (the MapView R.id.map_view of its layout): centre, zoom, markers, my
 * location, an info window, reverse geocoding and suggestions (Baidu GeoCoder and
 * SuggestionSearch) with their callbacks.
 */
public class BaseMap extends BaseNavigationFragmentActivity {

	/**
	 * Stays null until initMap(); the lifecycle methods check for that, so a screen that never
	 * calls initMap still resumes and ends normally.
	 */
	protected MapView mapView;
	protected BaiduMap baiduMap;
	private GeoCoder geoCoder;
	private SuggestionSearch suggestionSearch;

	protected void initMap() {
		mapView = (MapView) findViewById(R.id.map_view);
		baiduMap = mapView.getMap();
	}

	public void setOnMarkerClickListener(BaiduMap.OnMarkerClickListener listener) {
		baiduMap.setOnMarkerClickListener(listener);
	}

	public void setOnMapClickListener(BaiduMap.OnMapClickListener listener) {
		baiduMap.setOnMapClickListener(listener);
	}

	/**
	 * Both the coordinate and BDLocation overloads build a LatLng and end in the LatLng version
	 * below.
	 */
	public void animateToLatLng(double latitude, double longitude) {
		animateToLatLng(new LatLng(latitude, longitude));
	}

	public void animateToLatLng(BDLocation location) {
		animateToLatLng(location.getLatitude(), location.getLongitude());
	}

	public void animateToLatLng(LatLng latLng) {
		baiduMap.setMapStatus(latLng, -1);
	}

	/**
	 * Passes no position, only the zoom, through the same setMapStatus call that animateToLatLng
	 * uses.
	 */
	public void setZoom(float zoom) {
		baiduMap.setMapStatus(null, zoom);
	}

	public void showMyLocationOverlay(BDLocation location) {
		baiduMap.setMyLocationData(new LatLng(location.getLatitude(), location.getLongitude()));
	}

	public void clearOverlay() {
		baiduMap.clear();
	}

	public BitmapDescriptor getBitmapDescriptor(int resId) {
		return BitmapDescriptorFactory.fromResource(resId);
	}

	public Marker addOverlayMarker(LatLng latLng, BitmapDescriptor bitmap) {
		return baiduMap.addOverlay(new MarkerOptions().position(latLng).icon(bitmap));
	}

	/**
	 * Moves an existing marker in place instead of adding a new overlay, so the marker count stays
	 * the same.
	 */
	public void updateMakerPosition(Marker marker, LatLng latLng) {
		marker.setPosition(latLng);
	}

	public void showInfoWindow(View view, LatLng latLng, int yOffset) {
		baiduMap.showInfoWindow(new InfoWindow(view, latLng, yOffset));
	}

	public void hideInfoWindow() {
		baiduMap.hideInfoWindow();
	}

	public void getReverseGeoCode(LatLng latLng) {
		// Created once and reused; the listener is attached only at creation, so later calls just
		// send new requests.
		if (geoCoder == null) {
			geoCoder = GeoCoder.newInstance();
			geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					BaseMap.this.onGetReverseGeoCodeResult(result);
				}
			});
		}
		// The request is asynchronous: the answer comes later through the listener, which calls
		// onGetReverseGeoCodeResult.
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	public void searchSuggestion(SuggestionSearchOption option) {
		// Same lazy set-up as the GeoCoder: one SuggestionSearch per screen, with its listener
		// forwarding to onGetSuggestionResult.
		if (suggestionSearch == null) {
			suggestionSearch = SuggestionSearch.newInstance();
			suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
				@Override
				public void onGetSuggestionResult(SuggestionResult result) {
					BaseMap.this.onGetSuggestionResult(result);
				}
			});
		}
		suggestionSearch.requestSuggestion(option);
	}

	/**
	 * Empty hook; a subclass overrides it to use the result, and should check the result's error
	 * with isHaveResult first.
	 */
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	public void onGetSuggestionResult(SuggestionResult result) {
	}

	public void onGetPoiResult(PoiResult result) {
	}

	/**
	 * True only for NO_ERROR; every other error code counts as no usable result.
	 */
	public boolean isHaveResult(SearchResult.ERRORNO error) {
		return error == SearchResult.ERRORNO.NO_ERROR;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		// The map view is paused before the activity's own pause, and in onDestroy it is destroyed
		// before super.onDestroy().
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			mapView.onDestroy();
		}
		// Only searchers that were actually created are destroyed; each is null if its search was
		// never used.
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		if (suggestionSearch != null) {
			suggestionSearch.destroy();
		}
		super.onDestroy();
	}
}
