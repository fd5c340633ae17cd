/*
 * Base for payment screens: setupCheckBoxes wires the wallet, WeChat and Alipay rows as a
 * single-choice group whose selection sets payType. A subclass calls pay with an amount in cents,
 * and pay sends it to a wallet balance check, the WeChat SDK or an Alipay task, according to
 * payType. Results come back through the hook methods doPayWithWallet and paySucceed, which
 * subclasses override. WeChat results arrive as EventBus events, so the fragment is registered
 * from onCreate until onDestroy.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.valrarex.R;
import com.valrarex.data.LocalStorage;
import com.valrarex.data.alipay.AlipayTask;
import com.valrarex.data.wechat.PayUtils;
import com.valrarex.data.wechat.WeChat;
import com.valrarex.event.OnWeChatPayEvent;
import com.valrarex.model.User;
import com.valrarex.utils.Utils;
import com.dradetro.reusable.ui.BaseFragment;
import com.dradetro.reusable.utils.DialogUtils;
import com.valrarex.utils.Tip;

import de.greenrobot.event.EventBus;

public abstract class PayFragment extends BaseFragment {

    private static final int WALLET = 100;
    private static final int WE_CHAT = 200;
    private static final int ALIPAY = 300;
    private CheckBox walletCB;
    private CheckBox weChatCB;
    private CheckBox alipayCB;
    View walletItem;
    View walletDivider;
    private CheckBox[] checkBoxes = new CheckBox[3];
    /**
     * Starts as WALLET and is only ever set from payTypes by the checked position, so it always
     * holds one of the three constants.
     */
    private int payType = WALLET;
    /**
     * Index order matches checkBoxes: 0 wallet, 1 WeChat, 2 Alipay.
     */
    private int[] payTypes = new int[]{WALLET, WE_CHAT, ALIPAY};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupCheckBoxes(view);
    }

    public boolean paidByWallet() {
        return payType == WALLET;
    }

    public boolean paidByWeChat() {
        return payType == WE_CHAT;
    }

    public boolean paidByAlipay() {
        return payType == ALIPAY;
    }

    public void disableWalletItem() {
        // Hides the wallet row and its divider and selects WeChat; walletItem is only set once
        // onViewCreated has run.
        walletItem.setVisibility(View.GONE);
        walletDivider.setVisibility(View.GONE);
        checkBoxChecked(1);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both the row and its check box map to the same position, so tapping either one
            // selects that method.
            switch (v.getId()) {
                case R.id.wallet_check_box:
                case R.id.wallet:
                    checkBoxChecked(0);
                    break;
                case R.id.we_chat:
                case R.id.we_chat_check_box:
                    checkBoxChecked(1);
                    break;
                case R.id.alipay:
                case R.id.alipay_check_box:
                    checkBoxChecked(2);
                    break;
            }
        }
    };

    private void setupCheckBoxes(View rootView) {
        walletItem = rootView.findViewById(R.id.wallet);
        walletDivider = rootView.findViewById(R.id.wallet_divider);
        walletCB = (CheckBox) rootView.findViewById(R.id.wallet_check_box);
        weChatCB = (CheckBox) rootView.findViewById(R.id.we_chat_check_box);
        alipayCB = (CheckBox) rootView.findViewById(R.id.alipay_check_box);

        checkBoxes[0] = walletCB;
        checkBoxes[1] = weChatCB;
        checkBoxes[2] = alipayCB;

        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i].setOnClickListener(onClickListener);
        }

        rootView.findViewById(R.id.wallet).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.we_chat).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.alipay).setOnClickListener(onClickListener);
        checkBoxChecked(0);
    }

    private void checkBoxChecked(int position) {
        // Checks only the box at position and unchecks the others, so the group acts like radio
        // buttons; for example, clicking an already checked box toggles it off, and this sets it
        // back on.
        payType = payTypes[position];
        for (int i = 0; i < checkBoxes.length; i++) {
            if (position == i) {
                checkBoxes[i].setChecked(true);
            } else {
                checkBoxes[i].setChecked(false);
            }
        }
    }

    public void paySucceed() {}

    public void pay(int cent, String orderName) {
        if (payType == WALLET) {
            payWithWallet(cent);
        }
        if (payType == WE_CHAT) {
            payWithWeChat(cent, orderName);
        }
        if (payType == ALIPAY) {
            payWithAlipay(cent, orderName);
        }
    }

    private void payWithWallet(int cent) {
        User user = LocalStorage.getCurrentUser();
        // The balance is in yuan, so it is scaled to cents and rounded before comparing; for
        // example 49.99 becomes 4999, and a cent amount of 5000 shows the insufficient-balance
        // dialog instead of calling doPayWithWallet.
        double userAmount = Math.round(user.getAmount() * 100d);
        if (userAmount < cent) {
            DialogUtils.showDialog(getActivity(),
                    "余额不足",
                    "您的钱包余额不足，无法进行钱包支付。");
        } else {
            doPayWithWallet(cent);
        }
    }

    /**
     * Hook called only when the balance covers cent; the default does nothing.
     */
    public void doPayWithWallet(int cent) {}

    private void payWithWeChat(int cent, String orderName) {
        if (Utils.weChatInstalled(getActivity())) {
            WeChat weChat = new WeChat(getActivity());
            // Returns without a result here; for WeChat, paySucceed is reached only through
            // onEvent(OnWeChatPayEvent).
            weChat.pay(orderName,
                    "" + cent,
                    "" + Utils.randomNumber());
        } else {
            Tip.show("你还没有安装微信");
        }
    }

    public void onEvent(OnWeChatPayEvent event) {
        int code = event.getErrorCode();
        // Every registered PayFragment instance receives this event, and error code 0 is the only
        // value treated as success.
        if (code == 0) {
            paySucceed();
        } else {
            PayUtils.onWeChatFailed(getActivity(), code);
        }
    }

    private void payWithAlipay(int cent, String orderName) {
        // Alipay takes the amount back in yuan as a string, converted from cents; only the success
        // callback is handled, so a failed payment does not reach paySucceed.
        String amount = PayUtils.fenToYuan(cent);
        new AlipayTask(getActivity(), orderName, amount, new AlipayTask.AlipayCallback() {
            @Override
            public void succeed() {
                paySucceed();
            }
        }).execute();
    }
}
