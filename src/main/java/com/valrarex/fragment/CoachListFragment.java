/*
 * Shows a paged list of coaches sorted in one of three orders, loading pages from API.getCoachList
 * and appending them to a list the adapter shares. The sort type comes in through the argument
 * bundle built by newInstance and is read back in onCreate. onViewCreated then wires the adapter,
 * turns on load-more and fetches page 1. Each load-more call advances currentPage and fetches
 * again until it passes totalPage, which every successful response refreshes. Tapping a row stores
 * that coach in LocalStorage before opening its detail screen.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.valrarex.activity.CoachDetailActivity;
import com.valrarex.adapter.CoachListAdapter;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.utils.Provider;
import com.valrarex.model.Coach;
import com.loopj.android.http.RequestParams;
import com.dradetro.reusable.ui.ListViewFragment;
import com.valrarex.utils.Tip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoachListFragment extends ListViewFragment {

    /**
     * Sort codes sent as the "type" request parameter; newInstance rejects any other value.
     */
    public static final int COMPREHENSIVE  = 1;  // 综合排序
    public static final int MOST_EXPERIENCED  = 2;  // 教龄排序
    public static final int NEAREST  = 3;  // 离我最近排序
    /**
     * The fragment owns this list and hands it to the adapter by reference, so appending here and
     * calling notifyDataSetChanged is how new pages appear.
     */
    private List<Coach> coachList = new ArrayList<>();
    /**
     * currentPage is 1-based; totalPage stays 0 until the first response sets it.
     */
    private int currentPage = 1, totalPage;
    private CoachListAdapter adapter;
    private int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to COMPREHENSIVE when the bundle has no "type" key.
        type = getArguments().getInt("type", COMPREHENSIVE);
    }

    public static CoachListFragment newInstance(int type) {
        if (type != COMPREHENSIVE && type != MOST_EXPERIENCED && type != NEAREST) {
            throw new IllegalArgumentException("type must be COMPREHENSIVE or MOST_EXPERIENCED or NEAREST");
        }
        CoachListFragment fragment = new CoachListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
        enableLoadMore();
        getCoachList();
    }

    private void initListView() {
        adapter = new CoachListAdapter(getActivity(), coachList);
        setAdapter(adapter);
    }

    @Override
    public void shouldLoadMore() {
        // The page is advanced before the check. Example: with totalPage 3 and page 3 loaded,
        // currentPage becomes 4, which is over 3, so the tip shows and load-more ends without a
        // request.
        currentPage++;
        if (currentPage > totalPage) {
            Tip.show("没有更多了");
            onLoadMoreEnded();
        } else {
            getCoachList();
        }
    }

    @Override
    public void onItemClicked(View v, int position) {
        Coach coach = coachList.get(position);
        LocalStorage.saveCurrentCoach(coach); // 保存点击的教练
        CoachDetailActivity.start(getActivity(), coach.getUid());
    }

    private void getCoachList() {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("course", 2);
        params.put("page", currentPage);
        // The query carries the current user's city and stored location alongside sort type and
        // page; "course" is always 2.
        params.put("city", LocalStorage.getCurrentUser().getCity());
        params.put("longitude", LocalStorage.getUserLocation().getLongitude());
        params.put("latitude", LocalStorage.getUserLocation().getLatitude());
        API.getCoachList(params, new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject jsonObject) {
                try {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Read on every page so the end check in shouldLoadMore uses the latest count.
                    totalPage = data.getInt("total_page");
                    JSONArray jsonArray = data.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject coachObj = jsonArray.getJSONObject(i);
                        Coach coach = Provider.provideGson().fromJson(coachObj.toString(), Coach.class);
                        // Pages are appended, never replaced, so the list grows in page order.
                        coachList.add(coach);
                    }
                    dismissProgress();
                    onLoadMoreFinished();
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String message) {
                setListEmptyText(message);
                // Rolls the page back so the next load-more retries the page that failed; page 1
                // stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                onLoadMoreFinished();
            }
        });
    }

}
