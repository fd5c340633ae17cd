/*
 * Supplies three tabbed pages of coach lists. Each page is a CoachListFragment built for one
 * position, and the tab titles come from pageTitle.
 */
package com.valrarex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valrarex.fragment.CoachListFragment;

public class CoachPagerAdapter extends FragmentPagerAdapter {

    /**
     * Its length sets getCount, so the titles and the pages stay in step, with each index matching
     * a page position.
     */
    private String[] pageTitle = {"综合排名", "课时最长", "距离最近"};

    public CoachPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitle[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 2 map to arguments 1 to 3, so the fragment receives a one-based index,
        // not the page position.
        return CoachListFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        return pageTitle.length;
    }
}
