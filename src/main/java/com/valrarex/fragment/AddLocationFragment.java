/*
 * Lets the user pick a place from a map. A single high-accuracy location fix saves the user's
 * position and centers the camera with a marker there, and only then are the geocode search and
 * camera listener installed. From that point each finished camera move reverse-geocodes the camera
 * target, and the formatted address plus nearby POIs refill the list. Tapping a row posts that
 * Address on EventBus and finishes the activity, while the search button opens another hosted
 * fragment with the city code from the fix. The MapView receives the fragment's lifecycle calls,
 * and EventBus registration lasts from onCreate to onDestroy.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.adapter.LocationListAdapter;
import com.valrarex.data.LocalStorage;
import com.valrarex.event.OnFinishEvent;
import com.valrarex.model.Address;
import com.valrarex.bean.Location;
import com.orhanobut.logger.Logger;
import com.dradetro.reusable.ui.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddLocationFragment extends BaseFragment {
    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.progress_view)
    View progressView;
    /**
     * Created in initMap; stopped and destroyed in onDestroy.
     */
    private AMapLocationClient aMapLocationClient;
    private AMap map;
    /**
     * Backs the list rows one to one. Index 0 is the formatted address of the queried point and
     * the rest are POIs, so a clicked position indexes this list directly.
     */
    private List<Address> addressList = new ArrayList<>();
    private GeocodeSearch geocodeSearch;
    private LatLng currentLocation;
    /**
     * True while a reverse-geocode is in flight. Camera moves that finish meanwhile are dropped,
     * not queued, and the flag is cleared in onRegeocodeSearched whatever the result.
     */
    private boolean isDecoding;
    /**
     * Null until a location fix succeeds; openSearch passes whatever it holds.
     */
    private String cityCode;
    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result is ignored. A non-zero error code is only logged, so the progress view
            // stays shown and no camera listener is installed.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    cityCode = amapLocation.getCityCode();
                    LatLng mapLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    Location location = new Location(amapLocation.getLatitude(), amapLocation.getLongitude());
                    LocalStorage.saveUserLocation(location);
                    // Zoom level 16, no tilt, no bearing.
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mapLatLng, 16, 0, 0)));
                    addUserMarker(mapLatLng);
                    // The geocode search must exist before the camera listener is installed, since
                    // onCameraChangeFinish calls decodeLatLng, which uses geocodeSearch directly.
                    setupGeocodeSearch();
                    setupMapOnLocationChange();
                    progressView.setVisibility(View.GONE);
                } else {
                    Logger.e(amapLocation.getErrorInfo() + " : " + amapLocation.getErrorCode());
                }
            }
        }
    };

    GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {


        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            // Only a successful result (the search SDK's 1000) with a formatted address replaces
            // the list. Otherwise the previous list stays on screen.
            if (rCode == 1000
                    && regeocodeResult != null
                    && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                // The list is rebuilt from scratch for each successful result.
                addressList.clear();
                Address currentAddress = new Address();
                currentAddress.setName(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                // The first row takes its coordinates from the queried point, which is the camera
                // target, not from the address text.
                LatLonPoint queryPoint = regeocodeResult.getRegeocodeQuery().getPoint();
                currentAddress.setLatitude(queryPoint.getLatitude());
                currentAddress.setLongitude(queryPoint.getLongitude());
                addressList.add(currentAddress);
                List<PoiItem> poiItemList = regeocodeResult.getRegeocodeAddress().getPois();
                for (PoiItem poiItem : poiItemList) {
                    Address address = new Address();
                    // Each POI row is named by its snippet.
                    address.setName(poiItem.getSnippet());
                    address.setLongitude(poiItem.getLatLonPoint().getLongitude());
                    address.setLatitude(poiItem.getLatLonPoint().getLatitude());
                    addressList.add(address);
                }
                // A new adapter is set over addressList each time.
                setupListView();
            }
            // Cleared on every outcome, so a failed search does not block later camera moves.
            isDecoding = false;
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {


        }

    };

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_add_location;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent receives OnFinishEvent for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("添加地点");
        initListView();
        initMap(savedInstanceState);
    }

    private void initListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to addressList because the adapter is built over that
                // same list. The Address is posted before the activity finishes.
                Address address = addressList.get(position);
                EventBus.getDefault().post(address);
                getActivity().finish();
            }
        });
    }

    private void addUserMarker(LatLng userLocation) {
        // Clearing first leaves only one user marker on the map.
        map.clear();
        // Anchor 0.5, 0.5 centers the icon on the position.
        MarkerOptions currentMarker = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(userLocation)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_current_position));
        map.addMarker(currentMarker);
    }

    private void setupGeocodeSearch() {
        // One GeocodeSearch is reused; its listener is set again on each fix.
        if(geocodeSearch == null){
            geocodeSearch = new GeocodeSearch(getActivity());
        }

        geocodeSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
    }

    private void setupMapOnLocationChange() {
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Only the settled camera target is decoded; onCameraChange does nothing during
                // the move.
                currentLocation = cameraPosition.target;
                decodeLatLng(currentLocation);
            }
        });
    }

    private void decodeLatLng(LatLng latLng){
        if (!isDecoding) {
            isDecoding = true;
            // Queries within 1000 m of the point in AMap coordinates; the answer arrives in
            // onRegeocodeSearched.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 1000, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    private void initMap(Bundle savedInstanceState) {
        // The MapView gets onCreate with the saved state before its map is fetched, and a map that
        // is already set is kept.
        mapView.onCreate(savedInstanceState);
        if(map == null){
            map = mapView.getMap();
        }
        aMapLocationClient = new AMapLocationClient(getActivity());
        // The listener is attached before setupMap and startLocation run, so the first fix is
        // delivered to it.
        aMapLocationClient.setLocationListener(aMapLocationListener);
        setupMap();
        startLocation();
    }

    private void setupMap() {
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        // Shows the map's own location layer while its button and zoom controls stay hidden.
        map.setMyLocationEnabled(true);
    }

    private void startLocation(){
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        // One fix only, so onLocationChanged runs once per start and the camera listener is set up
        // once per fix.
        locationOption.setOnceLocation(true);
        aMapLocationClient.setLocationOption(locationOption);
        aMapLocationClient.startLocation();
    }

    private void setupListView() {
            listView.setAdapter(new LocationListAdapter(addressList));
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no OnFinishEvent arrives during teardown. The location client is
        // stopped before it is destroyed, and the MapView is destroyed last.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        aMapLocationClient.stopLocation();
        aMapLocationClient.onDestroy();
        mapView.onDestroy();
    }

    public void onEvent(OnFinishEvent e){
        getActivity().finish();
    }

    @OnClick(R.id.search)
    public void openSearch(){
        Bundle args = new Bundle();
        args.putInt("fragment_id", 127);
        // cityCode is null here if no fix has succeeded.
        args.putString("city",cityCode);
        FragmentHostingActivity.startFragment(getActivity(), args);
    }
}
