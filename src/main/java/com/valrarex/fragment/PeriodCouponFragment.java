/*
 * Lists the user's lesson vouchers of one kind, chosen by the "type" argument, in a RecyclerView.
 * onViewCreated hides the convert row of the shared layout, binds a PeriodCouponAdapter over
 * items, then requests page 1 for that type. The success callback refills items in place and tells
 * the adapter that its data changed.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.adapter.PeriodCouponAdapter;
import com.valrarex.bean.PeriodCouponListBean;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's lesson vouchers (学时券) from bought packages: "type" 1 the valid ones, 2 the used
 * up or expired ones.
 */
public class PeriodCouponFragment extends BaseFragment {

    /**
     * Shared with the adapter by reference, so it must be refilled in place rather than replaced,
     * or the adapter would keep showing the old list.
     */
    private final List<PeriodCouponListBean.DataBean.CouponItemBean> items = new ArrayList<>();

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_coupon_a;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setMyAppTitle(getActivity(), ((FragmentHostingActivity) getActivity()).getAppTitle(), R.string.my_class);
        // The layout is shared with another coupon screen; the convert row has no use here and is
        // hidden.
        view.findViewById(R.id.layout_convert).setVisibility(View.GONE);
        // getArguments() must be non-null here; a missing "type" reads as 0.
        int type = getArguments().getInt("type");
        final RecyclerView couponList = (RecyclerView) view.findViewById(R.id.coupon_list);
        couponList.setLayoutManager(new LinearLayoutManager(getActivity()));
        couponList.setAdapter(new PeriodCouponAdapter(items, type));
        // Always asks for page 1, with the same type the adapter was given.
        Api.getPeriodCouponsList(1, type, new GsonResponseHandler<PeriodCouponListBean>(PeriodCouponListBean.class, getActivity()) {
            @Override
            public void succeed(PeriodCouponListBean bean) {
                items.clear();
                // Replaces the whole list each time, so a repeated answer does not double the
                // rows.
                items.addAll(bean.getData().getCouponList());
                couponList.getAdapter().notifyDataSetChanged();
            }
        }.setHttpTag(getHttpTag()));
    }
}
