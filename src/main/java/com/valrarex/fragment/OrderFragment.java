/*
 * Builds an order from the time slots picked on the previous page and takes it through to payment.
 * onCreate copies the slots from LocalStorage, and onViewCreated turns them into a request that is
 * posted to one of three endpoints chosen by type (1 normal, 2 small class, otherwise coach). The
 * reply fills the list and the footer. Coupon and toggle events from EventBus re-request the order
 * with the canceled ids and coupon id, and that reply refreshes only the footer amounts. pay asks
 * the server to check the order first, then either pays the whole order with the learning card or
 * caches a PayOrder and opens the payment page.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.MainActivity;
import com.valrarex.adapter.OrderListAdapter;
import com.valrarex.data.API;
import com.valrarex.data.GsonResponseHandler;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.utils.Provider;
import com.valrarex.event.OnCouponSelectedEvent;
import com.valrarex.event.OnOrderCanceledEvent;
import com.valrarex.event.OnToggleCoachEvent;
import com.valrarex.event.OpenCourseEvent;
import com.valrarex.model.CoachOrderRequest;
import com.valrarex.model.Column;
import com.valrarex.model.CouponEntity;
import com.valrarex.model.DiscountTimeColumn;
import com.valrarex.model.Order;
import com.valrarex.model.OrderRequest;
import com.valrarex.model.PayOrder;
import com.valrarex.model.TimeColumn;
import com.valrarex.model.User;
import com.valrarex.utils.NotificationUtils;
import com.valrarex.utils.Utils;
import com.loopj.android.http.RequestParams;
import com.dradetro.reusable.ui.ListViewFragment;
import com.dradetro.reusable.utils.DialogUtils;
import com.valrarex.utils.Tip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单页.
 */
public class OrderFragment extends ListViewFragment {
    /**
     * Assigned by the ViewBinder and set back to null on unbind.
     */
    @Bind(R.id.pay_amount) TextView payAmountTV;// 需要支付的金额.
    @Bind(R.id.do_pay) TextView payTV;// 支付按钮.

    /**
     * Set only by the first generate reply; reloads reuse its order id and never replace it, and
     * pay does nothing while it is null.
     */
    private Order currentOrder;// 当前的订单.
    private OrderListAdapter adapter;// 列表适配器.
    /**
     * Holds the reply's curriculum; the adapter is built on this same list, so setChecked on an
     * entry shows after notifyDataSetChanged, and toggle event positions index into it.
     */
    private List<Order.CurriculumEntity> coachList = new ArrayList<>();// 教练数据列表.
    private String defaultCouponText;// 默认的优惠券文本.
    /**
     * First summed from the slot prices in buildRequestJson, then overwritten with the server's
     * amount in setupFooterWithOrder.
     */
    private double totalAmount;// 总共需要支付的金额.
    /**
     * The server's payable value: zero selects the learning card path, and a negative value blocks
     * pay.
     */
    private double payAmount;// 实际需要支付的金额.


    private List<Column.TimeEntity> ultimateTimeEntityList = new ArrayList<>();// 终极传输数据用的列表
    private List<Column.TimeEntity> selectedTimeEntityList;// 上一页传过来的数据.
    private User user;
    private boolean payAllByLearningCard = false;// 是否通过学时卡支付全部金额.
    private int type;// 订单的类型.
    /**
     * Assigned in initPartOfFooter, which must run before setupFooterWithOrder writes to them.
     */
    private TextView couponTV, totalAmountTV, learningCardTV;// 部分页脚 TextView.
    private View couponItem, learningItem, learningDivider;// 部分页脚布局.

    private boolean isUsingCoupon = false;// 标志是否使用了优惠券.
    /**
     * Both stay 0 when no coupon is chosen, and a couponId of 0 keeps coupon_id out of the reload
     * request.
     */
    private int couponAmount;// 优惠券的金额.
    private int couponId;// 优惠券的ID.

    /**
     * Curriculum ids kept as strings; the contains check before add keeps each id in the list
     * once.
     */
    private List<String> canceledIds = new ArrayList<>();// 取消了的课程ID列表.

    public static OrderFragment newInstance(Bundle bundle) {
        OrderFragment orderFragment = new OrderFragment();
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_order;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering is what delivers the coupon, toggle and cancel events to the onEvent
        // methods; onDestroy unregisters.
        EventBus.getDefault().register(this);// 注册 EventBus.

        // Read from the bundle given to newInstance; a missing key yields 0.
        type = getArguments().getInt("type");
        user = LocalStorage.getCurrentUser();
        selectedTimeEntityList = LocalStorage.getSelectedTimeList();

        // finish only asks the activity to close, so the method carries on and the copy loop below
        // runs over the empty list.
        if (selectedTimeEntityList.size() <= 0) {
            getActivity().finish();
        }

        // Copies the element references into this fragment's own list, which buildRequestJson then
        // reads.
        for (Column.TimeEntity timeEntity : selectedTimeEntityList) {
            ultimateTimeEntityList.add(timeEntity);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("下订单");

        buildRequestJson();// 生成请求 json 数据.
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, so an address or phone changed on a page opened from
        // the footer is shown again.
        renderFooterWithLocalData();
    }

    /**
     * 用本地数据渲染页面.
     */
    private void renderFooterWithLocalData() {
        // Reread because the phone and address pages opened from here may have updated the stored
        // user.
        user = LocalStorage.getCurrentUser();// 刷新 user 的值.

        View footer = getFooter();

        TextView nameTV = (TextView) footer.findViewById(R.id.name);
        TextView addressTV = (TextView) footer.findViewById(R.id.address);
        TextView courseTypeTV = (TextView) footer.findViewById(R.id.course_type);
        TextView phoneTV = (TextView) footer.findViewById(R.id.phone);

        // setup phone item
        footer.findViewById(R.id.phone_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentHostingActivity.startFragment(getActivity(), 125);// 跳转到换绑手机号页面.
            }
        });

        // 填充数据.
        nameTV.setText(user.getName());
        // 根据不同的订单类型设置课程类型
        if (type == 3) {
            courseTypeTV.setText(user.getLicense_type());
        } else {
            courseTypeTV.setText(user.getLicense_type() + " " + user.getCourseName());
        }
        phoneTV.setText(user.getMobile());

        User.AddressEntity addressEntity = user.getDefaultAdress();
        // The address text is written only when it is non-empty, so otherwise the layout's
        // existing text stays.
        if (addressEntity != null && !TextUtils.isEmpty(addressEntity.getAddress())) {
            addressTV.setText(addressEntity.getAddress());
        }

        footer.findViewById(R.id.address_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentHostingActivity.startFragment(getActivity(), 128);// 跳转到选择接送地址界面.
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);// 解绑 EventBus.
        // Clears the coupon choice so that the next order page starts without one.
        LocalStorage.saveSelectedCoupon(null);// 清空选择的优惠券信息.

        super.onDestroy();
    }

    /**
     * 生成请求用的 json 数据.
     */
    private void buildRequestJson() {
        OrderRequest orderRequest;
        // A coach order also carries the current coach's uid as cid.
        if (type == 3) { // 教练互约请求对象.
            orderRequest = new CoachOrderRequest();
            ((CoachOrderRequest) orderRequest).setCid(LocalStorage.getCurrentCoach().getUid());
        } else {// 普通订单和小包班请求对象.
            orderRequest = new OrderRequest();
        }
        // 学员个人信息.
        orderRequest.setCity(user.getCity());
        orderRequest.setUid(user.getUid());

        List<OrderRequest.TimelistEntity> entityList = new ArrayList<>();// 选中的时间段列表.
        // 循环生成时间段列表.
        for (Column.TimeEntity timeEntity : ultimateTimeEntityList) {
            // Every type except 2 casts each slot to a TimeColumn slot, and type 2 casts to a
            // DiscountTimeColumn slot; a slot of the other kind throws ClassCastException.
            if (type != 2) {// 普通订单和教练互约.
                TimeColumn.TimeslotEntity timeslotEntity = (TimeColumn.TimeslotEntity) timeEntity;
                OrderRequest.TimelistEntity entity = new OrderRequest.TimelistEntity();
                // 学时信息.
                entity.setDate(timeslotEntity.getDate());
                entity.setTime_slot(timeslotEntity.getTime_slot());
                // The price string must parse as an int, or NumberFormatException is thrown. For
                // example, prices "120" and "150" give a totalAmount of 270.
                int amount = Integer.parseInt(timeslotEntity.getPrice());
                totalAmount += amount;// 统计总金额.

                entity.setAmount(amount);
                entity.setCourse(user.getCourse());
                entity.setLicense_type(user.getLicense_type());

                entityList.add(entity);
            } else {// 小包班.
                DiscountTimeColumn.TimeslotEntity timeslotEntity = (DiscountTimeColumn.TimeslotEntity) timeEntity;
                OrderRequest.TimelistEntity entity = new OrderRequest.TimelistEntity();
                // 学时信息.
                entity.setDate(timeslotEntity.getDate());
                entity.setTime_slot(timeslotEntity.getTime_slot());
                int amount = Integer.parseInt(timeslotEntity.getPrice());
                totalAmount += amount;// 统计总金额.

                entity.setAmount(amount);
                entity.setCourse(user.getCourse());
                entity.setLicense_type(user.getLicense_type());

                entityList.add(entity);
            }
        }

        // The local sum is sent as the order amount; the total shown later comes from the server
        // reply instead.
        orderRequest.setAmount(totalAmount);
        orderRequest.setTimelist(entityList);

        String requestJson = Provider.provideGson().toJson(orderRequest);// 生成请求数据.

        // 生成订单信息.
        generateOrder(requestJson);
    }

    /**
     * 生成订单信息.
     *
     * @param json 生成订单需要的数据包.
     */
    private void generateOrder(String json) {
        // Type 2 and type 1 have their own endpoints; every other type, including 3, uses the
        // coach endpoint.
        String url;
        if (type == 2) {// 小包班.
            url = "https://server.example/v2/index.php?s=/Home/Student/add_sk_order";
        } else if (type == 1) {// 普通订单.
            url = "https://server.example/v2/index.php?s=/Home/Student/add_order";
        } else {// 教练互约.
            url = "https://server.example/v2/index.php?s=/Home/Student/add_coach_order";
        }
        API.generateOrder(url, json, new GsonResponseHandler<Order>(Order.class) {
            @Override
            public void succeed(Order response) {
                currentOrder = response;// 保存当前的订单对象.
                // Only this first reply rebuilds the list and the adapter; reloads leave both as
                // they are.
                coachList = response.getCurriculum();// 渲染数据.
                adapter = new OrderListAdapter(getActivity(), coachList, type);
                setAdapter(adapter);

                // Must come before setupFooterWithOrder, which writes to the views assigned here.
                initPartOfFooter();
                setupFooterWithOrder(response);// 填充页脚数据.

                dismissProgress();
            }

            @Override
            public void failed(String message) {
                setListEmptyText(message);
            }
        });
    }

    /**
     * 初始化需要动态填充的 TextView.
     */
    private void initPartOfFooter() {
        View footer = getFooter();

        couponTV = (TextView) footer.findViewById(R.id.coupon);
        totalAmountTV = (TextView) footer.findViewById(R.id.total_amount);
        learningCardTV = (TextView) footer.findViewById(R.id.learning_card);

        couponItem = footer.findViewById(R.id.coupon_item);
        learningItem = footer.findViewById(R.id.learning_item);
        learningDivider = footer.findViewById(R.id.learning_divider);
        // Small class orders hide the learning card row and its divider.
        if (type == 2) {
            learningItem.setVisibility(View.GONE);
            learningDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 使用订单对象填充页脚.
     *
     * @param currentOrder 当前的订单.
     */
    private void setupFooterWithOrder(Order currentOrder) {
        // 优惠券.
        CouponEntity couponEntity = currentOrder.getCoupon();
        int couponSize = couponEntity.getNumber();
        defaultCouponText = couponEntity.getText();

        couponTV.setText(defaultCouponText);

        // The coupon row opens the coupon page only while at least one coupon exists. Otherwise
        // its listener is removed and the text greyed, which can happen after a reload too.
        if (couponSize > 0) {
            couponItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentHostingActivity.startFragment(getActivity(), 121);
                }
            });
        } else {
            couponItem.setOnClickListener(null);
            couponTV.setTextColor(getColor(R.color.text_third));
        }

        // 学时卡.
        Order.CardEntity cardEntity = currentOrder.getCard();

        // Without a card the row is hidden; when both counts are zero the row stays visible but
        // its text is greyed.
        if (cardEntity == null) {
            learningItem.setVisibility(View.GONE);
        } else {
            learningCardTV.setText(cardEntity.getText());// 设置显示.
            // 设置颜色.
            if (cardEntity.getHpt() == 0 && cardEntity.getLpt() == 0) {
                learningCardTV.setTextColor(getColor(R.color.text_third));
            }
        }

        // 金额.
        totalAmount = currentOrder.getAmount();
        payAmount = currentOrder.getPayable();
        // An exact match with zero sets the flag that pay reads to choose the learning card path
        // and changes the button label. For example, amount 270 with payable 0 pays entirely by
        // card.
        if (payAmount == 0.00) {
            payAllByLearningCard = true;// 支付金额为 0 则用学时卡支付所有课程.
            payTV.setText("学时支付");
        } else {
            payAllByLearningCard = false;
            payTV.setText("确认订单");
        }

        // 设置两个金额的显示.
        Utils.setMoney(totalAmountTV, totalAmount);
        Utils.setMoney(payAmountTV, payAmount);
    }

    /**
     * 使用优惠券.
     */
    public void onEvent(OnCouponSelectedEvent onCouponSelectedEvent) {
        // Deselecting resets the amount and id to 0, so the reload below sends no coupon_id.
        isUsingCoupon = onCouponSelectedEvent.isSelected();
        if (isUsingCoupon) {
            // 使用了优惠券.
            couponAmount = onCouponSelectedEvent.getCouponAmount();
            couponId = onCouponSelectedEvent.getCouponId();
        } else {
            couponAmount = 0;
            couponId = 0;
        }
        // The reload also sends the current canceled ids, so the coupon and canceled entries are
        // applied together.
        reloadOrder();// 使用优惠券重新生成订单.
    }

    /**
     * 取消或勾选某个时间段或教练.
     */
    public void onEvent(OnToggleCoachEvent onToggleCoachEvent) {
        int position = onToggleCoachEvent.getPosition();
        // The position indexes coachList; concatenating with "" turns the id into the string form
        // stored in canceledIds.
        String id = coachList.get(position).getId() + "";

        // Event type 1 cancels an entry; any other value restores it.
        if (onToggleCoachEvent.getType() == 1) {// 取消时间段或者教练.
            if (!canceledIds.contains(id)) {// 不在取消列表中才加入.
                canceledIds.add(id);
            }
        } else {// 恢复勾选时间段或者教练.
            if (canceledIds.contains(id)) {
                canceledIds.remove(id);
            }
        }

        // The last remaining entry cannot be canceled. For example, with two entries and the first
        // already canceled, canceling the second makes the count 2 == 2, so its id is removed
        // again, it is re-checked, a tip is shown and no reload is sent.
        if (canceledIds.size() == coachList.size()) {// 全部被取消了.
            if (canceledIds.contains(id)) {// 至少保留这一项.
                canceledIds.remove(id);
            }
            coachList.get(position).setChecked(true);// 恢复这个已经被勾选的项.
            adapter.notifyDataSetChanged();
            // Here type is the order type again: normal orders speak of time slots, all others of
            // coaches.
            if (type == 1) {// 普通订单.
                Tip.show("请至少选择一个时间段");
            } else {// 其他订单类型.
                Tip.show("请至少选择一个教练");
            }
        } else {
            // 重新生成订单.
            reloadOrder();
        }
    }

    /**
     * 重新生成订单.
     */
    private void reloadOrder() {
        String url;
        if (type == 2) {
            url = "https://server.example/v2/index.php?s=/Home/Student/sk_reload_order";
        } else {
            url = "https://server.example/v2/index.php?s=/Home/Student/reload_order";
        }

        RequestParams params = new RequestParams();
        // Reuses the first order's id together with the comma-joined canceled ids.
        params.put("order_id", currentOrder.getOrder_id());
        params.put("cancel_class", getCanceledIdString());
        if (couponId != 0) {
            params.put("coupon_id", couponId);
        }

        // The progress dialog is dismissed in both callbacks before anything else runs.
        DialogUtils.showProgressDialog(getActivity(), "正在更新订单...");
        API.reloadOrder(url, params, new GsonResponseHandler<Order>(Order.class) {
            @Override
            public void succeed(Order response) {
                DialogUtils.dismissProgressDialog();
                // 填充数据.
                setupFooterWithOrder(response);
            }

            @Override
            public void failed(String message) {
                DialogUtils.dismissProgressDialog();
                Tip.show(message);
            }
        });
    }

    /**
     * 取消的 ID 字符串, 以逗号分隔.
     */
    private String getCanceledIdString() {
        // Joins the ids with commas and no trailing comma, so ["12","15"] gives "12,15" and an
        // empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < canceledIds.size(); i++) {
            if (i != canceledIds.size() - 1) {// 不是最后一个 ID.
                stringBuilder.append(canceledIds.get(i) + ",");
            } else {
                stringBuilder.append(canceledIds.get(i));
            }
        }

        return stringBuilder.toString();
    }

    @OnClick(R.id.do_pay)
    public void pay() {
        // Nothing happens until the first generate reply has set currentOrder.
        if (currentOrder == null) {
            return;
        }
        // 金额为负则不支付.
        if (payAmount < 0) {
            Tip.show("订单金额不正确");
            return;
        }
        // 支付前同步订单的信息.
        DialogUtils.showProgressDialog(getActivity(), "正在生成订单...");
        // The server check is sent with the current payAmount, and a payment path is chosen only
        // when it succeeds.
        API.checkBeforePay(currentOrder.getOrder_id(), payAmount, new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject response) {
                DialogUtils.dismissProgressDialog();

                // The flag comes from the most recent setupFooterWithOrder, whether from the first
                // generate or from a reload.
                if (payAllByLearningCard) {
                    payWithLearningCard();// 学时卡支付.
                } else {// 金额支付.
                    payWithMoney();
                }
            }

            @Override
            public void failed(String message) {
                DialogUtils.dismissProgressDialog();
                Tip.show(message);
            }
        });
    }

    /**
     * 金额支付.
     */
    private void payWithMoney() {
        // 生成支付的订单对象.
        if (generatePayOrder()) {
            // The payment page is opened only when generatePayOrder has cached a PayOrder.
            FragmentHostingActivity.startFragment(getActivity(), 132);
        }
    }

    /**
     * 学时卡支付.
     */
    private void payWithLearningCard() {
        User.AddressEntity addressEntity = LocalStorage.getCurrentUser().getDefaultAdress();
        // Only a null address is rejected here, while generatePayOrder also rejects one with empty
        // text.
        if (addressEntity == null) {
            Tip.show("请先选择接送地点");
            return;
        }

        DialogUtils.showProgressDialog(getActivity(), "正在确认支付...");

        RequestParams params = new RequestParams();
        params.put("order_id", currentOrder.getOrder_id());
        // The amount of 0 matches the zero payable that chose this path.
        params.put("amount", 0);
        params.put("pay_type", 3);
        params.put("address_id", addressEntity.getId());

        API.pay(params, new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject response) {
                DialogUtils.dismissProgressDialog();
                List<String> messages = new ArrayList<>();
                try {
                    // Expects a data array of objects that each have a message. A missing key
                    // throws JSONException, which is only printed, so neither the notification nor
                    // the dialog appears.
                    JSONArray dataArr = response.getJSONArray("data");
                    for (int i = 0; i < dataArr.length(); i++) {
                        messages.add(dataArr.getJSONObject(i).getString("message"));
                    }
                    // 通知栏提示.
                    NotificationUtils.showNotification(getActivity(), "成功支付订单", messages);

                    DialogUtils.showDialog(getActivity(), "支付成功", "您已成功用学时券支付该订单", new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositiveClicked() {
                            // Clears the back stack down to MainActivity, then posts
                            // OpenCourseEvent.
                            startActivityAndClearStack(MainActivity.class);
                            EventBus.getDefault().post(new OpenCourseEvent());
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String message) {
                DialogUtils.dismissProgressDialog();
                Tip.show(message);
            }
        });
    }

    /**
     * Returns false after showing a tip when no address with text is stored. Otherwise it fills a
     * PayOrder with the order, payable amount, address and coupon state, caches it in LocalStorage
     * and returns true.
     */
    private boolean generatePayOrder() {
        PayOrder payOrder = new PayOrder();
        payOrder.setOrderId(currentOrder.getOrder_id());
        payOrder.setAmount(payAmount);
        User.AddressEntity addressEntity = LocalStorage.getCurrentUser().getDefaultAdress();
        if (addressEntity == null || TextUtils.isEmpty(addressEntity.getAddress())) {
            Tip.show("请先选择接送地点");
            return false;
        }

        // Reads the same stored address that was checked just above.
        payOrder.setAddressId(LocalStorage.getCurrentUser().getDefaultAdress().getId());
        payOrder.setCouponId(couponId);
        payOrder.setUsingCoupon(isUsingCoupon);
        payOrder.setCouponAmount(couponAmount);

        LocalStorage.savePayOrder(payOrder);// 缓存支付的订单.
        return true;
    }

    @Override
    public View getFooterView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.view_order_footer, null);
    }

    @Override
    public View getHeaderView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.view_order_header, null);
    }

    /**
     * Any order cancellation event closes this page.
     */
    public void onEvent(OnOrderCanceledEvent onOrderCanceledEvent) {
        getActivity().finish();// 关闭订单页.
    }
}
