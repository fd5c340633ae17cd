/*
 * Shows the user's study schedule as a list and opens a detail screen for some rows. On creation
 * it sets the title and calls Api.getSchedule with a handler tagged by this fragment's HTTP tag.
 * On success it keeps the current schedule entries and builds the list over them. The handler's
 * retry path simply loads again. Taps on list positions 4 and 6 start StudyProgressDetailFragment
 * in a new host activity, passing that row's course id.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.adapter.MyProgressAdapter;
import com.valrarex.bean.ScheduleBean;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.AppUtils;
import com.valrarex.view.MyAppTitle;

import java.util.List;

public class StudyProgressFragment extends BaseFragment {

    @Bind(R.id.can_content_view)
    RecyclerView recyclerView;
    @Bind(R.id.content)
    LinearLayout content;
    MyAppTitle mMyAppTitle;

    private MyProgressAdapter myProgressAdapter;
    /**
     * Shared between the success callback and the click listener, which looks up the tapped row's
     * course id by position.
     */
    private List<ScheduleBean.DataBean.CurrentBean> scheduleList;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_study_progress;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMyAppTitle();
        loadData();
    }

    private void loadData() {
        // The handler carries this fragment's HTTP tag so the request can be grouped with the
        // fragment's other requests.
        Api.getSchedule(new GsonResponseHandler<ScheduleBean>(ScheduleBean.class, getActivity(), true) {
            @Override
            public void succeed(ScheduleBean scheduleBean) {
                if (getActivity() != null) {
                    // Must be assigned before setData, because setData hands scheduleList rather
                    // than its own argument to the adapter.
                    scheduleList = scheduleBean.getData().getCurrent();
                    setData(scheduleBean.getData());
                }
            }
            @Override
            public void retryLoadData() {
                loadData();
            }
        }.setHttpTag(getHttpTag()));
    }

    public void setData(ScheduleBean.DataBean date) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        myProgressAdapter = new MyProgressAdapter(getActivity(), scheduleList);
        myProgressAdapter.setOnItemClickListener(new MyProgressAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only rows at positions 4 and 6 open a detail screen; taps on other rows do
                // nothing.
                if (position == 4 || position == 6) {
                    Bundle bundle = new Bundle();
                    // The key "courseId" must match the one StudyProgressDetailFragment reads in
                    // onViewCreated.
                    bundle.putString("courseId", scheduleList.get(position).getCourseId());
                    FragmentHostingActivity.startFragment(getContext(), StudyProgressDetailFragment.class, bundle);
                }
            }
        });
        recyclerView.setAdapter(myProgressAdapter);
    }

    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        AppUtils.setMyAppTitle(getActivity(), mMyAppTitle, R.string.study_progress);
    }

}
