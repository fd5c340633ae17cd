/*
 * Lists the user's orders. Every resume fires a request whose start hides both the list and the
 * empty view, and whose result then shows either the empty view or a freshly built list. A
 * reservation message from the cached user info appears in a tip banner above the list until the
 * user closes it. After that, a flag in LocalStorage keeps the banner hidden on later loads.
 * Tapping an order opens a hosted fragment with that order's lessonOrderId.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.adapter.MyOrderAdapter;
import com.valrarex.bean.OrderListBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.AppUtils;
import com.valrarex.view.MyAppTitle;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的订单
 */
public class MyOrderFragment extends BaseFragment {

    @Bind(R.id.can_content_view)
    RecyclerView recyclerView;
    @Bind(R.id.layout_empty)
    LinearLayout layout_empty;
    /**
     * Not bound by ButterKnife; setMyAppTitle takes it from the host activity, so the host must be
     * a FragmentHostingActivity or that cast throws ClassCastException.
     */
    MyAppTitle mMyAppTitle;

    @Bind(R.id.tip_content)
    TextView tipContent;
    @Bind(R.id.tips)
    RelativeLayout tips;


    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_myorder;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setMyAppTitle();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so returning from an order's detail screen shows the current
        // list.
        loadData(false);

    }


    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        AppUtils.setMyAppTitle(getActivity(), mMyAppTitle, R.string.myorder_order);
    }

    public void loadData(boolean isRefresh) {

        Api.getOrderList(new GsonResponseHandler<OrderListBean>(OrderListBean.class, getActivity()) {

            @Override
            public void onStart() {
                super.onStart();

                // The callback can arrive after the fragment has left its activity, and this check
                // skips the view updates in that case.
                if (getActivity() != null) {
                    recyclerView.setVisibility(View.GONE);
                    layout_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void succeed(OrderListBean orderListBean) {
                // This unbraced if guards the whole if/else below, so a null response or a
                // detached fragment changes nothing and leaves both views hidden from onStart.
                if (getActivity() != null && orderListBean != null)

                    if (orderListBean.getData() == null || orderListBean.getData().size() == 0) {//空视图
                        if (recyclerView != null)
                            recyclerView.setVisibility(View.GONE);
                        if (layout_empty != null) {
                            layout_empty.setVisibility(View.VISIBLE);

                        }

                    } else if (orderListBean.getData().size() > 0) { // 显示列表。

                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        if (layout_empty != null) {
                            layout_empty.setVisibility(View.GONE);
                        }

                        if (orderListBean.getData() != null) {
                            setData(orderListBean.getData());
                        }

                    }


            }

        }.setHttpTag(getHttpTag()));
    }


    /**
     * The banner is shown only when the user has not closed it before and the cached reserve
     * message is non-empty; otherwise its visibility is left as it was.
     */
    private void setData(List<OrderListBean.DataBean> date) {

        //判断展示
        if (!LocalStorage.getReserveMsg() && LocalStorage.getUserInfo().getData().getReserveMsg() != null && LocalStorage.getUserInfo().getData().getReserveMsg().length() > 0) {
            tips.setVisibility(View.VISIBLE);
            tipContent.setFocusable(true);
            tipContent.requestFocus();
            tipContent.setText(LocalStorage.getUserInfo().getData().getReserveMsg());
        }

        setRecyclerView(date);
    }

    private void setRecyclerView(final List<OrderListBean.DataBean> date) {

        if (recyclerView != null) {
            //创建默认的线性LayoutManager
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // A new layout manager and adapter are built on each load rather than updating the
            // previous adapter.
            recyclerView.setLayoutManager(linearLayoutManager);
            //列表自身尺寸不随适配器内容变化
            recyclerView.setHasFixedSize(true);
            MyOrderAdapter adapter = new MyOrderAdapter(getActivity(), date, this);
            //点击事件
            adapter.setOnItemClickListener(new MyOrderAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    Bundle bundle = new Bundle();
                    // The list captured here is the same one given to the adapter, so the position
                    // indexes the order shown in the tapped row.
                    bundle.putString("lessonOrderId", date.get(postion).getLessonOrderId());
                    FragmentHostingActivity.startFragment(getActivity(), 210, bundle);
                }
            });
            //设置Adapter
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @OnClick(R.id.tip_close)
    public void onClick() {
        // Hides the banner now and sets the stored flag that setData checks, so it stays closed on
        // later loads.
        tips.setVisibility(View.GONE);
        LocalStorage.setReserveMsg(true);
    }
}
