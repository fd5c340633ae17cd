/*
 * Collects name, phone and ID number for buying the insurance, prefilled from the locally stored
 * user, and takes payment through PayFragment. doPay requires all three fields to be non-empty. It
 * then pays at once if the user's real name is already verified, or first verifies name and ID
 * with the server and pays on success. When a payment channel reports back (paySucceed for the
 * external channels, doPayWithWallet for the wallet), payWithServer records the purchase with a
 * pay_type code and updates the cached user.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.MainActivity;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.data.wechat.PayUtils;
import com.valrarex.model.User;
import com.valrarex.utils.NotificationUtils;
import com.loopj.android.http.RequestParams;
import com.dradetro.reusable.utils.DialogUtils;
import com.dradetro.reusable.utils.InputUtils;
import com.valrarex.utils.Tip;

import org.json.JSONObject;

/**
 *
 * 包过险订单
 */

public class InsuranceOrderFragment extends PayFragment {


    @Bind(R.id.name)
    EditText nameET;
    @Bind(R.id.phone)
    EditText phoneET;
    @Bind(R.id.id_number)
    EditText idNumberET;

    /**
     * Price in yuan. pay() receives it through PayUtils.yuanToFen, while payWithServer and
     * changeUserAmount use the raw value.
     */
    private static final int INSURANCE_AMOUNT = 100;

    /**
     * Loaded in onViewCreated; every later change to it is written back with
     * LocalStorage.saveCurrentUser.
     */
    private User currentUser;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_insurace_order;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle("包过险订单");

        // Must run before renderPage, which dereferences currentUser.
        currentUser = LocalStorage.getCurrentUser();
        renderPage();

    }

    private void renderPage() {
        InputUtils.setEditTextContent(nameET, currentUser.getName());
        InputUtils.setEditTextContent(phoneET, currentUser.getMobile());
        InputUtils.setEditTextContent(idNumberET, currentUser.getIdcard());

        //如果已经实名认证，禁止修改姓名和身份证号
        if (currentUser.hasValidateName()) {
            // A verified user can't edit name or ID, and doPay then skips validateUserFirst and
            // pays directly.
            nameET.setEnabled(false);
            idNumberET.setEnabled(false);
        }
    }

    @OnClick(R.id.do_pay)
    public void doPay() {
        // allInputIsValid shows a tip for the first empty field and returns false, so a tap with
        // missing input only shows that tip.
        if (allInputIsValid()) {
            if (currentUser.hasValidateName()) {
                pay(PayUtils.yuanToFen(INSURANCE_AMOUNT), "好好学车包过险");
            } else {
                validateUserFirst();
            }
        }
    }

    /**
     * Sends the typed name and ID for real-name verification. On success it marks the cached user
     * as verified (real_audit 1), stores the typed name and ID, and starts the same payment as the
     * verified branch of doPay. On failure it closes the progress dialog, shows the server error
     * and starts no payment.
     */
    private void validateUserFirst() {
        DialogUtils.showProgressDialog(getActivity(), "正在验证您的信息...");
        RequestParams params = new RequestParams();
        params.put("name", nameET.getText().toString());
        params.put("idcard", idNumberET.getText().toString());
        API.validateUserName(params, new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                DialogUtils.dismissProgressDialog();
                currentUser.setReal_audit(1);
                currentUser.setIdcard(idNumberET.getText().toString());
                currentUser.setName(nameET.getText().toString());
                LocalStorage.saveCurrentUser(currentUser);

                pay(PayUtils.yuanToFen(INSURANCE_AMOUNT), "好好学车包过险");
            }

            @Override
            public void failed(String error) {
                DialogUtils.dismissProgressDialog();
                Tip.show(error);
            }
        });
    }


    @Override
    public void doPayWithWallet(int cent) {
        // Wallet purchases are reported with pay_type 4.
        payWithServer(4);
    }

    /**
     * Reports the purchase with the fixed amount, the given pay_type and the current field text.
     * On success it marks the cached user as insured. It debits the cached balance for wallet
     * payments, shows a dialog whose confirm button starts MainActivity with a cleared stack, and
     * posts a notification. On failure it only closes the progress dialog and shows the error.
     */
    private void payWithServer(int type) {
        DialogUtils.showProgressDialog(getActivity(), "正在确认支付...");
        RequestParams params = new RequestParams();
        params.put("amount", INSURANCE_AMOUNT);
        params.put("pay_type", type);
        params.put("name", InputUtils.getString(nameET));
        params.put("mobile", InputUtils.getString(phoneET));
        params.put("idcard", InputUtils.getString(idNumberET));
        API.commitBuyInsurance(params, new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                DialogUtils.dismissProgressDialog();

                currentUser.setInsurance(1);
                LocalStorage.saveCurrentUser(currentUser);

                // paidByWallet comes from PayFragment; only wallet payments change the locally
                // cached balance here.
                if (paidByWallet()) {
                    changeUserAmount();
                }

                DialogUtils.showDialog(getActivity(), "成功购买包过险", "您已成功购买包过险",
                        new DialogUtils.DialogCallback() {
                            @Override
                            public void onPositiveClicked() {
                                startActivityAndClearStack(MainActivity.class);
                            }
                        });

                //发出一个通知
                NotificationUtils.showNotification(getActivity(), "成功购买包过险",
                        "您已成功购买包过险");
            }

            @Override
            public void failed(String error) {
                DialogUtils.dismissProgressDialog();
                Tip.show(error);
            }
        });
    }

    @Override
    public void paySucceed() {
        // Each external channel maps to its own pay_type: paidByWeChat sends 2 and paidByAlipay
        // sends 1.
        if (paidByWeChat()) {
            payWithServer(2);
        } if (paidByAlipay()) {
            payWithServer(1);
        }
    }


    /**
     * 改变用户余额
     */
    private void changeUserAmount() {
        // Example: a cached balance of 150 becomes 50 after subtracting the 100 price.
        double userAmount = currentUser.getAmount() - INSURANCE_AMOUNT;
        currentUser.setAmount(userAmount);
        LocalStorage.saveCurrentUser(currentUser);
    }

    /**
     * Checks name, phone, then ID and stops at the first empty one, so only one tip shows; with
     * phone and ID both empty, only the phone tip appears.
     */
    private boolean allInputIsValid() {
        boolean isValid = false;
        if (InputUtils.isEmpty(nameET)) {
            Tip.show("姓名不能为空");
        } else if (InputUtils.isEmpty(phoneET)) {
            Tip.show("输入的手机号不能为空");
        } else if (InputUtils.isEmpty(idNumberET)) {
            Tip.show("身份证号不能为空");
        } else {
            isValid = true;
        }
        return isValid;
    }
}
