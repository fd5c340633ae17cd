/*
 * Shows the user's pickup addresses and lets the user choose, edit or add one. The EventBus
 * registration spans onCreate to onDestroy, longer than the view, so an AddressUpdateEvent that
 * arrives while another screen is on top still reloads the list. loadWays refills ways and builds
 * a fresh adapter from their addresses, so a row's position is also its index in ways. A tap posts
 * an AddressEvent with that address and finishes the activity; a long tap opens AddAddressFragment
 * with type 2 and the address, and the add row opens it with type 1.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.bean.UserWayListBean;
import com.valrarex.event.AddressEvent;
import com.valrarex.event.AddressUpdateEvent;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's pickup addresses (user/way/list): a tap chooses one (AddressEvent) and closes, a long
 * tap edits it, the bottom row adds one (AddAddressFragment); a saved address reloads the list.
 */
public class PickupFragment extends BaseFragment {

    private ListView listView;
    /**
     * Filled only in loadWays, in the same order as the rows it builds.
     */
    private final List<UserWayListBean.DataBean> ways = new ArrayList<>();

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_pickup_a;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setMyAppTitle(getActivity(), ((FragmentHostingActivity) getActivity()).getAppTitle(), R.string.pickup_title);
        listView = (ListView) view.findViewById(R.id.pickup_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The chosen bean is posted before finish so that subscribers on the screen behind
                // receive it.
                EventBus.getDefault().post(new AddressEvent(ways.get(position)));
                getActivity().finish();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                Bundle bundle = new Bundle();
                // Type 2 with "data" opens AddAddressFragment on an existing address; the add row
                // below uses type 1 without data.
                bundle.putInt("type", 2);
                bundle.putSerializable("data", ways.get(position));
                FragmentHostingActivity.startFragment(getActivity(), AddAddressFragment.class, bundle);
                // Returning true consumes the long press so the plain item click does not fire as
                // well.
                return true;
            }
        });
        view.findViewById(R.id.pickup_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                FragmentHostingActivity.startFragment(getActivity(), AddAddressFragment.class, bundle);
            }
        });
        // Runs on every view creation, and again on each AddressUpdateEvent.
        loadWays();
    }

    @Subscribe
    public void onEvent(AddressUpdateEvent event) {
        loadWays();
    }

    /**
     * Uses the handler without a Context, so no progress view is shown during this load.
     */
    private void loadWays() {
        Api.getUserWayList(new GsonResponseHandler<UserWayListBean>(UserWayListBean.class) {
            @Override
            public void succeed(UserWayListBean bean) {
                // The answer may arrive after the fragment has left its activity; without this
                // check a null Context would reach the adapter.
                if (getActivity() == null) {
                    return;
                }
                ways.clear();
                List<String> names = new ArrayList<>();
                // A null data leaves the list empty instead of throwing.
                if (bean.getData() != null) {
                    ways.addAll(bean.getData());
                }
                for (UserWayListBean.DataBean way : ways) {
                    names.add(way.getAddress());
                }
                // A new adapter on each load; its rows follow the order of ways.
                listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
            }
        }.setHttpTag(getHttpTag()));
    }
}
