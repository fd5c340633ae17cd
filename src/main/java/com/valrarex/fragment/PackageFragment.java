/*
 * Shows the packages of the user's city as a list and opens a package's detail on tap.
 * onViewCreated registers with EventBus, sets the title, binds an empty string adapter, then asks
 * the server for the packages of the city ID kept in LocalStorage. On success the beans go into
 * packages and one text row each goes into the adapter, so a row's position is also its index in
 * packages. onDestroyView unregisters the EventBus subscription made in onViewCreated.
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
import com.valrarex.bean.PackageListBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.event.FinishActivityEvent;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages of the user's city (package/list); a tap opens the package's detail with it as
 * "data". Closes on a FinishActivityEvent that names this class.
 */
public class PackageFragment extends BaseFragment {

    /**
     * Kept in the same order as the adapter's rows, so a clicked position picks the matching bean;
     * only the list request's success fills it.
     */
    private final List<PackageListBean.DataBean> packages = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_package;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        AppUtils.setMyAppTitle(getActivity(), ((FragmentHostingActivity) getActivity()).getAppTitle(), R.string.package_list);
        ListView packageLV = (ListView) view.findViewById(R.id.lv_package);
        // Starts with no rows and fills once the request answers; R.id.name is the view in
        // item_package that shows each string.
        adapter = new ArrayAdapter<>(getActivity(), R.layout.item_package, R.id.name, new ArrayList<String>());
        packageLV.setAdapter(adapter);
        packageLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Bundle bundle = new Bundle();
                // The bean goes in as a Serializable under "data", the key the detail screen reads
                // the package from.
                bundle.putSerializable("data", packages.get(position));
                FragmentHostingActivity.startFragment(getActivity(), PackageDetailFragment.class, bundle);
            }
        });
        // Integer.valueOf throws if the stored city ID is not an integer string. Passing
        // getActivity() as the Context shows its progress view while loading when the activity is
        // an IProgressView, and the HTTP tag ties the request to this fragment.
        Api.getPackageList(Integer.valueOf(LocalStorage.getCityID()), new GsonResponseHandler<PackageListBean>(PackageListBean.class, getActivity()) {
            @Override
            public void succeed(PackageListBean obj) {
                // Both lists are cleared and refilled together so they keep the same length and
                // order; e.g. beans A costing 100 and B costing 200 give rows "A  ￥100" and "B
                // ￥200" at positions 0 and 1.
                packages.clear();
                packages.addAll(obj.getData());
                adapter.clear();
                for (PackageListBean.DataBean p : packages) {
                    adapter.add(p.getName() + "  ￥" + p.getMoney());
                }
            }
        }.setHttpTag(getHttpTag()));
    }

    @Subscribe
    public void onEvent(FinishActivityEvent event) {
        // Events naming other classes are ignored, so only a close aimed at this screen finishes
        // the activity.
        if (event.contains(getClass())) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onViewCreated; without it the bus would keep a
        // reference to this fragment after its view is gone.
        EventBus.getDefault().unregister(this);
    }
}
