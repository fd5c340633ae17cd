/*
 * Shows one page of bookable time slots in a two-column grid. The slots come from the period
 * endpoint or the package endpoint, chosen by the pay type in the fragment's arguments. The static
 * factory stores the query parameters in the arguments; onViewCreated copies them into fields,
 * sets the tip text, prepares the grid and sends the first request. Each successful response is
 * posted as a NewOrderDataEvent carrying this page's index before the adapter is replaced. The
 * fragment stays on the default EventBus from onCreate to onDestroy, and a RefreshDataEvent for
 * its index, or for -1, repeats the request with a new course id.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.valrarex.R;
import com.valrarex.adapter.NewFastOrderAdapter;
import com.valrarex.bean.OrderListPackageBean;
import com.valrarex.bean.OrderListPeriodBean;
import com.valrarex.event.NewOrderDataEvent;
import com.valrarex.event.RefreshDataEvent;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用于代表获取某个数据的列表
 */
public class OrderDataFragment extends BaseFragment {


    @Bind(R.id.data_recycler_view)
    RecyclerView recyclerView;

    /**
     * Query parameters copied from the arguments; index tags this page, both when matching
     * RefreshDataEvent and when posting NewOrderDataEvent.
     */
    private int payType;
    private int cityId = 0;
    private int courseId = 0;
    private int teacherId = 0;
    private int index;
    private String week;
    private String date;
    private String orderTip;

    /**
     * Last response data and its time list for each endpoint; only the pair that matches payType
     * is ever filled.
     */
    private OrderListPeriodBean.DataBean periodData;
    private OrderListPackageBean.DataBean packageData;

    private List<OrderListPeriodBean.DataBean.DataListBean.TimeListBean> periodDataList;
    private List<OrderListPackageBean.DataBean.DataListBean.TimeListBean> packageDataList;


    @Bind(R.id.order_tip)
    TextView order_tip;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_order_data;
    }

    /**
     * Meant as the way to create this fragment: onCreate and onViewCreated call getArguments()
     * without a null check, so these keys must be present.
     */
    public static OrderDataFragment newInstance(int payType, int cityId, int courseId, int teacherId, int index, String week, String date, String orderTip) {

        final OrderDataFragment fragment = new OrderDataFragment();
        final Bundle args = new Bundle();

        args.putInt("payType", payType);
        args.putInt("cityId", cityId);
        args.putInt("courseId", courseId);
        args.putInt("teacherId", teacherId);
        args.putInt("index", index);
        args.putString("date", date);
        args.putString("week", week);
        args.putString("orderTip", orderTip);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so RefreshDataEvent can arrive whenever the fragment
        // exists, not only while its view is shown.
        EventBus.getDefault().register(this);

        Log.e("AAA", "onCreate(): " + getArguments().getInt("index"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These fields are reloaded from the arguments whenever the view is recreated. A courseId
        // changed by RefreshDataEvent is also written to the arguments, so it is kept at that point.
        Bundle args = getArguments();
        payType = args.getInt("payType");
        cityId = args.getInt("cityId");
        courseId = args.getInt("courseId");
        teacherId = args.getInt("teacherId");
        index = args.getInt("index");
        date = args.getString("date");
        week = args.getString("week");
        orderTip = args.getString("orderTip");

        Log.e("AAA", "onViewCreated(): " + index);

        // The tip is shown with a leading asterisk, e.g. "abc" becomes "*abc".
        order_tip.setText("*" + orderTip);

        // The layout manager is set before the request starts, so the adapter set in the response
        // callback always has a grid to lay out into.
        initRecyclerView();
        getOrderList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 根据支付方式来获取对应的数据
     */
    private void getOrderList() {

        // Pay type 1 selects the period endpoint; any other value, including 0 when the argument
        // was never set, selects the package endpoint.
        if (payType == 1) {
            Api.getOrderListPeriod(cityId, courseId, teacherId, date, week, new GsonResponseHandler<OrderListPeriodBean>(OrderListPeriodBean.class) {
                @Override
                public void succeed(OrderListPeriodBean orderListPeriodBean) {

                    periodData = orderListPeriodBean.getData();

                    // The event is posted before the data list check, so listeners get the
                    // response data even when it carries no list.
                    Utils.postEvent(new NewOrderDataEvent(index, payType, periodData));

                    // With no data list the current adapter is kept, so the grid goes on showing
                    // the previous results.
                    if (periodData.getDataList() != null) {


                        periodDataList = periodData.getDataList().getTimeList();

                        // The period list fills the adapter's fourth argument and null fills the
                        // fifth; the package branch below does the reverse.
                        NewFastOrderAdapter newOrderAdapter = new NewFastOrderAdapter(getActivity(), index, payType, periodDataList, null);

                        recyclerView.setAdapter(newOrderAdapter);

                    }


                }

                @Override
                public void onFinish() {

                }
            }.setHttpTag(getHttpTag()));

        } else {
            Api.getOrderListPackage(cityId, courseId, teacherId, date, week, new GsonResponseHandler<OrderListPackageBean>(OrderListPackageBean.class) {
                @Override
                public void succeed(OrderListPackageBean orderListPackageBean) {

                    packageData = orderListPackageBean.getData();

                    Utils.postEvent(new NewOrderDataEvent(index, payType, packageData));

                    if (packageData.getDataList() != null) {

                        packageDataList = packageData.getDataList().getTimeList();

                        NewFastOrderAdapter newOrderAdapter = new NewFastOrderAdapter(getActivity(), index, payType, null, packageDataList);


                        recyclerView.setAdapter(newOrderAdapter);
                    }
                }

                @Override
                public void onFinish() {

                }
            }.setHttpTag(getHttpTag()));
        }
    }


    // 初始化 recyclerview 的方法
    private void initRecyclerView() {


        // Two columns, so slots are laid out in pairs per row.
        GridLayoutManager dataManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(dataManager);

        // Fixed size tells RecyclerView that adapter changes do not alter its own size; up to 10
        // off-screen item views are kept for reuse without rebinding.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);

    }

    @Subscribe
    public void onEvent(RefreshDataEvent event) {

        // An index of -1 refreshes every page; any other value refreshes only the page whose index
        // matches.
        if (event.getIndex() == -1 || event.getIndex() == index) {
            // Only the course id changes; city, teacher, date and week keep the values from the
            // arguments.
            courseId = event.getCourseId();
            getArguments().putInt("courseId", courseId);
            getOrderList();
        }
    }
}
