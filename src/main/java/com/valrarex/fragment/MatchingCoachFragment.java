/*
 * Lists the coaches matched to an order. onViewCreated sets the host's title, reads orderId,
 * teacherId and type from the arguments, and calls loadData, which sends one of two requests
 * chosen by type. Each reply is converted into MatchingCoachData rows appended to list, and
 * initView then attaches a new adapter over that list. Tapping a row opens a hosted screen for
 * that coach, and the bound button opens MyOrderFragment.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.adapter.MatchingAdapter;
import com.valrarex.bean.MatchingCoachData;
import com.valrarex.bean.SuccessPackageBean;
import com.valrarex.bean.SuccessPeriodBean;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.AppUtils;
import com.valrarex.view.MyAppTitle;

import java.util.ArrayList;
import java.util.List;

public class MatchingCoachFragment extends BaseFragment {


    /**
     * Not bound from the layout; setMyAppTitle takes it from the hosting activity.
     */
    MyAppTitle mMyAppTitle;


    @Bind(R.id.can_content_view)
    RecyclerView recyclerView;              //列表

    @Bind(R.id.fragment_matching_button)
    RelativeLayout Button;                  //我的订单按钮

    @Bind(R.id.content)
    LinearLayout linearLayout;


    /**
     * Both converters append rows here; the adapter is given this same list, and the item click
     * reads from it by position.
     */
    private List<MatchingCoachData> list = new ArrayList<>();
    private String orderId;
    /**
     * The default 2 is replaced in onViewCreated: getInt returns 0 when "type" is missing, and
     * loadData then sends no request.
     */
    private int type = 2;
    private String teacherId;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_matching_coach;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        setMyAppTitle();

        // Arguments must be present, carrying orderId, teacherId and type.
        Bundle arguments = getArguments();
        orderId = arguments.getString("orderId");
        teacherId = arguments.getString("teacherId");
        type = arguments.getInt("type");

        loadData(false);
    }

    private void setMyAppTitle() {
        // The cast requires the hosting activity to be a FragmentHostingActivity.
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        AppUtils.setMyAppTitle(getActivity(), mMyAppTitle, R.string.matching_order);
    }

    private void initView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // A new adapter is created on each call over the list as it stands after conversion.
        MatchingAdapter adapter = new MatchingAdapter(getContext(), list);
        adapter.setOnItemClickListener(new MatchingAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Bundle bundle = new Bundle();
                bundle.putString("teacherId", list.get(postion).getTeacherId());
                // Opens the hosted screen with id 211, passing the tapped row's teacherId.
                FragmentHostingActivity.startFragment(getActivity(), 211, bundle);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    private void loadData(boolean isRefresh) {

        // Type 1 requests period results and type 2 package results; any other value loads
        // nothing, so the list stays empty.
        switch (type) {
            case 1:
                Api.reserveSuccessPeriod(orderId, teacherId, new GsonResponseHandler<SuccessPeriodBean>(SuccessPeriodBean.class, getActivity()) {

                    @Override
                    public void succeed(SuccessPeriodBean successPeriodBean) {
                        // A null data list leaves the screen empty; otherwise the rows go through
                        // setPeriodData.
                        if (successPeriodBean.getData() != null) {
                            List<SuccessPeriodBean.DataBean> listData = successPeriodBean.getData();
                            setPeriodData(listData);

                        }
                    }
                }.setHttpTag(getHttpTag()));
                break;

            case 2:
                Api.reserveSuccessPackage(orderId, teacherId, new GsonResponseHandler<SuccessPackageBean>(SuccessPackageBean.class, getActivity()) {

                    @Override
                    public void succeed(SuccessPackageBean successPackageBean) {
                        if (successPackageBean.getData() != null) {
                            List<SuccessPackageBean.DataBean> listData = successPackageBean.getData();
                            setPackageData(listData);

                        }
                    }
                }.setHttpTag(getHttpTag()));
                break;
            default:
                break;
        }
    }

    public void setPackageData(List<SuccessPackageBean.DataBean> listData) {

        // Each server row becomes one MatchingCoachData, and teacher id and star must be numeric
        // text for Integer.valueOf. Time joins start and end with a dash, so 08:00 and 10:00 give
        // 08:00—10:00, and a teacher age of 5 gives 教龄 5年. Package rows carry no price, so money
        // is left empty.
        for (int i = 0; i < listData.size(); i++) {
            MatchingCoachData data = new MatchingCoachData();
            SuccessPackageBean.DataBean dataBean = listData.get(i);
            data.setUid(Integer.valueOf(dataBean.getTeacherId()));
            data.setName(dataBean.getName());
            data.setDate(dataBean.getDate());
            data.setDateType(dataBean.getDateType());
            data.setTime(dataBean.getStartTime() + "—" + dataBean.getEndTime());
            data.setImageUrl(dataBean.getHeadImg());
            data.setYear("教龄 " + dataBean.getTeacherAge() + "年");
            data.setList(dataBean.getSchools());
            data.setStar(Integer.valueOf(dataBean.getStar()));
            data.setTeacherId("" + dataBean.getTeacherId());
            data.setMoney("");
            // Without a date type, the reservation defaults to type "1" with empty info, and
            // student info stays unset.
            if (dataBean.getDateType() != null) {
                data.setReserveType(dataBean.getReserveType());
                data.setReserveInfo(dataBean.getReserveInfo());
                data.setStudentInfo(dataBean.getStudentInfo());
            } else {
                data.setReserveType("1");
                data.setReserveInfo("");
            }
            list.add(data);
        }
        initView();
    }


    public void setPeriodData(List<SuccessPeriodBean.DataBean> listData) {

        for (int i = 0; i < listData.size(); i++) {
            MatchingCoachData data = new MatchingCoachData();
            SuccessPeriodBean.DataBean dataBean = listData.get(i);
            data.setUid(Integer.valueOf(dataBean.getTeacherId()));
            data.setName(dataBean.getName());
            data.setDate(dataBean.getDate());
            data.setDateType(dataBean.getDateType());
            data.setTime(dataBean.getStartTime() + "—" + dataBean.getEndTime());
            data.setImageUrl(dataBean.getHeadImg());
            data.setYear("教龄 " + dataBean.getTeacherAge() + "年");
            data.setList(dataBean.getSchools());
            data.setStar(Integer.valueOf(dataBean.getStar()));
            // Unlike package rows, period rows carry the paid amount as their money text.
            data.setMoney("" + dataBean.getPayMoney());
            data.setTeacherId("" + dataBean.getTeacherId());
            if (dataBean.getDateType() != null) {
                data.setReserveType(dataBean.getReserveType());
                data.setReserveInfo(dataBean.getReserveInfo());
                data.setStudentInfo(dataBean.getStudentInfo());
            } else {
                data.setReserveType("1");
                data.setReserveInfo("");
            }
            list.add(data);
        }
        // The adapter is rebuilt only after every row has been appended.
        initView();
    }

    @OnClick(R.id.fragment_matching_button)
    public void onClick() {
        FragmentHostingActivity.startFragment(getContext(), MyOrderFragment.class);
    }
}
