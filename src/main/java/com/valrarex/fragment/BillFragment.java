/*
 * Shows the user's bills. On view creation it calls API.getBill, parses each element of the
 * response's data array into a Bill with Gson and appends it to billList. It then sets a new
 * adapter over that list and dismisses the progress. Until then the list shows the empty adapter
 * from getListAdapter, and a failure or JSON error shows the empty-list text.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.BaseAdapter;

import com.valrarex.adapter.BillListAdapter;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.model.Bill;
import com.google.gson.Gson;
import com.dradetro.reusable.ui.ListViewFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillFragment extends ListViewFragment {
    private List<Bill> billList;

    @Override
    public BaseAdapter getListAdapter() {
        return new BillListAdapter(new ArrayList<Bill>());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("我的账单");
        // Reset here so a recreated view does not append bills to an old list.
        billList = new ArrayList<>();
        getBill();

    }

    private void getBill() {
        API.getBill(new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                try {
                    JSONArray billArray = json.getJSONArray("data");
                    for (int i = 0; i < billArray.length(); i++) {
                        JSONObject billObject = billArray.getJSONObject(i);

                        Bill bill = new Gson().fromJson(billObject.toString(), Bill.class);
                        billList.add(bill);
                    }
                    setupListView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON error takes the failure path and shows the empty-list message.
                    failed(null);
                }
            }

            @Override
            public void failed(String error) {
                setListEmptyText("您还没有生成任何订单哦");
            }
        });
    }

    private void setupListView() {
        getListView().setAdapter(new BillListAdapter(billList));
        dismissProgress();
    }

}
