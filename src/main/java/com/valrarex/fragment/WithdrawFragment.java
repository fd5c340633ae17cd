/*
 * Lets the user withdraw part of their balance to a bound bank card. When the view is created, it
 * requests the card list, saves it to LocalStorage and renders the card at the selected index; it
 * also shows the current user's balance as the upper limit. A SelectBankCardEvent from the card
 * list screen changes the selected index and re-renders. withdraw validates the entered amount and
 * posts the selected card's id with that amount to the server.
 */
package com.valrarex.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.utils.Provider;
import com.valrarex.event.SelectBankCardEvent;
import com.valrarex.model.BankCard;
import com.valrarex.utils.NotificationUtils;
import com.valrarex.utils.Utils;
import com.loopj.android.http.RequestParams;
import com.dradetro.reusable.ui.BaseFragment;
import com.dradetro.reusable.utils.DialogUtils;
import com.dradetro.reusable.utils.ImageUtils;
import com.dradetro.reusable.utils.InputUtils;
import com.valrarex.utils.Tip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawFragment extends BaseFragment {

    @Bind(R.id.icon) ImageView bankIV;
    @Bind(R.id.name) TextView nameTV;
    @Bind(R.id.max_amount) TextView maxAmountTV;
    @Bind(R.id.amount) EditText amountET;
    /**
     * Read once from the stored user in onViewCreated; withdraw compares against this copy, not a
     * freshly fetched balance.
     */
    private double maxAmount;
    /**
     * Index into bankCardList. It defaults to 0, and the bank list response renders this index.
     */
    private int selectedCard;
    private List<BankCard> bankCardList = new ArrayList<>();

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_withdraw;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Staying registered from onCreate to onDestroy, rather than only between resume and
        // pause, keeps the fragment subscribed while the card list screen is in front, which is
        // when that screen posts its selection.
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
        setToolbarTitle("提现");
        getBankList();
        maxAmount = LocalStorage.getCurrentUser().getAmount();
        maxAmountTV.setText("可提现金额："+ maxAmount +"元");
    }

    private void getBankList(){
        API.getBankList(new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                try {
                    JSONArray bankArray = json.getJSONArray("data");
                    for (int i = 0; i < bankArray.length(); i++) {
                        JSONObject bandObject = bankArray.getJSONObject(i);
                        BankCard bankCard = Provider.provideGson().fromJson(bandObject.toString(), BankCard.class);
                        // Cards are appended to the list created with the field, but renderPage
                        // then replaces that list with the copy read back from LocalStorage.
                        bankCardList.add(bankCard);
                    }
                    LocalStorage.saveBankCardList(bankCardList);
                    renderPage(selectedCard);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * This EventBus delivers events to methods named onEvent according to their parameter type;
     * the position is the row tapped in UserBankCardsFragment.
     */
    public void onEvent(SelectBankCardEvent event) {
        selectedCard = event.getPosition();
        renderPage(selectedCard);
    }

    private void renderPage(int position){
        // Reloading from LocalStorage makes the index refer to whichever list was saved last. For
        // example, with 3 stored cards, position 2 shows the third card, while position 3 leaves
        // the name and icon as they were.
        bankCardList = LocalStorage.getBankCardList();
        if (bankCardList.size() > 0 && position < bankCardList.size()) {
            BankCard bankCard = bankCardList.get(position);
            String bankName = bankCard.getBank();
            String bankNumber = bankCard.getCard_number();
            nameTV.setText(bankName+" (尾号"+ Utils.getLastDigits(bankNumber, 4) +")");
            ImageUtils.loadImage(getActivity(), bankCard.getBankimg(), bankIV);
        }
    }

    @OnClick(R.id.withdraw)
    public void withdraw() {
        // For example, with maxAmount 100.0, an input of 0 or -5 shows the invalid-amount tip, 150
        // shows the over-limit tip, and 50 moves on to the card check. An empty card list is
        // therefore reported only for an amount that is otherwise acceptable.
        double amount = InputUtils.inputToDouble(amountET);
        if (amount <= 0) Tip.show("输入的金额不正确");
        else if (amount > maxAmount) Tip.show("输入的金额超出");
        else if (bankCardList.isEmpty()) Tip.show("请先绑定银行卡");
        else {
            final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "正在提现...");
            RequestParams params = new RequestParams();
            // The id comes from the same list and index that renderPage last displayed.
            params.put("pay_id", bankCardList.get(selectedCard).getId());
            params.put("amount", Double.valueOf(amount));
            API.withdraw(params, new JsonResponseHandler() {
                @Override
                public void succeed(JSONObject json) {
                    dialog.dismiss();
                    DialogUtils.showDialog(getActivity(), "已处理您的提现申请", "我们已经收到了您的提现申请，提现金额将在3到5个工作日内退回到您的账户中。", "好的", new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositiveClicked() {
                            getActivity().finish();
                        }
                    });
                    NotificationUtils.showNotification(getActivity(), "好好学车", "已处理您的提现申请,我们已经收到了您的提现申请，提现金额将在3到5个工作日内退回到您的账户中。");
                }

                @Override
                public void failed(String error) {
                    dialog.dismiss();
                    Tip.show(error);
                }
            });
        }
    }

    @OnClick(R.id.choose_card)
    public void chooseBankCard() {
        // 126 selects the bank card list fragment in the hosting activity
        FragmentHostingActivity.startFragment(getActivity(), 126);
    }
}
