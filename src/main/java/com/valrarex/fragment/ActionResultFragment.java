/*
 * Shows the outcome screen after a booking-related action, choosing its content from a type string
 * stored in LocalStorage. A cancelled booking and a package purchase fill the texts directly. A
 * payment fetches the order result over the network and builds one card per qualifying order,
 * falling back to a generic one-to-one booking confirmation otherwise. Every branch sets the title
 * through the host activity's MyAppTitle, and both home buttons open HomeActivity and close the
 * current activity.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.HomeActivity;
import com.valrarex.bean.OrderResultBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.view.ActionResult;
import com.valrarex.view.MyAppTitle;
import com.valrarex.view.OrderStudentLinearlayout;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class ActionResultFragment extends BaseFragment {
    MyAppTitle mMyAppTitle;
    @Bind(R.id.fragment_actionResult_text1)
    TextView Text1;
    @Bind(R.id.fragment_actionResult_text2)
    TextView Text2;
    @Bind(R.id.back_home)
    Button back;
    @Bind(R.id.fragment_actionResult_linear)
    LinearLayout linearLayout;
    @Bind(R.id.fragment_actionResult_students)
    RelativeLayout students;
    @Bind(R.id.fragment_actionResult_back_homeBottom)
    Button homeBottom;
    /**
     * Set once in onViewCreated; only "CandelOrder", "package" and "pay" change the screen. It
     * must not be null, since a switch on a String dereferences it.
     */
    private String type;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before initView, because initView switches on it.
        type = LocalStorage.getActionResultType();
        initView();
    }

    public void initView() {
        switch (type) {
            case "CandelOrder":
                back.setVisibility(View.VISIBLE);
                // The cancellation text comes from the fragment arguments under the key "massage"
                // and is shown in Text2.
                String massage= getArguments().getString("massage");
                setActionResultView(R.string.candelorder_order);
                Text1.setText("已成功取消预约");
                Text2.setText(massage);
                break;
            case "package":
                back.setVisibility(View.VISIBLE);
                Text1.setText("购买成功，学时劵已经到达你的账户，在我的页面查看，快去预约上课吧");
                setActionResultView(R.string.candelorder_package);
                break;
            case "pay":
                // The empty default sends a missing key down the same else branch as an empty id.
                String orderId = getArguments().getString("orderId", "");
                if (!orderId.equals("")) {
                    // The request is asynchronous, so the screen stays as laid out until succeed
                    // or onFailure runs. A failed request shows the generic booking confirmation.
                    Api.orderResult(orderId, new GsonResponseHandler<OrderResultBean>(OrderResultBean.class) {
                        @Override
                        public void succeed(OrderResultBean orderResultBean) {
                            setPayView(orderResultBean);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            setOneToOne();
                        }
                    });
                } else {
                    setOneToOne();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Generic confirmation for a one-to-one booking. Text2 keeps its layout text when the user
     * info has no reserve message.
     */
    private void setOneToOne() {
        back.setVisibility(View.VISIBLE);
        Text1.setText("成功预约，请等待教练确认订单！");
        if (LocalStorage.getUserInfo().getData().getReserveMsg() != null) {
            Text2.setText(LocalStorage.getUserInfo().getData().getReserveMsg());
        }
        setActionResultView(R.string.matching_orderResult);
    }

    /**
     * Handles each order entry separately. An entry with a numeric reserveType above 1 and a
     * non-empty reserveInfo adds a card with its time, info and one row per student. Any other
     * entry calls setOneToOne. In a mixed list both paths run, and cards accumulate in
     * linearLayout. For example, entries with types "2" and "1" add one card, show the bottom
     * buttons and also show the back button. An empty list changes nothing, not even the title.
     */
    private void setPayView(OrderResultBean orderResultBean) {
        List<OrderResultBean.DataBean> data = orderResultBean.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getReserveType() != null
                    && data.get(i).getReserveInfo() != null) {
                // Integer.valueOf throws NumberFormatException for a non-numeric type. "2" passes
                // this check, while "1" falls to setOneToOne.
                if (Integer.valueOf(data.get(i).getReserveType()) > 1
                        && data.get(i).getReserveInfo().equals("")==false) {
                    Text1.setText("成功预约，请等待教练确认订单！");
                    if (LocalStorage.getUserInfo().getData().getReserveMsg() != null) {
                        Text2.setText(LocalStorage.getUserInfo().getData().getReserveMsg());
                    }
                    setActionResultView(R.string.matching_orderResult);
                    homeBottom.setVisibility(View.VISIBLE);
                    students.setVisibility(View.VISIBLE);
                    ActionResult actionResult = new ActionResult(getContext());
                    if (data.get(i).getOrderDesc() != null) {
                        actionResult.setTime(data.get(i).getOrderDesc());
                    }
                    actionResult.setText(data.get(i).getReserveInfo());
                    if (data.get(i).getStudentInfo() != null
                            && data.get(i).getStudentInfo().size() > 0) {
                        for (int j = 0; j < data.get(i).getStudentInfo().size(); j++) {
                            OrderStudentLinearlayout student = new OrderStudentLinearlayout(getContext());
                            if (data.get(i).getStudentInfo().get(j).getName() != null) {
                                student.setmText(data.get(i).getStudentInfo().get(j).getName());
                            }
                            // A non-empty image URL is loaded by Picasso with default_head as both
                            // placeholder and error image. An empty URL shows default_head
                            // directly.
                            if (data.get(i).getStudentInfo().get(j).getImg().length() > 0) {
                                Picasso.with(getActivity()).load(data.get(i).getStudentInfo().get(j).getImg())
                                    .placeholder(R.drawable.default_head).error(R.drawable.default_head).into(student.getmImage());
                            } else {
                                student.getmImage().setImageResource(R.drawable.default_head);
                            }
                            actionResult.getPerson().addView(student);
                        }
                    }
                    linearLayout.addView(actionResult);
                } else {
                    setOneToOne();
                }
            }else {
                setOneToOne();
            }
        }
    }

    /**
     * Forwards to setMyAppTitle, so every branch sets the title the same way.
     */
    private void setActionResultView(int stringID) {
        setMyAppTitle(stringID);
    }

    /**
     * Finishing after starting HomeActivity closes this activity, so pressing back from home does
     * not return to the result screen.
     */
    @OnClick(R.id.back_home)
    public void backToHome() {
        startActivity(HomeActivity.class, null);
        getActivity().finish();
    }

    private void setMyAppTitle(int stringID) {
        // The cast requires the host to be a FragmentHostingActivity. The right button is given an
        // empty title, and the left arrow only finishes the activity.
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setRightButtonTitleOrImage(true, "", 0);
        mMyAppTitle.setAppTitle(getResources().getString(stringID));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_actionresult;
    }

    /**
     * Same effect as backToHome, but bound to the bottom button that setPayView reveals.
     */
    @OnClick(R.id.fragment_actionResult_back_homeBottom)
    public void onClick() {
        startActivity(HomeActivity.class, null);
        getActivity().finish();
    }
}
