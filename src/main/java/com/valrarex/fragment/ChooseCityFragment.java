/*
 * Lets the user pick a city from a list supplied by the server, shown in a three-column grid, or
 * locate the city by GPS. onViewCreated sets up the title bar and requests the list, and setData
 * then fills the grid and the header texts from LocalStorage. Tapping a city saves its id and name
 * and opens HomeActivity. Tapping the locate row gets coordinates, saves them, reverse-geocodes
 * them, and checks the city found against list. Closing the screen while the stored name is still
 * the retry text first stores a fixed default city.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.services.geocoder.RegeocodeResult;
import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.HomeActivity;
import com.valrarex.adapter.CityAdapter;
import com.valrarex.bean.CityBean;
import com.valrarex.bean.CityDataBean;
import com.valrarex.bean.Location;
import com.valrarex.data.LocalStorage;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.DialogUtils;
import com.valrarex.utils.LocationManager;
import com.valrarex.utils.MapUtils;
import com.valrarex.view.MyAppTitle;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 选择城市界面.
 */

public class ChooseCityFragment extends BaseFragment {
    @Bind(R.id.fragment_chooseCity_cityText)
    TextView cityText;
    @Bind(R.id.fragment_chooseCity_citys)
    RecyclerView citys;
    @Bind(R.id.fragment_chooseCity_location)
    TextView location;

    MyAppTitle mMyAppTitle;
    /**
     * Null until the city list response arrives; the geocode callback passes it to
     * AppUtils.getCity, so a locate tap made before then hands over null.
     */
    private List<CityDataBean> list;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_choosecity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMyAppTitle();
        initData();
    }

    private void initData() {
        Api.getCityList(new GsonResponseHandler<CityBean>(CityBean.class) {
            @Override
            public void succeed(CityBean cityBean) {
                // Skips the update once the fragment has left its activity, since setData uses
                // getActivity for the grid's layout manager.
                if (getActivity() != null) {
                    setData(cityBean);
                }
            }
        }.setHttpTag(getHttpTag()));
    }

    private void setData(final CityBean cityBean) {
        list = cityBean.getData();
        // A stored name equal to the "location failed, tap to retry" text gets the plain GPS
        // label; any other name gets the located-city label.
        if (LocalStorage.getCityName().equals("定位失败，点击重试")) {
            location.setText("GPS定位");
        } else {
            location.setText("GPS定位城市");
        }
        cityText.setText(LocalStorage.getCityName());
        // Three cities per row.
        GridLayoutManager mgr = new GridLayoutManager(getActivity(), 3);
        citys.setLayoutManager(mgr);
        //固定高度，提高效率
        citys.setHasFixedSize(true);
        CityAdapter adapter = new CityAdapter(list);
        adapter.setOnItemClickListener(new CityAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The numeric city id is turned into text by concatenation before it is saved, and
                // the name is saved next to it.
                LocalStorage.saveCityID(cityBean.getData().get(postion).getCityId() + "");
                LocalStorage.saveCityName(cityBean.getData().get(postion).getName());
                // HomeActivity is started before this activity finishes, so the new screen takes
                // the place of this one.
                startActivity(HomeActivity.class);
                getActivity().finish();
            }
        });
        citys.setAdapter(adapter);
    }

    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.close, null);
        mMyAppTitle.setAppTitle(getResources().getString(R.string.city_order));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // If no city was ever resolved, a fixed default name and id are stored, so
                // HomeActivity still opens with a city.
                if (LocalStorage.getCityName().equals("定位失败，点击重试")) {
                    LocalStorage.saveCityName("北京");
                    LocalStorage.saveCityID("110100");
                }

                startActivity(HomeActivity.class);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.fragment_chooseCity_ll)
    public void onClick() {
        long t1 = System.currentTimeMillis();

        LocationManager locationManager = new LocationManager(getActivity());

        locationManager.startLocation(new LocationManager.LocationCallback() {


            @Override
            public void onLocationFetched(double latitude, double longitude) {
                // The coordinates are saved before the city lookup, so they are kept even when the
                // city turns out not to be supported.
                LocalStorage.saveUserLocation(new com.valrarex.bean.Location(latitude, longitude));

                MapUtils.queryCityName(getActivity(), latitude, longitude,
                        new MapUtils.OnRegeocodeSearchListener() {

                    public void onRegeocodeSearched(RegeocodeResult result, int i) {
                        Log.e("AAA", "code = " + i);
                        // The fragment may have been detached while the lookup ran; returning here
                        // avoids touching the activity and the views.
                        if (getActivity() == null) {
                            return;
                        }

                        // Only a true result leaves for HomeActivity. Otherwise (a failed lookup
                        // too) the screen stays and reports that the city is not yet served.
                        boolean city = i == 1000 && AppUtils.getCity(getActivity(),list,MapUtils.getCityName(result));
                        if (city) {
                            startActivity(HomeActivity.class);
                            getActivity().finish();
                        } else {
                            cityText.setText("您当前城市，暂未开通");
                            location.setText("GPS定位城市");
                        }

                    }
                });
            }


            @Override
            public void onError(int errorCode, String e) {
                // The error is logged with its code and then a dialog is shown; only the positive
                // button changes the city text, setting it to a prompt to choose.
                Logger.e("[" + errorCode + "] " + e);
                DialogUtils.showDialog(getContext(), "定位失败", "无法获取到您当前的位置，请检查您的网络", new DialogUtils.DialogCallback() {

                    @Override
                    public void onPositiveClicked() {
                        cityText.setText("请选择");
                    }
                });

            }


        });
    }
}
