/*
 * Searches places by typed keyword with AMap's Inputtips, within the city code passed as "city",
 * and lists the matches. Each text change calls search, which starts an asynchronous request
 * numbered by searchSeq; only the newest request's answer replaces tips and names, which are
 * filled together so a list position picks its Tip. A click builds an Address from that Tip's name
 * and point, posts it and then an OnFinishEvent on the de.greenrobot EventBus, and finishes the
 * activity.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.dradetro.reusable.ui.ListViewFragment;
import com.valrarex.R;
import com.valrarex.event.OnFinishEvent;
import com.valrarex.model.Address;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 搜索地点 (127): places of the city "city" (AMap city code) matching the typed words; a tap
 * posts the place as an Address and closes the map screen behind too (OnFinishEvent).
 */
public class SearchLocationFragment extends ListViewFragment {

    /**
     * Only tips with a point are kept, index for index with names.
     */
    private final List<Tip> tips = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Counts searches; a callback whose seq no longer equals this belongs to an older keyword and
     * is dropped. E.g. typing "a" then "ab" sends seq 1 and seq 2; if 1 answers after 2, its list
     * is ignored.
     */
    private int searchSeq;

    public static SearchLocationFragment newInstance(Bundle arguments) {
        SearchLocationFragment fragment = new SearchLocationFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_search_location;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("搜索地点");
        // The adapter wraps names itself, so changes to that list show once notifyDataSetChanged
        // runs.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names);
        setAdapter(adapter);
        // No request runs before the first keystroke, so the progress is dismissed at once.
        dismissProgress();
        ((EditText) view.findViewById(R.id.keyword)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, one that empties the field included; the trimmed text is
                // sent as it is.
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        final int seq = ++searchSeq;
        Inputtips inputtips = new Inputtips(getActivity(), new InputtipsQuery(keyword, getArguments().getString("city")));
        inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int rCode) {
                // Both callback and field are on the main thread, so this compare sees the latest
                // count.
                if (seq != searchSeq) {
                    return;
                }
                tips.clear();
                names.clear();
                // A null list leaves both lists empty, and the adapter is still notified.
                if (list != null) for (Tip tip : list) {
                    // Tips without a point are skipped because onItemClicked reads the point's
                    // coordinates.
                    if (tip.getPoint() != null) {
                        tips.add(tip);
                        names.add(tip.getName());
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        inputtips.requestInputtipsAsyn();
    }

    @Override
    public void onItemClicked(View view, int position) {
        Tip tip = tips.get(position);
        Address address = new Address();
        address.setName(tip.getName());
        address.setLatitude(tip.getPoint().getLatitude());
        address.setLongitude(tip.getPoint().getLongitude());
        // The Address goes out before the finish event, so it is posted before anything reacting
        // to OnFinishEvent closes.
        EventBus.getDefault().post(address);
        EventBus.getDefault().post(new OnFinishEvent());
        getActivity().finish();
    }
}
