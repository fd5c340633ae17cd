/*
 * Shows a pending order loaded from local storage, counts down a five-minute payment window, and
 * settles the order with the server. doPay passes the amount in fen to the inherited pay flow,
 * which calls back either doPayWithWallet or paySucceed; both end in payWithServer with a pay_type
 * code. Confirmed cancellation or timer expiry leads to orderCanceled, which finishes the activity
 * and posts an event. A successful payment restarts MainActivity with a cleared stack and posts
 * OpenCourseEvent. The timer and getRemainTime share the minute and second fields.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.MainActivity;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.data.wechat.PayUtils;
import com.valrarex.event.OnOrderCanceledEvent;
import com.valrarex.event.OpenCourseEvent;
import com.valrarex.model.PayOrder;
import com.valrarex.model.User;
import com.valrarex.utils.NotificationUtils;
import com.loopj.android.http.RequestParams;
import com.dradetro.reusable.utils.DialogUtils;
import com.valrarex.utils.Tip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderFragment extends PayFragment {

    @Bind(R.id.amount)
    TextView amountTV;

    @Bind(R.id.remain_time)
    TextView remainTimeTV;

    /**
     * Null until onViewCreated, so doPay, cancelOrder and payWithServer all depend on the view
     * having been created first.
     */
    private PayOrder payOrder;

    /**
     * The displayed remaining time. These fields must be declared before timer, because the
     * timer's initializer reads minute when the field is set, giving 5 * 60 * 1000 = 300000 ms.
     */
    private int minute = 5;
    private int second = 0;
    private CountDownTimer timer = new CountDownTimer(minute * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Borrows like a clock and counts ticks rather than reading millisUntilFinished. From
            // 5:00, second is 0, so it becomes 60 and minute becomes 4, and the decrement then
            // shows 4:59.
            if (second == 0) {
                second = 60;
                minute -= 1;
            }
            second -= 1;
            remainTimeTV.setText(getRemainTime());
        }

        @Override
        public void onFinish() {
            timesUp();
        }

        // On expiry the user is told the order was cancelled. Confirming calls orderCanceled,
        // which closes the activity without sending any request from this class.
        private void timesUp() {
            DialogUtils.showDialog(getActivity(), "支付时间超出",
                    "您已经超出了可支付时间，订单已被系统取消", "好吧", null,
                    new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositiveClicked() {
                            orderCanceled();
                        }
                    });
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWantToDoSomethingWhenBackPressed(true);
    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_pay_order;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("支付订单");

        payOrder = LocalStorage.getPayOrder();

        // The amount is shown in yuan after a currency sign, so 12.5 displays as "¥12.5".
        amountTV.setText("¥" + payOrder.getAmount());

        // Started only once the views exist, because onTick writes to remainTimeTV.
        timer.start();
    }

    @Override
    public void onDestroy() {
        // Stops further ticks and the timeout dialog once the fragment is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. Only confirming this dialog runs cancelOrder.
        DialogUtils.showDialog(getActivity(), "取消支付",
                "是否确认取消支付？", "是的",
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveClicked() {
                        cancelOrder();
                    }
                });
    }

    private void cancelOrder() {
        DialogUtils.showProgressDialog(getActivity(), "正在取消订单");
        // The progress dialog is dismissed on both outcomes. On failure the order and the
        // countdown stay as they were.
        API.cancelOrder(payOrder.getOrderId(), new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                DialogUtils.dismissProgressDialog();
                orderCanceled();
                Tip.show("成功取消订单");
            }

            @Override
            public void failed(String error) {
                DialogUtils.dismissProgressDialog();
                Tip.show(error);
            }
        });
    }

    private void orderCanceled() {
        // Shared by the timeout path and a successful server cancel. It posts OnOrderCanceledEvent
        // for other subscribers but makes no server call itself.
        getActivity().finish();
        EventBus.getDefault().post(new OnOrderCanceledEvent());
    }

    private String getRemainTime() {
        String secondInString;
        // Pads seconds to two digits but leaves minutes unpadded, so minute 4 and second 5 give "4
        // : 05".
        if (second < 10) {
            secondInString = "0" + second;
        } else {
            secondInString = "" + second;
        }
        return minute + " : " + secondInString;
    }

    @OnClick(R.id.do_pay)
    public void doPay() {
        double amount = payOrder.getAmount();
        // A zero or negative amount makes the button do nothing and shows no message.
        if (amount <= 0.0) {
            return;
        }
        // The pay flow takes whole fen, converted from the yuan amount by PayUtils.yuanToFen.
        int cent = PayUtils.yuanToFen(amount);
        pay(cent, "好好学车订单");
    }

    @Override
    public void doPayWithWallet(int cent) {
        // The cent argument is not used. The request sends payOrder's own amount with pay_type 4.
        payWithServer(4);
    }

    @Override
    public void paySucceed() {
        // These are two independent ifs. If neither check holds, nothing is sent to the server.
        if (paidByWeChat()) {
            payWithServer(2);
        }
        if (paidByAlipay()) {
            payWithServer(1);
        }
    }

    /**
     * type is the pay_type code chosen by the callers: 1 after paidByAlipay, 2 after paidByWeChat,
     * 4 on the wallet path.
     */
    private void payWithServer(int type) {
        DialogUtils.showProgressDialog(getActivity(), "正在确认支付...");
        RequestParams params = new RequestParams();
        params.put("order_id", payOrder.getOrderId());
        params.put("amount", payOrder.getAmount());
        params.put("pay_type", type);
        params.put("address_id", payOrder.getAddressId());
        // Coupon fields are sent only when the order uses a coupon. amount is always the stored
        // order amount.
        if (payOrder.isUsingCoupon()) {
            params.put("coupon_id", payOrder.getCouponId());
            params.put("coupon_amount", payOrder.getCouponAmount());
        }
        API.pay(params, new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                DialogUtils.dismissProgressDialog();
                List<String> messages = new ArrayList<>();
                try {
                    // Each data entry needs a message string. A missing key throws JSONException,
                    // which is only printed, so neither the notification nor the success dialog
                    // appears, even though the progress dialog is already closed.
                    JSONArray dataArray = json.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        messages.add(dataArray.getJSONObject(i).getString("message"));
                    }

                    NotificationUtils.showNotification(getActivity(),
                            "成功支付订单", messages);

                    DialogUtils.showDialog(getActivity(), "支付成功",
                            "您已成功支付该订单",
                            new DialogUtils.DialogCallback() {
                                @Override
                                public void onPositiveClicked() {
                                    // The cached balance is reduced only for wallet payments, and
                                    // before the activity stack is replaced.
                                    if (paidByWallet()) {
                                        changeUserAmount();
                                    }
                                    // Clears the back stack to MainActivity, then posts
                                    // OpenCourseEvent for it to act on.
                                    startActivityAndClearStack(MainActivity.class);
                                    tellMainActivityToOpenOrder();
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String error) {
                DialogUtils.dismissProgressDialog();
                Tip.show(error);
            }
        });
    }

    private void tellMainActivityToOpenOrder() {
        EventBus.getDefault().post(new OpenCourseEvent());
    }

    private void changeUserAmount() {
        User user = LocalStorage.getCurrentUser();
        // Subtracts the full order amount from the locally stored balance and saves it, so 100.0
        // minus 30.0 leaves 70.0. No value is read from the server.
        double userAmount = user.getAmount();
        userAmount -= payOrder.getAmount();
        user.setAmount(userAmount);
        LocalStorage.saveCurrentUser(user);
    }
}
