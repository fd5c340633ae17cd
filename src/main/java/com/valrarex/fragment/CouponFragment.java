package com.valrarex.fragment;

import android.os.Bundle;
import android.view.View;

import com.dradetro.reusable.ui.ListViewFragment;
import com.google.gson.Gson;
import com.valrarex.adapter.CouponListAdapter;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.event.OnCouponSelectedEvent;
import com.valrarex.model.Coupon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 优惠券 (121): the user's coupons. Opened to pick one for an order unless "coupon" is false.
 */
public class CouponFragment extends ListViewFragment {

    private final List<Coupon> coupons = new ArrayList<>();

    public static CouponFragment newInstance(Bundle arguments) {
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /** Only the drawer says "coupon" false; the order screens open 121 by id alone, to pick. */
    private boolean pickMode() {
        return getArguments() != null && getArguments().getBoolean("coupon", true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(pickMode() ? "选择优惠券" : "优惠券");
        API.getCouponList(new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                try {
                    JSONArray array = json.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        coupons.add(new Gson().fromJson(array.getJSONObject(i).toString(), Coupon.class));
                    }
                } catch (JSONException e) {
                    failed("数据解析失败");
                    return;
                }
                if (coupons.isEmpty()) {
                    setListEmptyText("您还没有优惠券");
                    return;
                }
                setAdapter(new CouponListAdapter(coupons));
                dismissProgress();
            }

            @Override
            public void failed(String error) {
                setListEmptyText(error);
            }
        });
    }

    @Override
    public void onItemClicked(View view, int position) {
        if (!pickMode()) {
            return;
        }
        Coupon coupon = coupons.get(position);
        OnCouponSelectedEvent event = new OnCouponSelectedEvent();
        event.setSelected(true);
        event.setCouponId(coupon.getId());
        event.setCouponAmount(coupon.getAmount());
        EventBus.getDefault().post(event);
        getActivity().finish();
    }
}
