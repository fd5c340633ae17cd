/*
 * Shows the user's bank cards so one can be picked for a withdrawal. Each time the fragment
 * resumes, it fetches the card list from the server, turns every element of the response's data
 * array into a BankCard with Gson, and stores the list in LocalStorage. It then hides the progress
 * view and installs a list adapter. Tapping a row posts a SelectBankCardEvent carrying the row
 * position and closes the hosting activity; the add button opens the card-binding screen.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.BindCardActivity;
import com.valrarex.adapter.BankCardListAdapter;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.utils.Provider;
import com.valrarex.event.SelectBankCardEvent;
import com.valrarex.model.BankCard;
import com.dradetro.reusable.ui.ListViewFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBankCardsFragment extends ListViewFragment {

    @Bind(R.id.progress_view)View progressView;
    private List<BankCard> bankCardList;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_user_bank_cards;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("选择提现的银行卡");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching in onResume rather than onViewCreated means a card bound in BindCardActivity
        // appears when the user comes back here.
        getUserBankCards();
    }

    private void getUserBankCards(){
        API.getBankList(new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                // A fresh list per response keeps repeated resumes from stacking duplicate cards.
                bankCardList = new ArrayList<>();
                try {
                    JSONArray bankArray = json.getJSONArray("data");
                    for (int i = 0; i < bankArray.length(); i++) {
                        JSONObject bandObject = bankArray.getJSONObject(i);
                        BankCard bankCard = Provider.provideGson().fromJson(bandObject.toString(), BankCard.class);
                        bankCardList.add(bankCard);
                    }
                    LocalStorage.saveBankCardList(bankCardList);
                    setupListView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    @Override
    public void onItemClicked(View view, int position) {
        // The position indexes the list just saved through LocalStorage, and WithdrawFragment
        // reloads that stored list before indexing it when it handles this event.
        SelectBankCardEvent event = new SelectBankCardEvent();
        event.setPosition(position);
        EventBus.getDefault().post(event);
        getActivity().finish();
    }

    @OnClick(R.id.add_bank_card)
    public void addBankCard(){
        startActivity(BindCardActivity.class);
    }

    private void setupListView(){
        progressView.setVisibility(View.GONE);
        setAdapter(new BankCardListAdapter(bankCardList, getActivity()));
    }
}
