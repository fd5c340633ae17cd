/*
 * Fetches the discount package list from the server and shows it in the inherited list view;
 * tapping a row stores that package and opens another screen through the hosting activity.
 * onViewCreated styles the list and starts the request, and the success callback parses each
 * element of the "data" array into a DiscountPackage with the shared Gson instance before
 * installing the adapter. discountList is shared by the adapter and the click handler, so a
 * position in onItemClicked indexes the same list the adapter shows.
 */
package com.valrarex.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.adapter.DiscountPlanListAdapter;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.utils.Provider;
import com.valrarex.model.DiscountPackage;
import com.dradetro.reusable.ui.ListViewFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountPackageFragment extends ListViewFragment {
    /**
     * Stays null until the first successful response and is replaced by a fresh list on each later
     * one.
     */
    private List<DiscountPackage> discountList;

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("优惠套餐");
        setBackground(Color.parseColor("#eeeeee"));
        removeDividers();
        getDiscountPackage();
    }

    private void getDiscountPackage() {
        API.getDiscountPackage(new JsonResponseHandler() {
            @Override public void succeed(JSONObject json) {
                discountList = new ArrayList<>();
                try {
                    JSONArray packageArray = json.getJSONArray("data");
                    for (int i = 0; i < packageArray.length(); i++) {
                        JSONObject obj = packageArray.getJSONObject(i);
                        DiscountPackage discountPackage = Provider.provideGson()
                                .fromJson(obj.toString(), DiscountPackage.class);
                        discountList.add(discountPackage);
                    }
                    // The adapter is set only after every element has parsed; a JSONException on
                    // any element skips it, though the progress indicator below is still
                    // dismissed.
                    setupListView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override public void failed(String error) {
                setListEmptyText(error);
            }
        });
    }

    @Override public void onItemClicked(View view, int position) {
        // The chosen package is written to LocalStorage before the next screen is started, so it
        // is already stored when that screen opens.
        LocalStorage.saveSelectedPackage(discountList.get(position));
        FragmentHostingActivity.startFragment(getActivity(), 133);
    }

    private void setupListView() {
        setAdapter(new DiscountPlanListAdapter(discountList, getActivity()));
    }
}
