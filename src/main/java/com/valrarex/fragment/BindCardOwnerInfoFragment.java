/*
 * Collects the cardholder's name, ID number and phone for binding a bank card. Fields are
 * prefilled from the stored user, with the ID falling back to the stored bank card, and name and
 * ID are locked once the user hasValidateName. next() checks that no field is empty before
 * validateUserInfo sends them, with the stored card number, to API.validateBankCard. On success
 * the user is marked real_audit 1, and the user and bank card are saved locally with data.code as
 * the card's SMS code. A BindCardNextEvent asking for VALIDATE_PHONE is then posted; on failure
 * the error is shown.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.WebViewActivity;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.event.BindCardNextEvent;
import com.valrarex.model.BankCard;
import com.valrarex.model.User;
import com.loopj.android.http.RequestParams;
import com.dradetro.reusable.ui.BaseFragment;
import com.dradetro.reusable.utils.DialogUtils;
import com.dradetro.reusable.utils.InputUtils;
import com.valrarex.utils.Tip;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardOwnerInfoFragment extends BaseFragment {
    @Bind(R.id.name)
    EditText nameET;
    @Bind(R.id.id_number)
    EditText idNumberET;
    @Bind(R.id.phone)
    EditText phoneET;

    private BankCard bankCard;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("绑定银行卡");
        User user = LocalStorage.getCurrentUser();
        String name = user.getName();
        String idNumber = user.getIdcard();
        if (TextUtils.isEmpty(idNumber)) {
            // Used only when the user record has no ID number.
            idNumber = LocalStorage.getBankCard().getIdcard();
        }
        String phone = user.getMobile();
        InputUtils.setEditTextContent(nameET, name);
        InputUtils.setEditTextContent(idNumberET, idNumber);
        InputUtils.setEditTextContent(phoneET, phone);
        // Verified name and ID become read-only and take the primary text color.
        if (user.hasValidateName()) {
            nameET.setEnabled(false);
            idNumberET.setEnabled(false);
            nameET.setTextColor(getResources().getColor(R.color.text_primary));
            idNumberET.setTextColor(getResources().getColor(R.color.text_primary));
        }
    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_bind_card_owner_info;
    }

    @OnClick(R.id.next)
    public void next() {
        // Checked in order; the first empty field shows its message and stops the step.
        if (InputUtils.isEmpty(nameET)) {
            Tip.show("姓名不能为空");
            return;
        }

        if (InputUtils.isEmpty(idNumberET)) {
            Tip.show("身份证不能为空");
            return;
        }

        if (InputUtils.isEmpty(phoneET)) {
            Tip.show("手机号不能为空");
            return;
        }

        validateUserInfo();
    }

    @OnClick(R.id.agreement)
    public void jumpToAgreement() {
        WebViewActivity.start(getActivity(), getString(R.string.argeement), "银联在线支付用户服务协议");
    }

    private void validateUserInfo() {
        DialogUtils.showProgressDialog(getActivity(), "正在验证您输入的信息...");
        bankCard = LocalStorage.getBankCard();
        RequestParams params = new RequestParams();
        params.put("card_number", bankCard.getCard_number());
        params.put("name", InputUtils.getString(nameET));
        params.put("mobile", InputUtils.getString(phoneET));
        params.put("idcard", InputUtils.getString(idNumberET));
        API.validateBankCard(params, new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                DialogUtils.dismissProgressDialog();
                int code;
                try {
                    // If data or code is missing, the JSONException is caught and printed. The
                    // dialog is already dismissed, nothing is saved and no event is posted.
                    code = json.getJSONObject("data").getInt("code");
                    User user = LocalStorage.getCurrentUser();
                    user.setReal_audit(1);
                    user.setName(InputUtils.getString(nameET));
                    user.setIdcard(InputUtils.getString(idNumberET));
                    LocalStorage.saveCurrentUser(user);
                    // Both records are saved before the event is posted.
                    saveBankInfoLocally(code);
                    tellActivityGoNext();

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

    private void tellActivityGoNext() {
        BindCardNextEvent event = new BindCardNextEvent();
        // VALIDATE_PHONE passes setNext's check; any value other than it or OWNER_INFO would
        // throw.
        event.setNext(BindCardNextEvent.VALIDATE_PHONE);
        EventBus.getDefault().post(event);
    }


    private void saveBankInfoLocally(int code) {
        // Re-reads the card from storage and overwrites name, SMS code, ID and mobile from the
        // inputs.
        bankCard = LocalStorage.getBankCard();
        bankCard.setName(InputUtils.getString(nameET));
        bankCard.setSmsCode(code);
        bankCard.setIdcard(InputUtils.getString(idNumberET));
        bankCard.setMobile(InputUtils.getString(phoneET));
        LocalStorage.saveBankCard(bankCard);
    }


}
