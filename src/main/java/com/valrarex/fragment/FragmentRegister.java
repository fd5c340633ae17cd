/*
 * Maps an integer id carried in a Bundle to a new fragment instance and to a fragment tag.
 * getFragment reads the id under FRAGMENT_ID, constructs the matching fragment and attaches the
 * whole bundle as its arguments; an id with no case yields null. getFragmentTag reads the same key
 * and returns MYORDER only for MYORDER_FRAGMENT, and COMMON for every other id.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 需要注册2个部分；
 * 1.新加的Fragment的ID
 * 2.根据ID构造Fragment
 */
public class FragmentRegister {
    //新加的fragment,需要定义id
    public static final int ACTIONRESULE_FRAGMENT = 101;//体验课程  成功页面
    public static final int COACHORDER_FRAGMENT = 102;//教练模块 添加订单

    public static final int ORDERDETAIL_FRAGMENT = 210;//订单详情补全页面
    public static final int COACHDETAIL_FRAGMENT = 211;//选择教练页面
    public static final int MYORDER_FRAGMENT = 212;//我的订单详情页面

    public static final int MATCHING_FRAGMENT = 213;//待匹配教练详情
    public static final int IMPROVE_FRAGMENT = 214;//补全信息
    public static final int APPRAISE_FRAGMENT = 215;//所有评价页面
    //fragment的key
    public static final String FRAGMENT_ID = "fragment_id";

    public static final String COMMON = "common";
    //fragment的tag
    public static final String MYORDER = "MyOrder";


    public static Fragment getFragment(Bundle bundle) {
        // getInt returns 0 when the key is absent, and 0 matches no case, so such a bundle yields
        // null.
        int fragmentId = bundle.getInt(FRAGMENT_ID);
        Fragment fragment = getFragment(fragmentId);
        //如果null.返回空,不处理
        if (null == fragment) {
            return null;
        }
        //给fragmetn添加参数
        fragment.setArguments(bundle);
        return fragment;
    }

    //根据fragmentId,构造fragment
    private static Fragment getFragment(int fragmentId) {
        // Each call returns a new instance. Ids without a case leave this null.
        Fragment fragment = null;
        switch (fragmentId) {
            case ACTIONRESULE_FRAGMENT:
                fragment = new ActionResultFragment();
                break;
            case COACHORDER_FRAGMENT:
                fragment = new CoachOrderFragment();
                break;
            case ORDERDETAIL_FRAGMENT:
                fragment = new OrderDetailFragment();
                break;
            case COACHDETAIL_FRAGMENT:
                fragment = new CoachDetailsFragment();
                break;
            case MATCHING_FRAGMENT:
                fragment = new MatchingCoachFragment();
                break;
            case IMPROVE_FRAGMENT:
                fragment = new CompleteInfoFragment();
                break;
            case APPRAISE_FRAGMENT:
                fragment = new AllAppraiseFragment();
                break;
        }
        return fragment;
    }

    //根据fragemntid 获取tag
    public static String getFragmentTag(Bundle bundle) {
        int fragmentId = bundle.getInt(FRAGMENT_ID);
        // Every id except MYORDER_FRAGMENT, and a bundle without the key, gets the shared COMMON
        // tag.
        String tag = COMMON;
        switch (fragmentId) {
            case MYORDER_FRAGMENT:
                tag = MYORDER;
                break;
        }
        return tag;
    }
}
