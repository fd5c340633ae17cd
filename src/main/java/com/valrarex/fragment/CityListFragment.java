/*
 * Lists the cities from the server and, on a tap, stores the chosen city's id and name in the
 * current user, saves the user, announces the name with a CityEvent and closes the screen. The
 * cities list is shared by the adapter and the click handler, so adapter positions index it
 * directly.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.view.View;

import com.dradetro.reusable.ui.ListViewFragment;
import com.google.gson.Gson;
import com.valrarex.adapter.CityListAdapter;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.event.CityEvent;
import com.valrarex.model.City;
import com.valrarex.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 切换城市 (135): the cities the school serves; a tap makes it the user's city.
 */
public class CityListFragment extends ListViewFragment {

    /**
     * Filled only by the request callback; tap positions index it, so its order must match the
     * adapter's.
     */
    private final List<City> cities = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("切换城市");
        // An adapter over the still-empty list is set right away and replaced by a new one once
        // the data arrives.
        setAdapter(new CityListAdapter(cities));
        API.getCityList(new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                try {
                    JSONArray array = json.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        // Each array element is turned back into a JSON string and parsed by Gson
                        // into a City, with a new Gson for each element.
                        cities.add(new Gson().fromJson(array.getJSONObject(i).toString(), City.class));
                    }
                } catch (JSONException e) {
                    // A parse error goes through failed, which shows the message as the list's
                    // empty text; cities parsed before the error stay in the list.
                    failed("数据解析失败");
                    return;
                }
                setAdapter(new CityListAdapter(cities));
                // The progress indicator is dismissed only on success; on failure the empty text
                // takes its place.
                dismissProgress();
            }

            @Override
            public void failed(String error) {
                setListEmptyText(error);
            }
        });
    }

    @Override
    public void onItemClicked(View view, int position) {
        City city = cities.get(position);
        User user = LocalStorage.getCurrentUser();
        // Both the id and the display name are copied into the user before saving, so later
        // screens can use either without another request.
        user.setCity(city.getId());
        user.setCityName(city.getName());
        LocalStorage.saveCurrentUser(user);
        // Posted on the de.greenrobot bus, so only subscribers registered there see the new city
        // name.
        EventBus.getDefault().post(new CityEvent(city.getName()));
        getActivity().finish();
    }
}
