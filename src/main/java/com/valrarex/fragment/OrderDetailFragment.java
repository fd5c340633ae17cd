/*
 * Shows the details of one lesson order, identified by the lessonOrderId argument, and wires its
 * action buttons. The id is read when the view is created, and each resume fetches the detail
 * again; if the fragment is still attached, a successful response fills the views through setData.
 * setData picks one or two buttons from the status-dependent button texts and passes each to
 * setClick. setClick installs a MyOnClickListener that shows a confirm dialog; on confirmation it
 * places a call, opens feedback, opens booking, or confirms a cancellation through a second
 * request. The last loaded detail is kept in a field so these click handlers can read the phone
 * number and ids.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.bean.BaseResponse;
import com.valrarex.bean.CancelBean;
import com.valrarex.bean.OrderDetailBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.CallPhone;
import com.valrarex.utils.DialogUtils;
import com.valrarex.view.MyAppTitle;
import com.valrarex.view.OrderStudentLinearlayout;
import com.squareup.picasso.Picasso;

/**
 * 订单详情页面
 */
public class OrderDetailFragment extends BaseFragment {
    @Bind(R.id.fragment_orderDetail_state)
    TextView State;
    @Bind(R.id.fragment_orderDetail_time)
    TextView Time;
    @Bind(R.id.fragment_orderDetail_content)
    TextView contentText;
    @Bind(R.id.fragment_orderDetail_cancel)
    RelativeLayout cancel;
    @Bind(R.id.fragment_orderDetail_phone)
    RelativeLayout phone;
    @Bind(R.id.fragment_orderDetail_cancelText)
    TextView cancelText;
    @Bind(R.id.fragment_orderDetail_phoneText)
    TextView phoneText;
    @Bind(R.id.fragment_orderDetail_headimage)
    ImageView Image;
    @Bind(R.id.fragment_orderDetail_name)
    TextView name;
    @Bind(R.id.fragment_orderDetail_next)
    RelativeLayout Next;
    @Bind(R.id.fragment_orderDetail_orderTime)
    TextView OrderTime;
    @Bind(R.id.fragment_orderDetail_subject)
    TextView Subject;
    @Bind(R.id.fragment_orderDetail_site)
    TextView Site;
    @Bind(R.id.fragment_orderDetail_place)
    TextView Place;
    @Bind(R.id.fragment_orderDetail_orderNumber)
    TextView OrderNumber;
    @Bind(R.id.fragment_orderDetail_persons_text)
    TextView personsText;
    @Bind(R.id.fragment_orderDetail_persons_person)
    LinearLayout personsPerson;
    @Bind(R.id.fragment_orderDetail_persons)
    LinearLayout persons;
    /**
     * Title bar taken from the hosting activity.
     */
    MyAppTitle mMyAppTitle;
    /**
     * Set at the start of setData; every click listener that reads it is installed later in
     * setData, so it is never null when a listener runs.
     */
    private OrderDetailBean.DataBean date;
    /**
     * Dialog text shared across setClick calls; the cancel response overwrites it with the
     * server's alert.
     */
    private String content;
    private String lessonOrderId;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_order_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMyAppTitle();
        // Read here because onResume, which runs later, uses it for the request.
        lessonOrderId = getArguments().getString("lessonOrderId");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail is fetched on every resume, so the screen refreshes after returning from the
        // screens it opens, and the views are filled again each time.
        loadData();
    }

    /**
     * 获取数据
     */
    private void loadData() {
        Api.getOrderDetail(lessonOrderId, new GsonResponseHandler<OrderDetailBean>(OrderDetailBean.class) {
            @Override
            public void succeed(OrderDetailBean Bean) {
                // Once the fragment is detached the response is ignored and the views are left
                // alone.
                if (getActivity() == null) {
                    return;
                } else if (Bean.getData() != null) {
                    setData(Bean.getData());
                }
            }
        }.setHttpTag(getHttpTag()));
    }

    /**
     * 数据填充
     */
    private void setData(final OrderDetailBean.DataBean date) {
        this.date = date;
        // The status drives the status label, content text and button setup below.
        State.setText(AppUtils.getOrderListStatus(Integer.valueOf(date.getStatus())));
        if (date.getCreatedTime() != null)
            Time.setText(date.getCreatedTime());
        contentText.setText(AppUtils.getOrderString(Integer.valueOf(date.getStatus())));
        if (date.getLessonList() != null) {
            final OrderDetailBean.DataBean.LessonListBean bean = date.getLessonList();
            // The time row is set only when date, start and end are all present, e.g. "date
            // 09:00-10:00".
            if ((bean.getDate() != null) && (bean.getStartTime() != null) && (bean.getEndTime() != null)) {
                OrderTime.setText((bean.getDate()) + " " + (bean.getStartTime()) + "-" + (bean.getEndTime()));
            }
            if (bean.getCourse() != null)
                Subject.setText(AppUtils.getOrderNumber(bean.getCourse()));

            if (bean.getName() != null)
                name.setText(bean.getName());

            if (bean.getSchool() != null)
                Site.setText(bean.getSchool().getName());
            if (bean.getWayAddress() != null)
                Place.setText(bean.getWayAddress().getAddress_name());
            if (bean.getLessonOrderSn() != null)
                OrderNumber.setText(bean.getLessonOrderSn());

            // Opens target screen 211 with the teacher id, the same target used by the book-now
            // action in setClick.
            Next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("teacherId", bean.getTeacherId());
                    FragmentHostingActivity.startFragment(getActivity(), 211, bundle);
                }
            });

            // Two or more texts show both buttons: the first text goes on cancel and the second on
            // phone. Otherwise cancel is hidden and phone takes the single text.
            if (AppUtils.getOrderListButtonText(Integer.valueOf(date.getStatus())).length > 1) {
                cancel.setVisibility(View.VISIBLE);
                cancelText.setText(AppUtils.getOrderListButtonText(Integer.valueOf(date.getStatus()))[0]);
                phoneText.setText(AppUtils.getOrderListButtonText(Integer.valueOf(date.getStatus()))[1]);
                setClick(cancel, AppUtils.CANCLEORDER);
                setClick(phone, AppUtils.PHONE);
            } else {
                cancel.setVisibility(View.GONE);
                phoneText.setText(AppUtils.getOrderListButtonText(Integer.valueOf(date.getStatus()))[0]);
                // Status 2 calls, status 3 opens an appraisal, and statuses 4 and 5 both book
                // again. Any other status sets no listener in this call, so the phone button keeps
                // any listener it had.
                if (Integer.valueOf(date.getStatus()) == 2) {
                    setClick(phone, AppUtils.PHONE);
                } else if (Integer.valueOf(date.getStatus()) == 3) {
                    setClick(phone, AppUtils.APPRAISE);
                } else if (Integer.valueOf(date.getStatus()) == 4) {
                    setClick(phone, AppUtils.SECOND);
                } else if (Integer.valueOf(date.getStatus()) == 5) {
                    setClick(phone, AppUtils.SECOND);
                }
            }
            // An empty head image URL shows the default drawable directly; otherwise Picasso shows
            // the default while loading and on error.
            if ((bean.getHeadImg()).length() > 0) {
                Picasso.with(getActivity())
                        .load(bean.getHeadImg())
                        .placeholder(R.drawable.default_head)
                        .error(R.drawable.default_head)
                        .into(Image);
            } else {
                Image.setImageResource(R.drawable.default_head);
            }
            if ((bean.getReserveType() != null) && (bean.getReserveInfo() != null)) {
                // The persons section appears only for a reserve type above 1 with non-empty info.
                // If either value is null, the section's visibility is left unchanged.
                if (Integer.valueOf(bean.getReserveType()) > 1 && !bean.getReserveInfo().equals("")) {
                    persons.setVisibility(View.VISIBLE);
                    personsText.setText(bean.getReserveInfo());
                    // The container is cleared first because setData runs on every resume;
                    // otherwise student entries would pile up, e.g. two students would become four
                    // after one return.
                    personsPerson.removeAllViews();
                    if ((bean.getStudentInfo() != null) && (bean.getStudentInfo().size() >= 1)) {
                        for (int i = 0; i < bean.getStudentInfo().size(); i++) {

                            final OrderStudentLinearlayout student = new OrderStudentLinearlayout(getContext());
                            if (bean.getStudentInfo().get(i).getName() != null) {
                                student.setmText(bean.getStudentInfo().get(i).getName());
                            }
                            if ((bean.getStudentInfo().get(i).getImg()).length() > 0) {
                                Picasso.with(getActivity())
                                        .load(bean.getStudentInfo().get(i).getImg())
                                        .placeholder(R.drawable.default_head)
                                        .error(R.drawable.default_head)
                                        .into(student.getmImage());
                            } else {
                                student.getmImage().setImageResource(R.drawable.default_head);
                            }
                            personsPerson.addView(student);
                        }
                    }
                } else {
                    persons.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 点击事件
     */
    private void setClick(final RelativeLayout layout, final int i) {
        // The default dialog text for this action code, used until a server alert replaces it.
        content = AppUtils.getDialogueString(i);
        // Code 0 first asks the server for a cancel alert. When that response arrives, the
        // listener is replaced by one that shows the alert and confirms the cancellation.
        if (i == 0) {
            Api.cancelOrder(lessonOrderId, new GsonResponseHandler<CancelBean>(CancelBean.class) {
                @Override
                public void succeed(final CancelBean cancelBean) {
                    if (getActivity() == null) {
                        return;
                    }
                    content = cancelBean.getData().getAlert();
                    layout.setOnClickListener(new MyOnClickListener(content, new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositiveClicked() {
                            super.onPositiveClicked();
                            setCancleOrder();
                        }
                    }));
                }
            }.setHttpTag(getHttpTag()));
        }

        // Installed at once for every code. The switch has no case for 0, so for cancel,
        // confirming does nothing until the cancelOrder response replaces this listener.
        layout.setOnClickListener(new MyOnClickListener(content, new DialogUtils.DialogCallback() {
            @Override
            public void onPositiveClicked() {
                super.onPositiveClicked();
                switch (i) {
                    case 1://打个电话
                        // The phone number comes from the stored detail, not from a value captured
                        // when the button was set up.
                        CallPhone.callPhone(getContext(), date.getLessonList().getPhone());
                        break;
                    case 2://评价

                        LocalStorage.setFeedbackType(FeedbackFragment.APPRAISE);
                        Bundle bundle = new Bundle();
                        bundle.putString("teacherId", date.getLessonList().getTeacherId());
                        // Appending "" turns the order id into a string whatever its type.
                        bundle.putString("lessonOrderId", date.getLessonOrderId() + "");
                        FragmentHostingActivity.startFragment(getContext(), FeedbackFragment.class, bundle);
                        break;
                    case 3://立即预定
                        LocalStorage.setFastOrderFlag(1);
                        Bundle b = new Bundle();
                        b.putString("teacherId", date.getLessonList().getTeacherId());
                        FragmentHostingActivity.startFragment(getContext(), 211, b);
                        break;
                }
            }
        }));
    }

    /**
     * 取消订单确认
     */
    private void setCancleOrder() {
        Api.cancelOrderConfirm(lessonOrderId, new GsonResponseHandler<BaseResponse>(BaseResponse.class, getActivity()) {
            @Override
            public void succeed(BaseResponse confirmBean) {
                // The action result type is stored before screen 101 opens. The server message is
                // passed under the key "massage", so the receiving screen must read that same key.
                LocalStorage.setActionResultType("CandelOrder");
                Bundle b = new Bundle();
                b.putString("massage", confirmBean.message);
                FragmentHostingActivity.startFragment(getContext(), 101, b);
            }
        }.setHttpTag(getHttpTag()));
    }

    /**
     * 点击事件
     */
    class MyOnClickListener implements View.OnClickListener {

        private String mContent;
        private DialogUtils.DialogCallback callback;

        public MyOnClickListener(String content, DialogUtils.DialogCallback callback) {
            mContent = content;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            // The title and confirm label are fixed; only the message changes per action.
            DialogUtils.showDialog(getActivity(), "好好学车提示您：", mContent, "确定", callback);
        }
    }

    private void setMyAppTitle() {
        // The cast requires the fragment to be hosted in a FragmentHostingActivity.
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        AppUtils.setMyAppTitle(getActivity(), mMyAppTitle, R.string.orderDetail_order);

    }
}
