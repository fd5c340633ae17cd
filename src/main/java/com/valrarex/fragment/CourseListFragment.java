/*
 * Loads the user's booked courses from the server and shows them in a list, or shows an empty-list
 * message when there are none or the request fails.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.view.View;

import com.dradetro.reusable.ui.ListViewFragment;
import com.google.gson.Gson;
import com.valrarex.adapter.CourseListAdapter;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.model.Course;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程 (106): the user's booked classes.
 */
public class CourseListFragment extends ListViewFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("我的课程");
        API.getCourseList(new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                // A new list per response, handed to the adapter; it is not kept in a field
                // because this screen has no tap handling.
                List<Course> courses = new ArrayList<>();
                try {
                    JSONArray array = json.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        // Each array element is re-serialized and parsed by Gson into a Course.
                        courses.add(new Gson().fromJson(array.getJSONObject(i).toString(), Course.class));
                    }
                } catch (JSONException e) {
                    // A parse error is reported like a request failure, as the list's empty text.
                    failed("数据解析失败");
                    return;
                }
                if (courses.isEmpty()) {
                    // With no courses no adapter is set and the progress is not dismissed here;
                    // the empty text stands in for the list.
                    setListEmptyText("您还没有预约任何课程");
                    return;
                }
                // The adapter gets the activity as its context along with the parsed courses.
                setAdapter(new CourseListAdapter(getActivity(), courses));
                // The progress indicator goes away only after the adapter is set.
                dismissProgress();
            }

            @Override
            public void failed(String error) {
                setListEmptyText(error);
            }
        });
    }
}
