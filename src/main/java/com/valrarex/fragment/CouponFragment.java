/*
 * Shows the user's coupons in one of two modes chosen by its arguments. With a "type" argument it
 * uses the gen A layout: a RecyclerView filled by loadGenA, an exchange-code box and, when
 * picking, a subscription on the org.greenrobot bus that closes the screen on CouponEvent.
 * Otherwise it uses the list fragment's layout, loads through API.getCouponList and, in pick mode,
 * posts OnCouponSelectedEvent for the tapped row on the de.greenrobot bus before finishing.
 * isGenA() decides both the layout and the view setup, so the two always agree.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.view.View;

import com.dradetro.reusable.ui.ListViewFragment;
import com.google.gson.Gson;
import com.valrarex.adapter.CouponListAdapter;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.event.OnCouponSelectedEvent;
import com.valrarex.model.Coupon;
import com.valrarex.R;
import com.valrarex.adapter.CouponAdapter;
import com.valrarex.bean.BaseResponse;
import com.valrarex.bean.CouponListBean;
import com.valrarex.event.CouponEvent;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.Tip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 优惠券 (121): the user's coupons. Opened to pick one for an order unless "coupon" is false.
 * Gen A's screens start it by class with "type" (1 valid, 2 invalid), "couponType" (1 lesson
 * coupons, 2 a package's, none all), "isForSelect", "selectedCouponId" and "classId": that mode
 * lists A's coupons with adapter.CouponAdapter, exchanges a code, and picks one (CouponEvent).
 */
public class CouponFragment extends ListViewFragment {

    /**
     * Used only outside gen A mode; tap positions index it in the adapter's order.
     */
    private final List<Coupon> coupons = new ArrayList<>();

    public static CouponFragment newInstance(Bundle arguments) {
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /** Only the drawer says "coupon" false; the order screens open 121 by id alone, to pick. */
    private boolean pickMode() {
        // With no arguments at all the screen picks, so a bare launch is a pick.
        return getArguments() == null || getArguments().getBoolean("coupon", true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Returns before super.onViewCreated, so the list fragment's own setup, toolbar title and
        // request are skipped for the gen A layout.
        if (isGenA()) {
            showGenA(view);
            return;
        }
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
                // For an empty result only the message is shown and no adapter is set, so a tap
                // cannot occur.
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
        // Outside pick mode a tap does nothing and the screen stays open.
        if (!pickMode()) {
            return;
        }
        Coupon coupon = coupons.get(position);
        OnCouponSelectedEvent event = new OnCouponSelectedEvent();
        event.setSelected(true);
        event.setCouponId(coupon.getId());
        event.setCouponAmount(coupon.getAmount());
        // Posted on the de.greenrobot bus, which is a separate bus from the org.greenrobot one
        // this class subscribes to in gen A mode.
        EventBus.getDefault().post(event);
        getActivity().finish();
    }

    private boolean isGenA() {
        // Decided by the key's presence alone, whatever its value; null arguments mean the other
        // mode.
        return getArguments() != null && getArguments().containsKey("type");
    }

    @Override
    public int getFragmentLayoutID() {
        // Must match the branch in onViewCreated, since showGenA looks up views that only the gen
        // A layout has.
        return isGenA() ? R.layout.fragment_coupon_a : super.getFragmentLayoutID();
    }

    private void showGenA(View view) {
        final Bundle args = getArguments();
        final boolean isForSelect = args.getBoolean("isForSelect");
        // May be absent; the adapter is then given "0" as the selected id.
        String selected = args.getString("selectedCouponId");
        // as the activity's title, which the host puts in its title bar: the host puts its title
        // there again after the fragment starts, so one set on the bar itself gave way to the app's name
        getActivity().setTitle(isForSelect ? R.string.coupon_select : R.string.my_coupon);
        // This one list object is shared with the adapter and loadGenA, which refills it in place.
        final List<CouponListBean.DataBean.CouponItemBean> items = new ArrayList<>();
        final RecyclerView list = (RecyclerView) view.findViewById(R.id.coupon_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new CouponAdapter(getActivity(), items, args.getInt("type"), isForSelect, selected == null ? "0" : selected));
        final EditText code = (EditText) view.findViewById(R.id.coupon_code);
        // The exchange row shows only when browsing valid coupons: for example isForSelect false
        // and type 1 show it, while type 2 or any pick hides it.
        view.findViewById(R.id.layout_convert).setVisibility(isForSelect || args.getInt("type") != 1 ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.coupon_convert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed before both the empty check and the request, so spaces alone
                // count as empty.
                if (TextUtils.isEmpty(code.getText().toString().trim())) {
                    Tip.show("请输入兑换码");
                    return;
                }
                Api.convertCoupon(code.getText().toString().trim(), new GsonResponseHandler<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void succeed(BaseResponse response) {
                        Tip.show("兑换成功");
                        code.setText("");
                        // After a successful exchange the list reloads, so the new coupon appears.
                        loadGenA(items, list);
                    }
                });
            }
        });
        // Registers only when picking, because only a pick produces the CouponEvent that should
        // close this screen.
        if (isForSelect) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        loadGenA(items, list);
    }

    /**
     * Chooses the endpoint by couponType; getInt returns 0 when the key is absent, which falls to
     * the request for all coupons.
     */
    private void loadGenA(final List<CouponListBean.DataBean.CouponItemBean> items, final RecyclerView list) {
        Bundle args = getArguments();
        GsonResponseHandler<CouponListBean> handler = new GsonResponseHandler<CouponListBean>(CouponListBean.class) {
            @Override
            public void succeed(CouponListBean bean) {
                // Clears and refills the same list object rather than replacing it, so the adapter
                // built in showGenA sees the new items after the notify.
                items.clear();
                items.addAll(bean.getData().getCouponList());
                list.getAdapter().notifyDataSetChanged();
            }
        };
        if (args.getInt("couponType") == 1) {
            Api.getCouponList_1(1, args.getInt("type"), handler);
        } else if (args.getInt("couponType") == 2) {
            // Package coupons are requested for the class given in "classId", sent as a string.
            Api.getCouponList_2(args.getString("classId"), 1, args.getInt("type"), handler);
        } else {
            Api.getCouponList(1, args.getInt("type"), handler);
        }
    }

    /** Gen A's pick: the choice went to the screen that asked, so this one closes. */
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(CouponEvent event) {
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters whether or not showGenA registered; it pairs with the register made in pick
        // mode.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
