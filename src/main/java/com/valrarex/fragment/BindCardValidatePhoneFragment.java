/*
 * Drives the phone-verification step of binding a bank card, starting from the BankCard held in
 * LocalStorage. On view creation it shows the masked phone number, takes the stored SMS code and
 * starts a 60-second countdown that locks the resend button. fetchCode asks the server for a new
 * code, keeps the returned number in `code`, and restarts the countdown. bind checks the typed
 * code against that number locally, then sends the card to the server. On success it marks the
 * cached user as bound and closes the activity; the shared timer is cancelled in onDestroyView.
 */
package com.valrarex.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.valrarex.model.BankCard;
import com.valrarex.model.SmsCode;
import com.valrarex.model.User;
import com.dradetro.reusable.ui.BaseFragment;
import com.dradetro.reusable.utils.InputUtils;
import com.valrarex.utils.Tip;

import org.json.JSONObject;

public class BindCardValidatePhoneFragment extends BaseFragment {

  @Bind(R.id.info) TextView infoTV;
  @Bind(R.id.fetch_code) TextView fetchCodeTV;
  @Bind(R.id.sms_code) EditText smsCodeET;

  private String phone;
  /**
   * Expected SMS code, first taken from the stored card and then replaced by each successful
   * fetchCode.
   */
  private int code;
  private BankCard bankCard;
  private ProgressDialog dialog;

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setToolbarTitle("绑定银行卡");

    bankCard = LocalStorage.getBankCard();
    phone = bankCard.getMobile();
    code = bankCard.getSmsCode();

    if (!TextUtils.isEmpty(phone)) {
      // The mask assumes an 11-character phone; for example "13812345678" gives "138" + "****" +
      // "5678". A non-empty value shorter than 11 characters makes substring(7, 11) throw.
      String prefix = phone.substring(0, 3);
      String postfix = phone.substring(7, 11);
      infoTV.setText("已向" + prefix + "****" + postfix + "发送验证码");
    }

    // The countdown starts on entry, so the resend button is disabled for the first 60 seconds the
    // screen is shown.
    changeFetchCodeButtonStatus();
  }

  @Override public int getFragmentLayoutID() {
    return R.layout.fragment_bind_card_validate_phone;
  }

  @OnClick(R.id.fetch_code) public void fetchCode() {

    // Kept in a field so the anonymous handler below can dismiss it when the request finishes.
    dialog = ProgressDialog.show(getActivity(), "", "正在获取验证码...");

    API.getSmsCode(phone, new GsonResponseHandler<SmsCode>(SmsCode.class) {
      @Override public void succeed(SmsCode smsCode) {
        dialog.dismiss();
        // Overwrites the code loaded from the card, so bind compares against the most recently
        // issued code.
        code = smsCode.getCode();
        Tip.show("验证码已发送");
        changeFetchCodeButtonStatus();
      }

      @Override public void failed(String error) {
        dialog.dismiss();
        Tip.show(error);
      }
    });
  }

  /**
   * Disables the button and switches to the shape_deposit background; only the timer's onFinish
   * makes it clickable again and restores selector_main_button.
   */
  private void changeFetchCodeButtonStatus() {
    fetchCodeTV.setClickable(false);
    fetchCodeTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_deposit));
    timer.start();
  }

  /**
   * 60000 ms in total with 1000 ms ticks; onTick shows whole seconds via integer division, e.g.
   * 45300 ms left displays "45s后重发".
   */
  private CountDownTimer timer = new CountDownTimer(60000, 1000) {
    @Override public void onTick(long millisUntilFinished) {
      fetchCodeTV.setText((millisUntilFinished / 1000) + "s后重发");
    }

    @Override public void onFinish() {
      fetchCodeTV.setClickable(true);
      fetchCodeTV.setText("重新发送");
      fetchCodeTV.setBackgroundDrawable(
          getResources().getDrawable(R.drawable.selector_main_button));
    }
  };

  @Override public void onDestroyView() {
    // Cancelled before the view is torn down, so onTick and onFinish stop writing to fetchCodeTV
    // once its view is gone.
    timer.cancel();
    super.onDestroyView();
  }

  @OnClick(R.id.bind) public void bind() {
    // The typed text is converted to an int and compared with the in-memory code; a mismatch
    // returns here before any network request.
    if (InputUtils.inputToInt(smsCodeET) != code) {
      Tip.show("输入的验证码不正确");
      return;
    }

    // A local dialog, separate from the field used by fetchCode, dismissed by either callback
    // below.
    final ProgressDialog dialog =
        ProgressDialog.show(getActivity(), "", "正在绑定您的银行卡...");

    API.bindCreditCard(bankCard, new JsonResponseHandler() {
      @Override public void succeed(JSONObject json) {
        dialog.dismiss();
        Tip.show("绑定银行卡成功");
        User user = LocalStorage.getCurrentUser();
        // The cached user's bind flag is set and saved back to LocalStorage before the hosting
        // activity is finished.
        user.setBind_bankcard(1);
        LocalStorage.saveCurrentUser(user);
        getActivity().finish();
      }

      @Override public void failed(String error) {
        dialog.dismiss();
        Tip.show(error);
      }
    });
  }
}
