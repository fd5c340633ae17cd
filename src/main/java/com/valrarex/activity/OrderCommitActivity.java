/*
 * Shows an order-confirmation screen for either a period booking (payType 1) or a package booking
 * (any other payType). onCreate reads ids from the intent extras, registers with EventBus and
 * requests an order preview. The preview callback stores the returned data and calls initView,
 * which fills the course list, the fee and coupon rows and any saved pick-up address. Address and
 * coupon changes arrive as EventBus events and update the same fields. confirmPay checks the
 * input, then either submits the order directly when LocalStorage reports a bought package or
 * opens PaymentFragment with the collected ids and amount.
 */
package com.valrarex.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.adapter.OrderCommitAdapter;
import com.valrarex.bean.ConfirmOrderPackageBean;
import com.valrarex.bean.ConfirmOrderPeriodBean;
import com.valrarex.bean.ConfirmPayBean;
import com.valrarex.bean.PickUpAddress;
import com.valrarex.data.LocalStorage;
import com.valrarex.event.AddressEvent;
import com.valrarex.event.CouponEvent;
import com.valrarex.event.FinishActivityEvent;
import com.valrarex.fragment.ActionResultFragment;
import com.valrarex.fragment.CouponFragment;
import com.valrarex.fragment.MatchingCoachFragment;
import com.valrarex.fragment.PaymentFragment;
import com.valrarex.fragment.PickupFragment;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.pay.PayUtils;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.ResUtils;
import com.valrarex.utils.Tip;
import com.valrarex.utils.Utils;
import com.valrarex.view.MyAppTitle;
import com.valrarex.view.UserInfoView;
import com.valrarex.view.WebViewDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderCommitActivity extends BaseActivity {

    @Bind(R.id.app_title)
    MyAppTitle mMyAppTitle;
    @Bind(R.id.user_info)
    UserInfoView userInfoView;
    @Bind(R.id.pick_up_address)
    TextView addressTV;
    @Bind(R.id.web_view_dialog)
    WebViewDialog webViewDialog;
    @Bind(R.id.rl_coupon)
    RelativeLayout rl_coupon;
    @Bind(R.id.coupon_name) TextView couponName;
    @Bind(R.id.coupon_info) TextView couponInfo;
    @Bind(R.id.rl_fee)
    RelativeLayout rl_fee;
    @Bind(R.id.fee_name)
    TextView feeName;
    @Bind(R.id.fee_info)
    TextView feeInfo;
    @Bind(R.id.order_list)
    ListView orderList;
    @Bind(R.id.display_all)
    TextView display_all;
    @Bind(R.id.order_tip)
    TextView order_tip;
    @Bind(R.id.progress_bar) RelativeLayout progress_bar;

    /**
     * Stays null until the preview request succeeds; the display_all branch of onClick checks for
     * that.
     */
    private OrderCommitAdapter adapter;
    private ConfirmOrderPeriodBean.DataBean periodData; //下单预览周期
    private ConfirmOrderPackageBean.DataBean packageData;   //下单预览套餐
    /**
     * Only the list that matches payType is filled, by confirmOrder's callback, and initView reads
     * just that one.
     */
    private List<ConfirmOrderPeriodBean.DataBean.CourseItemBean> courseListPeriod;
    private List<ConfirmOrderPackageBean.DataBean.CourseItemBean> courseListPackage;

    private int cityId = 0;      //城市Id
    private int courseId = 0;    //课程ID
    private int teacherId = 0;   //教练ID
    private int tempOrderId = 0; //临时订单ID
    /**
     * Kept as a string and passed unchanged to Api.confirmPay or PaymentFragment. It stays "0"
     * unless initView finds a valid coupon in the preview or a CouponEvent supplies one.
     */
    private String couponId = "0";  //优惠券ID
    /**
     * The money fields hold amounts converted by PayUtils.yuanToFen. payTotalMoney is always
     * orgTotalMoney minus couponMoney, e.g. 12050 - 2000 = 10050.
     */
    private int couponMoney = 0;    //优惠金额
    private int orgTotalMoney = 0; //订单原始总金额
    private int payTotalMoney = 0; //实际支付总金额
    private int addressId = 0;  //接送地址ID
    private String address = "";
    /**
     * Only the value 1 selects the period branch. Every other value, including 0 when the extra is
     * absent, takes the package branch.
     */
    private int payType;        //1周期 2套餐

    @Override
    public int getContentViewID() {
        return R.layout.fragment_order_commit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any screen is opened from here, so AddressEvent, CouponEvent and
        // FinishActivityEvent reach this activity. onDestroy removes the registration.
        EventBus.getDefault().register(this);
        cityId = Integer.valueOf(LocalStorage.getCityID());

        Bundle arg = getIntent().getExtras();
        // Bundle.getInt yields 0 for a missing key, so an absent teacherId leaves order_tip
        // visible and sends 0 in the requests.
        payType = arg.getInt("payType");
        courseId = arg.getInt("courseId");
        teacherId = arg.getInt("teacherId");
        tempOrderId = arg.getInt("tempOrderId");
        setMyAppTitle();

        // A positive teacher id hides order_tip; with 0 the tip stays shown.
        if (teacherId > 0) {
            order_tip.setVisibility(View.GONE);
        }
        confirmOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initUserInfo();
    }

    /**
     * Runs only from a preview callback, after periodData or packageData and the matching course
     * list are set. display_all is hidden when there are three or fewer courses; otherwise it
     * shows the count beyond three, e.g. 5 courses give n = 2.
     */
    private void initView() {
        if (payType == 1) {
            adapter = new OrderCommitAdapter(this, courseListPeriod);
            if (courseListPeriod.size() <= 3) {
                display_all.setVisibility(View.GONE);
            } else {
                int n = courseListPeriod.size() - 3;
                display_all.setText("显示另外" + n + "个预约");
            }
            // Only period orders carry a price. A valid coupon is subtracted from orgTotalMoney
            // and the result is shown in feeInfo.
            orgTotalMoney = PayUtils.yuanToFen(Double.parseDouble(periodData.getTotalMoney()));

            // With no valid coupon, couponId keeps its current value and payTotalMoney equals the
            // original total.
            if (AppUtils.isCouponValid(periodData.getCouponId())) {
                couponId = periodData.getCouponId();
                couponMoney = PayUtils.yuanToFen(Double.parseDouble(periodData.getCouponMoney()));
                payTotalMoney = orgTotalMoney - couponMoney;
                couponInfo.setText("立减" + Utils.getMoneyString(couponMoney) + "元");
                couponInfo.setTextColor(ResUtils.getColor(R.color.text_red));
            } else {
                payTotalMoney = orgTotalMoney;
            }
            feeInfo.setText("￥" + Utils.getMoneyString(payTotalMoney));
        } else {
            // Package orders hide the coupon row and show a lesson count instead of a price, so
            // this branch leaves the three money fields at their initial 0.
            adapter = new OrderCommitAdapter(this, courseListPackage, 0);
            if (courseListPackage.size() <= 3) {
                display_all.setVisibility(View.GONE);
            } else {
                int n = courseListPackage.size() - 3;
                display_all.setText("显示另外" + n + "个预约");
            }
            rl_coupon.setVisibility(View.GONE);
            feeName.setText("学时劵");
            feeInfo.setText(packageData.getLessonNum() + "学时");
        }

        // A previously stored pick-up address, if any, fills the address row. With none stored,
        // addressId stays 0 and confirmPay will not proceed.
        PickUpAddress addr = LocalStorage.getPickUpAddress();
        if (addr != null) {
            addressId = addr.getAddressId();
            address = addr.getAddress();
            addressTV.setText(address);
        }

        orderList.setAdapter(adapter);
    }

    private void initUserInfo() {
        userInfoView.refreshData();
    }

    /**
     * Sends the preview request for the current payType with the same four ids. progress_bar is
     * shown here and hidden in onFinish, which checks for null in case the view field has already
     * been cleared when the response arrives.
     */
    private void confirmOrder() {
        progress_bar.setVisibility(View.VISIBLE);
        if (payType == 1) {
            Api.confirmOrderPeriod(cityId, courseId, teacherId, tempOrderId, new GsonResponseHandler<ConfirmOrderPeriodBean>(ConfirmOrderPeriodBean.class) {

                @Override
                public void succeed(ConfirmOrderPeriodBean bean) {
                    periodData = bean.getData();
                    courseListPeriod = periodData.getCourseList();
                    initView();
                }

                @Override
                public void onFinish() {
                    if (progress_bar != null) {
                        progress_bar.setVisibility(View.GONE);
                    }
                }
            }.setHttpTag(getHttpTag()));
        } else {
            Api.confirmOrderPackage(cityId, courseId, teacherId, tempOrderId, new GsonResponseHandler<ConfirmOrderPackageBean>(ConfirmOrderPackageBean.class) {

                @Override
                public void succeed(ConfirmOrderPackageBean bean) {
                    packageData = bean.getData();
                    courseListPackage = packageData.getCourseList();
                    initView();
                }

                @Override
                public void onFinish() {
                    if (progress_bar != null) {
                        progress_bar.setVisibility(View.GONE);
                    }
                }
            }.setHttpTag(getHttpTag()));
        }
    }

    /**
     * Checks the user info first and shows userInfoView.tip if it fails, then requires a pick-up
     * address. The chosen address is saved before branching so that initView can preload it next
     * time. With a bought package the order is submitted at once; otherwise PaymentFragment
     * receives tempOrderId, couponId, addressId, teacherId and payTotalMoney.
     */
    @OnClick(R.id.order_confirm)
    void confirmPay() {
        if (!userInfoView.checkData()) {
            Tip.showShort(userInfoView.tip);
        } else if (addressId == 0) {
            Tip.showShort("请填写接送地点");
        } else {
            PickUpAddress addr = new PickUpAddress(addressId, address);
            LocalStorage.savePickUpAddress(addr);
            if (LocalStorage.hasBuyPackage()) {
                progress_bar.setVisibility(View.VISIBLE);
                Api.confirmPay(tempOrderId, couponId, addressId, 0, true, new GsonResponseHandler<ConfirmPayBean>(ConfirmPayBean.class) {
                    @Override
                    public void succeed(ConfirmPayBean bean) {
                        // An orderId of 0 or below means no order was created; the server message
                        // is shown and the screen stays open.
                        if (Integer.valueOf(bean.getData().getOrderId()) <= 0) {
                            Tip.show("下单失败：" + bean.message);
                        } else {
                            // A fast-order flag of 0 opens MatchingCoachFragment with the new
                            // order id. Any other flag opens ActionResultFragment and passes
                            // orderId only when reserveType is above 1.
                            if (LocalStorage.getFastOrderFlag() == 0) {
                                Tip.show("预约成功");
                                Log.e("AAA", "ConfirmPayBean: orderId = " + bean.getData().getOrderId());
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 2);
                                bundle.putString("orderId", "" + bean.getData().getOrderId());
                                bundle.putString("teacherId", "" + teacherId);
                                FragmentHostingActivity.startFragment(OrderCommitActivity.this, MatchingCoachFragment.class, bundle);

                            } else {
                                LocalStorage.setActionResultType("pay");
                                Bundle bundle = new Bundle();
                                if (bean.getData().getReserveType() > 1) {
                                    bundle.putString("orderId", "" + bean.getData().getOrderId());
                                }
                                FragmentHostingActivity.startFragment(OrderCommitActivity.this, ActionResultFragment.class, bundle);
                            }
                            // After a successful order this screen finishes and posts a
                            // FinishActivityEvent naming FastOrderActivity, so an activity
                            // handling that event can close itself.
                            OrderCommitActivity.this.finish();
                            FinishActivityEvent event = new FinishActivityEvent();
                            event.addItem(FastOrderActivity.class);
                            Utils.postEvent(event);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (progress_bar != null) {
                            progress_bar.setVisibility(View.GONE);
                        }
                    }
                }.setHttpTag(getHttpTag()));
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putInt("tempOrderId", tempOrderId);
                bundle.putString("couponId", couponId);
                bundle.putInt("addressId", addressId);
                bundle.putInt("teacherId", teacherId);
                bundle.putInt("payTotalMoney", payTotalMoney);
                FragmentHostingActivity.startFragment(this, PaymentFragment.class, bundle);
            }
        }
    }

    private void setMyAppTitle() {
        AppUtils.setMyAppTitle(this, mMyAppTitle, R.string.order_confirm_title);
    }

    @OnClick(R.id.cancel_rule)
    public void showCancelRule() {
        webViewDialog.setVisibility(View.VISIBLE);
        webViewDialog.loadUrl(Api.HTTP_URL_CANCLE_RESERVE, getString(R.string.cancel_order_rule));
    }

    /**
     * display_all expands the list once and then hides itself; before the preview has built the
     * adapter it does nothing. rl_pick_up and rl_coupon open picker screens, and the coupon picker
     * receives the current couponId as its preselection.
     */
    @OnClick({R.id.display_all, R.id.rl_pick_up, R.id.rl_coupon})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.display_all:
                if (adapter != null) {
                    adapter.setDisplayAll();
                    adapter.notifyDataSetChanged();
                    display_all.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_pick_up:
                FragmentHostingActivity.startFragment(this, PickupFragment.class);
                break;
            case R.id.rl_coupon:
                Bundle bundle = new Bundle();
                bundle.putInt("couponType", 1);
                bundle.putInt("type", 1);
                bundle.putBoolean("isForSelect", true);
                bundle.putString("selectedCouponId", couponId);
                FragmentHostingActivity.startFragment(this, CouponFragment.class, bundle);
                break;
        }
    }

    /**
     * Replaces the pick-up address. A nonzero id lets confirmPay pass its address check.
     */
    @Subscribe
    public void onEvent(AddressEvent e) {
        addressId = Integer.valueOf(e.getData().getAddressId());
        address = e.getData().getAddress();
        addressTV.setText(address);
    }
    @Subscribe
    public void onEvent(CouponEvent e) {
        Log.e("AAA", "onEvent(): couponId | couponMoney = " + e.getData().getCouponId() + " " + e.getData().getMoney());
        couponId = e.getData().getCouponId();
        couponMoney = PayUtils.yuanToFen(Double.parseDouble(e.getData().getMoney()));
        payTotalMoney = orgTotalMoney - couponMoney;
        couponInfo.setText("立减" + Utils.getMoneyString(couponMoney) + "元");
        couponInfo.setTextColor(ResUtils.getColor(R.color.text_red));
        feeInfo.setText("￥" + Utils.getMoneyString(payTotalMoney));
    }

    /**
     * Closes this screen only when the posted event lists this class.
     */
    @Subscribe
    public void onEvent(FinishActivityEvent event) {
        if (event.contains(getClass())) {
            finish();
        }
    }

    /**
     * Removes the registration made in onCreate so the bus stops delivering events to a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
