/*
 * Shows the coach list as a tabbed ViewPager whose pages and titles come from CoachPagerAdapter,
 * with the TabLayout bound to the pager.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dradetro.reusable.ui.BaseFragment;
import com.valrarex.R;
import com.valrarex.adapter.CoachPagerAdapter;

/**
 * 教练预约 (101): the coach list in three tabs, one CoachListFragment per order.
 */
public class CoachFragment extends BaseFragment {

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_coach;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("教练预约");
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The child fragment manager is used because the pages live inside this fragment; the
        // TabLayout then reads its tab titles from this adapter.
        viewPager.setAdapter(new CoachPagerAdapter(getChildFragmentManager()));
        ((TabLayout) view.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
