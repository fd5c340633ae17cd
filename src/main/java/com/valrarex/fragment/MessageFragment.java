/*
 * Shows the user's notifications as a paged list grouped under date headers. Each response page is
 * a list of date groups. Every notification is appended to notificationList, and each group adds a
 * Section positioned at the running count datePosition, so headers stay correct across pages.
 * shouldLoadMore advances currentPage and fetches until totalPage is passed, and a failed fetch
 * rolls the page back. MessageListAdapter is wrapped by a SimpleSectionedListAdapter, and the
 * accumulated sections are pushed to it after each page.
 */
package com.valrarex.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.valrarex.R;
import com.valrarex.adapter.MessageListAdapter;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.model.Notification;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.dradetro.reusable.ui.ListViewFragment;
import com.valrarex.utils.Tip;
import com.dradetro.reusable.widget.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class MessageFragment extends ListViewFragment {

    /**
     * Shared with MessageListAdapter, which reads it directly; pages only ever append to it.
     */
    private List<Notification> notificationList = new ArrayList<>();
    private MessageListAdapter adapter;
    private SimpleSectionedListAdapter sectionedAdapter;
    /**
     * Sections accumulate across pages and are never cleared.
     */
    private List<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
    /**
     * Total notifications added so far over all pages, i.e. the item position where the next date
     * header goes.
     */
    private int datePosition = 0;
    private int currentPage = 1;
    /**
     * Overwritten by every successful response; it is 0 until the first one arrives.
     */
    private int totalPage;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        removeDividers();
        setToolbarTitle("我的消息");
        getNotifications();
        enableLoadMore();
        setupListView();
    }

    private void setupListView() {
        adapter = new MessageListAdapter(getActivity(), notificationList);
        sectionedAdapter = new SimpleSectionedListAdapter(getActivity(),
                R.layout.item_message_header, R.id.date, adapter);
        // Sections start from whatever has been collected so far; succeed replaces them after each
        // page.
        sectionedAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.
                Section[sections.size()]));
        setAdapter(sectionedAdapter);
    }

    @Override
    public void shouldLoadMore() {
        // Incremented before the check: with totalPage 3 and currentPage 3 it becomes 4 and shows
        // the tip, and it stays 4 afterwards.
        currentPage++;
        if (currentPage > totalPage) {
            Tip.show("没有更多了");
            onLoadMoreEnded();
        } else {
            getNotifications();
        }
    }

    /**
     * 获取消息
     */
    private void getNotifications() {
        API.getNotifications(currentPage, new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                try {
                    JSONObject mainObj = json.getJSONObject("data");
                    JSONArray dataArray = mainObj.getJSONArray("list");
                    totalPage = mainObj.getInt("total_page");
                    // A total of 0 shows the empty text and returns before any sections or items
                    // are added.
                    if (totalPage == 0) {
                        setListEmptyText("暂时没有任何消息");
                        return;
                    }
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObj = dataArray.getJSONObject(i);
                        JSONArray notificationArray = dataObj.getJSONArray("data");
                        String date = dataObj.getString("date");
                        // Example: if page 1 has groups of 2 and 3 items, headers sit at 0 and 2
                        // and datePosition ends at 5, so page 2's first header is at 5.
                        sections.add(new SimpleSectionedListAdapter.Section(datePosition, date));
                        for (int j = 0; j < notificationArray.length(); j++) {
                            JSONObject notificationObj = notificationArray.getJSONObject(j);
                            Notification notification = new Gson().fromJson(notificationObj.toString(),
                                    Notification.class);
                            notificationList.add(notification);
                            datePosition++;

                        }
                    }
                    // The whole accumulated array is passed each time, so headers from earlier
                    // pages are kept.
                    sectionedAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.
                            Section[sections.size()]));
                    onLoadMoreFinished();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.e(e.getMessage());
                }
                dismissProgress();
            }

            @Override
            public void failed(String error) {
                // Rolls back so the next load-more retries the same page, e.g. a failed page 3
                // returns to 2 and the next call asks for 3 again; page 1 is never decremented.
                if (currentPage > 1) {
                    currentPage--;
                }
                setListEmptyText(error);
                onLoadMoreFinished();
            }
        });
    }

    @Override
    public void setupHeader(View header) {
        header.setBackgroundColor(Color.WHITE);
    }

    @Override
    public View getHeaderView() {
        // The header is the empty-footer layout inflated with no parent; setupHeader then paints
        // it white.
        return LayoutInflater.from(getActivity()).inflate(R.layout.view_empty_footer, null);
    }

}
