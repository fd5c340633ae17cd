/*
 * Shows a paged list of coaches taken from one of two endpoints, chosen by the "coach_type"
 * argument. onViewCreated reads the type, sets the title bar and loads page one. loadData sends
 * the current page p; the response goes to setData, which replaces the list and builds a new
 * adapter on page one, or appends and notifies on later pages, then stores hasMore and advances p.
 * Pull-to-refresh resets p and reloads, and reaching the bottom asks for the next page unless the
 * server reported no more. Two flags, cleared in each request's onFinish, keep requests of the
 * same kind from overlapping.
 */
package com.valrarex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView;
import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.adapter.CoachAdapter;
import com.valrarex.bean.CoachOrderBean;
import com.valrarex.bean.Location;
import com.valrarex.data.LocalStorage;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.Tip;
import com.valrarex.view.MyAppTitle;
import com.valrarex.view.OnRcvScrollListener;

import java.util.List;

public class CoachOrderFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener {

    @Bind(R.id.can_content_view)
    RecyclerView recyclerView;
    @Bind(R.id.refresh)
    CanRefreshLayout refresh;
    @Bind(R.id.can_refresh_header)
    StoreHouseRefreshView can_refresh_header;
    @Bind(R.id.content)
    LinearLayout linearLayout;
    @Bind(R.id.layout_empty)
    LinearLayout empty;


    MyAppTitle mMyAppTitle;
    private Context context;
    private CoachAdapter coachAdapter;
    private List<CoachOrderBean.DataBean.TeacherListBean> teacherList;

    /**
     * True while a pull-to-refresh request is in flight; onRefresh skips new requests until
     * onFinish or a page-one setData clears it.
     */
    private boolean isloading;
    private int type;   //1:教练约车 2:我的教练
    /**
     * Starts at 1 and is overwritten from each response that carries a value; 0 stops further
     * bottom loads.
     */
    private int hasMore = 1;
    /**
     * Next page to request, starting at 1. After page 1 arrives setData makes it 2, so the next
     * bottom load asks for "2".
     */
    private int p = 1;
    /**
     * Blocks a second bottom load while one is running; only onFinish clears it.
     */
    private boolean isLoadingMore;


    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_coach_order;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must not be null here; with no "coach_type" key the type falls back to 1.
        type = getArguments().getInt("coach_type", 1);
        setMyAppTitle();
        LocalStorage.setActionResultType("pay");
        loadData(false);
    }

    /**
     * The first load passes false and both refresh and bottom loads pass true. The flag decides
     * which context the response handler gets (the activity or null) and whether onFinish ends the
     * refresh animation. initView runs again on each call, so the bound views must still exist
     * when it is called.
     */
    private void loadData(final boolean isRefresh) {
        initView();
        // toString() is called on this value for both endpoints, so getUserLocation must return a
        // location here.
        Location location = LocalStorage.getUserLocation();
        if (isRefresh) {
            context = null;
        } else {
            context = getActivity();
        }
        if (type == 1) {
            // The page number travels as a string, built from p at the moment of the call.
            Api.getCoachOrder(LocalStorage.getCityID(), location.toString(), p + "", new GsonResponseHandler<CoachOrderBean>(CoachOrderBean.class, context) {
                @Override
                public void succeed(CoachOrderBean coachOrderBean) {
                    setData(coachOrderBean);
                }

                @Override
                public void onFinish() {
                    isLoadingMore = false;
                    // After any answer, empty or failed too, the refresh ends and the next one may
                    // start. The null check covers a response that arrives after unbind has
                    // cleared the bound views.
                    isloading = false;
                    if (isRefresh && refresh != null) {
                        refresh.refreshComplete();
                    }
                }
            }.setHttpTag(getHttpTag()));
        } else {
            // This endpoint takes no city id, only the location and the page.
            Api.getCollectOrder(location.toString(), p + "", new GsonResponseHandler<CoachOrderBean>(CoachOrderBean.class, context) {
                @Override
                public void succeed(CoachOrderBean coachOrderBean) {
                    // An empty first page of the collect list swaps the list for the empty layout,
                    // and setData is not called, so the page number does not advance.
                    if (coachOrderBean.getData().getCollectList().size() != 0 || p != 1) {
                        // unbind clears empty and refresh together, so checking refresh alone is
                        // enough before touching both.
                        if (refresh != null) {
                            refresh.setVisibility(View.VISIBLE);
                            empty.setVisibility(View.GONE);
                        }
                        setData(coachOrderBean);
                    } else if (refresh != null) {
                        empty.setVisibility(View.VISIBLE);
                        refresh.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFinish() {
                    isLoadingMore = false;
                    // After any answer, empty or failed too, the refresh ends and the next one may
                    // start. The null check covers a response that arrives after unbind has
                    // cleared the bound views.
                    isloading = false;
                    if (isRefresh && refresh != null) {
                        refresh.refreshComplete();
                    }
                }
            }.setHttpTag(getHttpTag()));
        }
    }

    /**
     * A null response changes nothing and leaves p as it was. Page one replaces the list reference
     * and builds a new adapter around it; later pages addAll into that same list object, which the
     * adapter was built with, and then call notifyDataSetChanged. Type 1 reads the teacher list
     * and any other type reads the collect list.
     */
    private void setData(CoachOrderBean coachOrderBean) {
        if (coachOrderBean != null) {
            if (p == 1) {
                // Page one also clears the refresh flag here, in addition to onFinish.
                isloading = false;
                if (type == 1) {
                    teacherList = coachOrderBean.getData().getTeacherList();
                } else {
                    teacherList = coachOrderBean.getData().getCollectList();
                }
                setRecyclerView();
            } else {
                if (type == 1) {
                    teacherList.addAll(coachOrderBean.getData().getTeacherList());
                } else {
                    teacherList.addAll(coachOrderBean.getData().getCollectList());
                }
                if (coachAdapter != null) {
                    coachAdapter.notifyDataSetChanged();
                }
            }
            if (coachOrderBean.getData().getHasMore() != null) {
                // Integer.valueOf fails on text that is not a number. A value of "0" makes the
                // next onBottom show the no-more-data tip instead of loading.
                hasMore = Integer.valueOf(coachOrderBean.getData().getHasMore());
            }
            // p advances only after a response has been applied, so a failed request asks for the
            // same page again.
            p++;
        }
    }

    private void initView() {
        can_refresh_header.initWithString("www.drivingschool.example");
        refresh.setOnRefreshListener(this);
        refresh.setStyle(0, 0);

        // setOnScrollListener keeps a single listener, so repeated initView calls replace the
        // previous one rather than adding more.
        recyclerView.setOnScrollListener(new mOnRcvScrollListener());

    }

    /**
     * Runs on every page-one response, giving the RecyclerView a fresh layout manager and adapter.
     * It does nothing when the view has already been unbound.
     */
    private void setRecyclerView() {
        if (recyclerView != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(true);
            coachAdapter = new CoachAdapter(getActivity(), teacherList);
            coachAdapter.setOnItemClickListener(new CoachAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    Bundle bundle = new Bundle();
                    // The list is read when the item is clicked, so positions on appended pages
                    // resolve against the current list.
                    bundle.putString("teacherId", "" + teacherList.get(postion).getTeacherId());
                    FragmentHostingActivity.startFragment(getActivity(), 211, bundle);
                }
            });
            recyclerView.setAdapter(coachAdapter);
        }
    }

    private void setMyAppTitle() {
        // The cast requires the fragment to be hosted by FragmentHostingActivity.
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setRightButtonTitleOrImage(true, "", 0);


        if (type == 1) {
            mMyAppTitle.setAppTitle(getResources().getString(R.string.coach_order));
        } else {
            mMyAppTitle.setAppTitle(getResources().getString(R.string.mine_coach));
        }
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });

    }


    /**
     * p is reset before the guard, so the next request of either kind asks for page 1 even when
     * this refresh is skipped.
     */
    @Override
    public void onRefresh() {
        p = 1;
        if (!isloading) {
            isloading = true;
            loadData(true);
        }
    }

    /**
     * Triggered when the list is scrolled to the bottom. Because setData has already advanced p,
     * loadData(true) fetches the following page. Once hasMore is 0, each further call shows the
     * tip.
     */
    public class mOnRcvScrollListener extends OnRcvScrollListener {
        @Override
        public void onBottom() {
            if (hasMore == 0) {
                Tip.showShort(R.string.no_more_data);
            } else if (!isLoadingMore) {
                isLoadingMore = true;
                loadData(true);
            }
        }
    }

}
