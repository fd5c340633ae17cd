/*
 * Lets the user add a new address or edit an existing one. Tapping the arrow row opens
 * SelectAddressFragment, whose pick comes back as an AddressSelectEvent that fills the name and
 * enables saving. The home and company tags toggle tagId. The title's right button sends the
 * address, coordinates and tag through Api.saveUserWay, and on success posts AddressUpdateEvent
 * and finishes the activity. EventBus registration lasts from onCreate to onDestroy, so a pick
 * posted while another screen is in front still reaches this fragment.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.bean.SaveUserWayBean;
import com.valrarex.bean.UserWayListBean;
import com.valrarex.event.AddressSelectEvent;
import com.valrarex.event.AddressUpdateEvent;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.ResUtils;
import com.valrarex.view.MyAppTitle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用于地址的添加和修改，类型由type决定：
 * type=1添加
 * type=2修改，参数data传列表里的UserWayListBean.DataBean
 */
public class AddAddressFragment extends BaseFragment {
    /**
     * Values of the "type" argument. saveNewAddress and updateAddress pass the same numbers 1 and
     * 2 as literals to Api.saveUserWay.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_EDIT = 2;

    @Bind(R.id.name)
    TextView nameTV;
    @Bind(R.id.home)
    TextView homeTV;
    @Bind(R.id.company)
    TextView companyTV;
    MyAppTitle mMyAppTitle;
    TextView saveTV;

    private int type;
    /**
     * Gates the save button. It starts false in add mode until an address is picked, and true in
     * edit mode. Its state is mirrored by the save text colour.
     */
    private boolean isSaveEnable = false;
    /**
     * "" means no tag, "2" is home and "1" is company, following the mapping in selectTag.
     */
    private String tagId = "";
    /**
     * The entry being edited, read from the "data" argument; it is only used in edit mode.
     */
    private UserWayListBean.DataBean dataBean;
    /**
     * Null until an AddressSelectEvent arrives. In edit mode, null means the location was not
     * changed.
     */
    private Tip tip;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_add_address;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        type = getArguments().getInt("type", TYPE_ADD);
        dataBean = (UserWayListBean.DataBean) getArguments().getSerializable("data");
        // Must run before initView, which takes the right button from mMyAppTitle into saveTV,
        // which enableSave and disableSave then recolour.
        setMyAppTitle();
        initView();
    }

    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setRightButtonTitleOrImage(true, getResources().getString(R.string.save_state), 0);
        int strId = type == TYPE_ADD ? R.string.add_address : R.string.edit_address;
        mMyAppTitle.setAppTitle(getResources().getString(strId));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
        mMyAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                // Taps are ignored while saving is disabled. In edit mode, an unchanged location
                // and tag just finish without a request. For example, opened with tag "1", tapping
                // company twice goes "1", then "", then "1", which equals the original, so nothing
                // is sent.
                if (isSaveEnable) {
                    Log.e("AAA", nameTV.getText().toString());
                    if (TextUtils.isEmpty(nameTV.getText().toString())) {
                        Toast.makeText(getActivity(), "请先选择地址", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (type == TYPE_ADD) {
                        saveNewAddress(tip);
                    } else {
                        if (tip == null && tagId.equals(dataBean.getTag().getTagId())) { //没改
                            getActivity().finish();
                        } else {
                            updateAddress(dataBean, tip);
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        saveTV = mMyAppTitle.getRightButton();
        if (type == TYPE_ADD) {
            disableSave();
            tagId = "";
            homeTV.setBackgroundResource(R.drawable.tag_btn_1);
            companyTV.setBackgroundResource(R.drawable.tag_btn_1);
        }
        if (type == TYPE_EDIT) {
            enableSave();
            nameTV.setText(dataBean.getAddress());
            tagId = dataBean.getTag().getTagId();
            // tag_btn_2 marks the selected tag. Any other tag value leaves both backgrounds as
            // laid out.
            switch (tagId) {
                case "":
                    homeTV.setBackgroundResource(R.drawable.tag_btn_1);
                    companyTV.setBackgroundResource(R.drawable.tag_btn_1);
                    break;
                case "2":
                    homeTV.setBackgroundResource(R.drawable.tag_btn_2);
                    companyTV.setBackgroundResource(R.drawable.tag_btn_1);
                    break;
                case "1":
                    homeTV.setBackgroundResource(R.drawable.tag_btn_1);
                    companyTV.setBackgroundResource(R.drawable.tag_btn_2);
                    break;
            }
        }
    }

    @OnClick(R.id.arrow_next_Rl)
    void selectAddr() {
        FragmentHostingActivity.startFragment(getActivity(), SelectAddressFragment.class);
    }

    /**
     * The tags are mutually exclusive. Tapping the selected one clears tagId, and tapping the
     * other selects it and resets its partner. For example, with tagId "2", tapping company gives
     * "1" and home returns to tag_btn_1.
     */
    @OnClick({R.id.home, R.id.company})
    void selectTag(View v) {
        switch (v.getId()) {
            case R.id.home:
                if (tagId.equals("2")) {
                    tagId = "";
                    homeTV.setBackgroundResource(R.drawable.tag_btn_1);
                } else {
                    tagId = "2";
                    homeTV.setBackgroundResource(R.drawable.tag_btn_2);
                    companyTV.setBackgroundResource(R.drawable.tag_btn_1);
                }
                break;
            case R.id.company:
                if (tagId.equals("1")) {
                    tagId = "";
                    companyTV.setBackgroundResource(R.drawable.tag_btn_1);
                } else {
                    tagId = "1";
                    homeTV.setBackgroundResource(R.drawable.tag_btn_1);
                    companyTV.setBackgroundResource(R.drawable.tag_btn_2);
                }
                break;
        }
    }

    /**
     * A later pick replaces an earlier one, and the last tip received is what gets saved.
     */
    @Subscribe
    public void onEvent(AddressSelectEvent event) {
        Log.e("AAA", "AddressSelectEvent");
        tip = event.getData();
        nameTV.setText(tip.getName());
        enableSave();
    }

    private void enableSave() {
        isSaveEnable = true;
        saveTV.setTextColor(ResUtils.getColor(R.color.white));
    }

    private void disableSave() {
        isSaveEnable = false;
        saveTV.setTextColor(ResUtils.getColor(R.color.hint_gray));
    }

    /**
     * Only reached in add mode after onEvent has set tip, so tip is non-null here. A tip without a
     * point is saved with "0" for both coordinates, and a new address is sent with an empty id.
     */
    private void saveNewAddress(Tip tip) {
        LatLonPoint p = tip.getPoint();
        Log.e("AAA", "" + p);
        String lat, lng;
        if (p == null) {
            lat = lng = "0";
        } else {
            lat = "" + p.getLatitude();
            lng = "" + p.getLongitude();
        }
        Api.saveUserWay(1, "", tip.getName(), lat, lng, tagId,
                new GsonResponseHandler<SaveUserWayBean>(SaveUserWayBean.class) {
                    @Override
                    public void succeed(SaveUserWayBean saveUserWayBean) {
                        Toast.makeText(getActivity(), "保存地址成功", Toast.LENGTH_LONG).show();
                        postEventAndFinish();
                    }
                }.setHttpTag(getHttpTag()));
    }

    /**
     * Without a new tip, the stored address text and coordinates are resent, so only the tag can
     * change. With a tip, its name and point replace them, using "0" when it has no point.
     */
    private void updateAddress(UserWayListBean.DataBean data, Tip tip) {
        String name;
        String lat, lng;
        if (tip == null) {
            name = data.getAddress();
            lat = data.getLat();
            lng = data.getLng();
        } else {
            name = tip.getName();
            LatLonPoint p = tip.getPoint();
            Log.e("AAA", "" + p);
            if (p == null) {
                lat = lng = "0";
            } else {
                lat = "" + p.getLatitude();
                lng = "" + p.getLongitude();
            }
        }
        Api.saveUserWay(2, "" + data.getAddressId(), name, lat, lng, tagId,
                new GsonResponseHandler<SaveUserWayBean>(SaveUserWayBean.class) {
                    @Override
                    public void succeed(SaveUserWayBean saveUserWayBean) {
                        Toast.makeText(getActivity(), "保存地址成功", Toast.LENGTH_LONG).show();
                        postEventAndFinish();
                    }
                }.setHttpTag(getHttpTag()));
    }

    /**
     * The event is posted before finishing, so any subscriber learns that the saved addresses
     * changed before this screen closes.
     */
    private void postEventAndFinish() {
        EventBus.getDefault().post(new AddressUpdateEvent());
        getActivity().finish();
    }
}
