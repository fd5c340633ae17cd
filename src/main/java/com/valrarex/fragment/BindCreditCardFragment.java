/*
 * Collects the card number and bank for a card binding, with the BankCard in LocalStorage as
 * shared state. Each resume reloads the card number and bank name from that stored card. next
 * validates the input, saves the card and posts a BindCardNextEvent on the default EventBus.
 * chooseBank saves the card first, then opens the screen identified by 120, so whatever that
 * screen writes into the stored card is read back on the next onResume.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.data.LocalStorage;
import com.valrarex.event.BindCardNextEvent;
import com.valrarex.model.BankCard;
import com.dradetro.reusable.ui.BaseFragment;
import com.dradetro.reusable.utils.InputUtils;
import com.valrarex.utils.Tip;

import de.greenrobot.event.EventBus;

public class BindCreditCardFragment extends BaseFragment {

  @Bind(R.id.bank_name) TextView bankNameTV;
  @Bind(R.id.card_number) EditText cardNumberET;

  private BankCard bankCard;
  private String bankName;

  @Override public int getFragmentLayoutID() {
    return R.layout.fragment_bind_credit_card;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Reloading here rather than in onViewCreated picks up changes made to the stored card while
   * another screen was in front.
   */
  @Override public void onResume() {
    super.onResume();

    bankCard = LocalStorage.getBankCard();
    String cardNumber = bankCard.getCard_number();
    InputUtils.setEditTextContent(cardNumberET, cardNumber);

    bankName = bankCard.getBank();
    if (!TextUtils.isEmpty(bankName)) {
      bankNameTV.setText(bankName);
      // The text colour changes only when a bank is set; the "请选择" branch keeps the layout's
      // default colour.
      bankNameTV.setTextColor(getResources().getColor(R.color.text_primary));
    } else {
      bankNameTV.setText("请选择");
    }
  }

  @OnClick(R.id.next) public void next() {
    if (InputUtils.isEmpty(cardNumberET)) {
      Tip.show("请先输入银行卡号");
    } else if (cardNumberET.length() < 16) {
      Tip.show("请输入正确的银行卡号");
    } else if (TextUtils.isEmpty(bankName)) {
      Tip.show("请先选择银行");
    } else {
      // The card is persisted before the event is posted, so any subscriber reading LocalStorage
      // sees the new number and bank.
      saveBankLocally();
      tellActivityGoNext();
    }
  }

  private void tellActivityGoNext() {
    BindCardNextEvent event = new BindCardNextEvent();
    event.setNext(1);
    EventBus.getDefault().post(event);
  }

  private void saveBankLocally() {
    bankCard.setCard_number(InputUtils.getString(cardNumberET));
    bankCard.setBank(bankName);
    LocalStorage.saveBankCard(bankCard);
  }

  @OnClick(R.id.choose_bank) public void chooseBank() {
    // Saves the typed number before leaving, otherwise onResume would overwrite the input with the
    // older stored value on return.
    saveBankLocally();
    FragmentHostingActivity.startFragment(getActivity(), 120);
  }
}
