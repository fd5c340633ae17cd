/*
 * Shows one student's progress for one of two courses, switched with a two-segment control. The
 * course id comes in through the "courseId" argument. It selects the starting segment, and each
 * segment tap sets a new id and reloads. Every load calls Api.getStudentPro for the current id. A
 * non-empty result is shown in a newly built list; an empty one hides the list and shows the text
 * view instead.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.adapter.StudentProAdapter;
import com.valrarex.app.Config;
import com.valrarex.bean.StudentProBean;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.Utils;
import com.valrarex.view.MyAppTitle;
import com.valrarex.view.SegmentControl;

import java.util.List;

public class StudyProgressDetailFragment extends BaseFragment {

    @Bind(R.id.can_content_view)
    RecyclerView recyclerView;
    @Bind(R.id.segment_control)
    SegmentControl segment_control_horizon;
    MyAppTitle mMyAppTitle;
    @Bind(R.id.can_content_view_text)
    TextView viewText;
    /**
     * The only state shared between the segment listener and initData; it is changed only by
     * setCourseId.
     */
    private String courseId;
    private View progressView;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_study_progerass_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs arguments holding "courseId", which StudyProgressFragment supplies; without a
        // Bundle, getArguments() returns null and this call throws.
        setCourseId(getArguments().getString("courseId"));
        progressView = ((FragmentHostingActivity) getActivity()).getProgressView();
        Config.PAINT = false;
        setMyAppTitle();
        initView();
        initData();
    }


    private void initView() {
        // Course "2" selects segment 0 and any other id, including null, selects segment 1.
        // Tapping segment 1 therefore always loads course "3", even if the fragment opened with
        // another id.
        if ("2".equals(getCourseId())) {
            segment_control_horizon.setSelectedIndex(0);
        } else {
            segment_control_horizon.setSelectedIndex(1);
        }
        segment_control_horizon.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // Indexes outside 0 and 1 are ignored and leave the current course loaded.
                switch (index) {
                    case 0:
                        setCourseId("2");
                        initData();
                        break;
                    case 1:
                        setCourseId("3");
                        initData();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Called on creation and on every segment tap; each call starts a new request, and a response
     * that arrives after the host activity is gone is dropped by the getActivity() check.
     */
    private void initData() {
        Utils.showMainView(progressView);
        Api.getStudentPro("", getCourseId(), new GsonResponseHandler<StudentProBean>(StudentProBean.class, getActivity()) {
            @Override
            public void succeed(StudentProBean studentProBean) {
                if (getActivity() != null) {
                    // getData() must be non-null here; a list of size 0 hides the RecyclerView and
                    // shows viewText, otherwise the reverse.
                    if (studentProBean.getData().size() > 0) {
                        viewText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        setData(studentProBean.getData());
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        viewText.setVisibility(View.VISIBLE);
                    }

                }
            }
        });


    }

    /**
     * Builds a new layout manager and adapter on each call, so each segment switch replaces the
     * whole list rather than updating it.
     */
    public void setData(List<StudentProBean.DataBean> date) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        StudentProAdapter adapter = new StudentProAdapter(date);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the back button and title, and makes the back button finish the host activity instead
     * of popping a fragment.
     */
    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setAppTitle(getResources().getString(R.string.student_progress_title));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
    }

}
