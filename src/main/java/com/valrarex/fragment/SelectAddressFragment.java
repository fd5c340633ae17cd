/*
 * Fragment for picking an address, which it reports through EventBus before finishing its host
 * activity. On creation it sets the title, prepares the list and text listener, then
 * reverse-geocodes the stored user location. That call fills the list with nearby POIs and records
 * the city name. Each non-empty edit to the text starts an asynchronous input-tips query scoped to
 * that city. Its results replace the list contents. A tap turns the chosen POI or tip into a Tip,
 * posts an AddressSelectEvent carrying it, and finishes the host activity.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.adapter.SelectAddressAdapter;
import com.valrarex.bean.Location;
import com.valrarex.data.LocalStorage;
import com.valrarex.event.AddressSelectEvent;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.MapUtils;
import com.valrarex.view.MyAppTitle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own text watcher, input-tips listener and item-click listener, so the fields below
 * are shared by all three callbacks.
 */
public class SelectAddressFragment extends BaseFragment implements TextWatcher, Inputtips.InputtipsListener, SelectAddressAdapter.MyItemClickListener {

    @Bind(R.id.can_content_view)
    RecyclerView recyclerView;
    MyAppTitle mMyAppTitle;
    private SelectAddressAdapter selectAddressAdapter;
    @Bind(R.id.edit_text)
    EditText editText;
    /**
     * Set only in the reverse-geocode callback, so it stays null if tips are requested before that
     * callback runs.
     */
    private String cityName;
    /**
     * Nearby POIs from the reverse geocode; onItemClick indexes into it when the adapter reports
     * data type 1.
     */
    private List<PoiItem> poiList = new ArrayList<>();
    /**
     * Tip results; onItemClick indexes into it for any other data type, and onGetInputtips either
     * replaces or refills it.
     */
    private List<Tip> tipList = new ArrayList<>();

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_select_address;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMyAppTitle();
        initView();
        initData();
    }

    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        AppUtils.setMyAppTitle(getActivity(), mMyAppTitle, R.string.address_select);
    }

    private void initView() {
        initRecyclerView();
        editText.addTextChangedListener(this);
    }

    private void initData() {
        Location location = LocalStorage.getUserLocation();
        // Asynchronous: the adapter is not created until the callback runs, so
        // selectAddressAdapter can still be null when the first tips arrive.
        MapUtils.queryCityName(getActivity(), location.getLatitude(), location.getLongitude(), new MapUtils.OnRegeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                Log.e("AAA", "onRegeocodeSearched(): code = " + code);
                cityName = MapUtils.getCityName(result);
                Log.e("AAA", "onRegeocodeSearched(): cityName = " + cityName);
                // Replaces poiList with the POIs of the geocoded address and builds a new adapter
                // over them, discarding any adapter that tips may already have set.
                poiList = result.getRegeocodeAddress().getPois();
                selectAddressAdapter = new SelectAddressAdapter(getActivity(), poiList);
                selectAddressAdapter.setOnItemClickListener(SelectAddressFragment.this);
                recyclerView.setAdapter(selectAddressAdapter);
            }
        });

    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace is trimmed first, so input of only spaces sends no query and leaves the
        // current list showing.
        String newText = s.toString().trim();
        if (!TextUtils.isEmpty(newText)) {
            InputtipsQuery inputquery = new InputtipsQuery(newText, cityName);
            // A new Inputtips request is made on every non-empty change; each response arrives
            // separately in onGetInputtips.
            Inputtips inputTips = new Inputtips(getActivity(), inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onGetInputtips(List<Tip> inputTips, int resultID) {
        Log.e("AAA", "resultID = " + resultID);
        // Only result code 1000 updates the list; any other code leaves it as it was.
        if (resultID == 1000) {
            // A fresh tip adapter, constructed with type argument 0, is needed when no adapter
            // exists yet or when the current one reports type 1. Otherwise the existing tip
            // adapter is reused.
            if (selectAddressAdapter == null || selectAddressAdapter.getDataType() == 1) {
                tipList = inputTips;
                selectAddressAdapter = new SelectAddressAdapter(getActivity(), tipList, 0);
                selectAddressAdapter.setOnItemClickListener(this);
                recyclerView.setAdapter(selectAddressAdapter);
            } else {
                // Refills tipList in place and notifies the existing adapter instead of building a
                // new one for each response.
                tipList.clear();
                tipList.addAll(inputTips);
                selectAddressAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Tip tip;
        // POIs are converted to a Tip holding only their title and coordinates, so the posted
        // event always carries a Tip whichever list was tapped.
        if (selectAddressAdapter.getDataType() == 1) {
            PoiItem item = poiList.get(position);
            tip = new Tip();
            tip.setName(item.getTitle());
            tip.setPostion(item.getLatLonPoint());
        } else {
            tip = tipList.get(position);
        }
        EventBus.getDefault().post(new AddressSelectEvent(tip));
        getActivity().finish();
    }
}
