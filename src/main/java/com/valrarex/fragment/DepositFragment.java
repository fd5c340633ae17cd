/*
 * Wallet top-up screen where the amount comes either from a preset radio button or from the text
 * field, and the two inputs clear each other so only one source is active. deposit validates the
 * amount, then hands it in fen to the inherited pay flow. When paySucceed runs, doDeposit reports
 * the amount and payment channel to the server and shows the result. depositType records which
 * source is current and decides how amountIsCorrect reads the amount.
 */
package com.valrarex.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.wechat.PayUtils;
import com.valrarex.utils.NotificationUtils;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;
import com.dradetro.reusable.utils.DialogUtils;
import com.dradetro.reusable.utils.InputUtils;
import com.valrarex.utils.Tip;

import org.json.JSONObject;

public class DepositFragment extends PayFragment {

    @Bind(R.id.radio_group) RadioGroup radioGroup;
    @Bind(R.id.deposit_amount) EditText depositET;

    /**
     * Starts at 0, which is neither SELECT_AMOUNT nor INPUT_AMOUNT, so depositing before any
     * choice only shows a tip.
     */
    private int depositType;
    private static final int SELECT_AMOUNT = 1; // 选择的充值金额
    private static final int INPUT_AMOUNT = 2;  // 输入的充值金额
    /**
     * Whole yuan; for typed input it is only filled in when amountIsCorrect runs.
     */
    private int amount;
    private ProgressDialog dialog;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_deposit;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("充值");
        setupRadioGroup();
        setupEditText();
        disableWalletItem();
    }

    private void setupRadioGroup() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any check change first counts as a preset choice and empties the text field, so
                // a typed amount does not linger beside a selected preset.
                depositType = SELECT_AMOUNT;
                if (!InputUtils.isEmpty(depositET)) {
                    depositET.setText("");
                }
                switch (checkedId) {
                    case R.id.deposit_50: amount = 50; break;
                    case R.id.deposit_100: amount = 100; break;
                    case R.id.deposit_300: amount = 300; break;
                    case R.id.deposit_500: amount = 500; break;
                    // A checkedId of -1 means nothing is checked, as after clearCheck, so the
                    // typed amount becomes the source.
                    case -1: amount = 0; depositType = INPUT_AMOUNT; break;
                }
            }
        });
    }

    private void setupEditText() {
        depositET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("EditText on click");
                // Tapping the text field clears the radio selection, which runs the listener above
                // with -1 and switches to typed input.
                radioGroup.clearCheck();
            }
        });
    }

    @OnClick(R.id.deposit)
    public void deposit() {
        // amountIsCorrect runs first and loads a typed amount, so amountTooBig sees the current
        // value; a failed first check skips the second. Example: typing 6000 passes the first
        // check and fails the second.
        if (amountIsCorrect() && !amountTooBig()) {
            pay(PayUtils.yuanToFen(amount), "好好学车钱包充值");
        }
    }

    @Override
    public void paySucceed() {
        doDeposit();
    }

    private void doDeposit() {
        dialog = ProgressDialog.show(getActivity(), "", "正在进行充值...");
        RequestParams params = new RequestParams();
        params.put("amount", amount);
        // Channel code sent to the server: 2 when the payment went through WeChat, otherwise 1.
        params.put("pay_type", paidByWeChat() ? 2 : 1);
        API.deposit(params, new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject jsonObject) {
                dialog.dismiss();
                DialogUtils.showDialog(getActivity(),
                        "充值成功", "已成功充值" + amount + "元",
                        new DialogUtils.DialogCallback() {
                            @Override
                            public void onPositiveClicked() {
                                getActivity().finish();
                            }
                        });
                NotificationUtils.showNotification(getActivity(), "充值成功", "已成功充值"+amount+"元至钱包");
            }
            @Override
            public void failed(String message) {
                dialog.dismiss();
                Tip.show(message);
            }
        });
    }

    // 输入金额过大
    private boolean amountTooBig() {
        boolean tooBig = false;
        // Amounts above 5000 yuan are refused; exactly 5000 passes.
        if (amount > 5000) {
            Tip.show("输入的金额过大");
            tooBig = true;
        }
        return tooBig;
    }

    // 输入金额有误
    private boolean amountIsCorrect() {
        boolean result = false;
        if (depositType == SELECT_AMOUNT) {
            if (amount > 0) result = true;
            else {
                Tip.show("请选择或输入一个金额,一次最多充值5000元");
                return result;
            }
        } else if (depositType == INPUT_AMOUNT) {
            // For typed input the amount is parsed here, and zero or a negative value fails.
            amount = InputUtils.inputToInt(depositET);
            if (amount > 0) result = true;
            else {
                Tip.show("请选择或输入一个金额");
                return result;
            }
        } else {
            Tip.show("请选择或输入一个金额");
            return result;
        }
        return result;
    }
}
