/*
 * Changes the signed-in user's mobile number in two steps: fetchCode checks the entered number and
 * requests an SMS code, then confirm validates the inputs and submits the number together with the
 * code. After the code request succeeds, the fetch label is disabled and a 60-second countdown
 * relabels it each second until it re-enables itself. On a successful change the cached user is
 * given the new number and the hosting activity finishes. Both requests share one ProgressDialog
 * field, which is dismissed in both the success and the failure callbacks.
 */
package com.valrarex.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.data.API;
import com.valrarex.data.GsonResponseHandler;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.model.SmsCode;
import com.valrarex.model.User;
import com.loopj.android.http.RequestParams;
import com.dradetro.reusable.ui.BaseFragment;
import com.dradetro.reusable.utils.InputUtils;
import com.valrarex.utils.Tip;

import org.json.JSONObject;

public class EditPhoneFragment extends BaseFragment {
    @Bind(R.id.phone) EditText phoneET;
    @Bind(R.id.sms_code) EditText smsCodeET;
    @Bind(R.id.fetch_code) TextView fetchCodeTV;
    /**
     * Counts 60000 ms in 1000 ms ticks; millisUntilFinished / 1000 is integer division, so 59400
     * ms shows as 59. The label's clickable state and background are restored only in onFinish.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override public void onTick(long millisUntilFinished) {
            fetchCodeTV.setText(millisUntilFinished / 1000 + "s后重发");
        }

        @Override public void onFinish() {
            fetchCodeTV.setClickable(true);
            fetchCodeTV.setText("重新发送");
            fetchCodeTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_main_button));
        }
    };
    /**
     * Holds the dialog of the most recent request; each callback dismisses whatever this field
     * holds when it runs.
     */
    private ProgressDialog dialog;

    @Override public int getFragmentLayoutID() {
        return R.layout.fragment_edit_phone;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("修改手机号");
    }

    @OnClick(R.id.fetch_code) public void fetchCode() {
        if (InputUtils.isEmpty(phoneET)) {
            Tip.show("输入的手机号不能为空");
        } else if (InputUtils.isEquals(phoneET.getText().toString(), LocalStorage.getCurrentUser().getMobile())) {
            Tip.show("你输入的手机号与原来一致，无需修改");
        } else {
            dialog = ProgressDialog.show(getActivity(), "", "正在获取验证码...");
            API.getSmsCode(phoneET.getText().toString(), new GsonResponseHandler<SmsCode>(SmsCode.class) {
                @Override public void succeed(SmsCode smsCode) {
                    dialog.dismiss();
                    Tip.show("验证码已发送");

                    changeFetchCodeButtonStatus();
                }

                @Override public void failed(String error) {
                    dialog.dismiss();
                    Tip.show(error);
                }
            });
        }
    }

    /**
     * Called only after the code request succeeds, so a failed request leaves the label clickable
     * for an immediate retry.
     */
    private void changeFetchCodeButtonStatus() {
        fetchCodeTV.setClickable(false);
        fetchCodeTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_deposit));
        countDownTimer.start();
    }

    @Override public void onDestroy() {
        // Cancelling stops further ticks from writing to the label after the fragment is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @OnClick(R.id.confirm) public void confirm() {
        if (allInputIsValid()) {
            changePhoneNumber();
        }
    }

    private void changePhoneNumber() {
        dialog = ProgressDialog.show(getActivity(), "", "正在修改您的手机...");

        RequestParams params = new RequestParams();
        params.put("mobile", phoneET.getText().toString());
        params.put("code", smsCodeET.getText().toString());

        API.changePhoneNumber(params, new JsonResponseHandler() {
            @Override public void succeed(JSONObject json) {
                dialog.dismiss();
                User user = LocalStorage.getCurrentUser();
                user.setMobile(phoneET.getText().toString());
                LocalStorage.saveCurrentUser(user);
                Tip.show("成功修改您的手机号");
                // The local user is saved before the activity finishes, so the new number is
                // already in storage when this screen closes.
                getActivity().finish();
            }

            @Override public void failed(String error) {
                dialog.dismiss();
                Tip.show(error);
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, showing one tip; the code is checked only
     * for being non-empty, and whether it is correct is left to the server.
     */
    private boolean allInputIsValid() {
        boolean valid = false;
        if (InputUtils.isEmpty(phoneET)) {
            Tip.show("手机号不能为空");
        } else if (InputUtils.isEquals(phoneET.getText().toString(), LocalStorage.getCurrentUser().getMobile())) {
            Tip.show("你输入的手机号与原来一致，无需修改");
        } else if (InputUtils.isEmpty(smsCodeET)) {
            Tip.show("验证码不能为空");
        } else {
            valid = true;
        }
        return valid;
    }
}
