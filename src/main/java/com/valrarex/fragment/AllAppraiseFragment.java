/*
 * Shows a paged list of evaluations for one coach, whose id comes from the hosting activity's
 * intent extra "teacherId". onViewCreated sets up the title bar and the pull-refresh layout, then
 * requests page p=1. Each successful non-empty page goes to setData, which builds the adapter on
 * page 1 or appends to the list on later pages, and then advances p. Pull-to-refresh resets p to
 * 1, while load-more requests the current p unless the last page reported hasMore of 0. The fields
 * p, hasMore, dataList and adapter are state shared by these callbacks, and the bound views must
 * exist before initView runs.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView;
import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.adapter.AllAppraiseAdapter;
import com.valrarex.bean.AppraiseCoachBean;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.Tip;
import com.valrarex.view.MyAppTitle;

import java.util.ArrayList;
import java.util.List;

/**
 *该‘查看全部教练评价界面’
 */
public class AllAppraiseFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {
    @Bind(R.id.can_content_view)
    RecyclerView recyclerView;
    @Bind(R.id.refresh)
    CanRefreshLayout refresh;
    @Bind(R.id.can_refresh_header)
    StoreHouseRefreshView can_refresh_header;
    @Bind(R.id.can_refresh_footer)
    StoreHouseRefreshView can_refresh_footer;
    @Bind(R.id.allAppreise_null)
    TextView nullContent;
    MyAppTitle mMyAppTitle;
    private List<AppraiseCoachBean.AppraiseItemBean> dataList = new ArrayList<AppraiseCoachBean.AppraiseItemBean>();
    /**
     * Holds the next page to request: setData raises it after each non-empty page, and onRefresh
     * sets it back to 1.
     */
    private int p=1;//代表第一页
    /**
     * Copied from each non-empty response in setData, and an empty response leaves it unchanged;
     * onLoadMore sends no request while it is 0.
     */
    private int hasMore=1;//代表有更多评价可以加载
    /**
     * Set to the same instance as allAppraiseAdapter when page 1 arrives; the append branch of
     * setData notifies through this field, so a first page must load before any later one.
     */
    private AllAppraiseAdapter adapter;
    private  AllAppraiseAdapter allAppraiseAdapter;
    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_allappraise;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMyAppTitle();
        initView();
        loadData(false);
    }

    private void initView() {
        can_refresh_header.initWithString("www.demo-site.example");
        can_refresh_footer.initWithString("www.demo-site.example");
        refresh.setOnLoadMoreListener(this);
        refresh.setOnRefreshListener(this);
        refresh.setStyle(3,3);

    }

    private void loadData(final boolean isRefresh) {
        // The extra is read again on every request, so the first load, refreshes and further pages
        // all ask about the same coach.
        String teacherId = getActivity().getIntent().getStringExtra("teacherId");
        Api.getCoachEvaluate(teacherId, p, new GsonResponseHandler<AppraiseCoachBean>(AppraiseCoachBean.class) {
            @Override
            public void succeed(AppraiseCoachBean appraiseCoachBean) {
                // The response can arrive after unbind has nulled the views; returning here skips
                // every view update in that case.
                if(refresh==null){
                    return;
                }
                // An empty first page hides the whole refresh layout and shows the empty text.
                // setData is skipped for any empty page, so p stays on the same page.
                if(appraiseCoachBean.getData().getEvaluateList().size()==0&&p==1){
                    nullContent.setVisibility(View.VISIBLE);
                    refresh.setVisibility(View.GONE);
                }else if(appraiseCoachBean.getData().getEvaluateList().size()==0){
                    refresh.loadMoreComplete();
                }else{
                    setData(appraiseCoachBean);
                    // Only onRefresh and onLoadMore pass true, so the first load from
                    // onViewCreated ends no indicator; both completion calls run because pull and
                    // load-more share this flag.
                    if(isRefresh&&refresh!=null){
                        refresh.refreshComplete();
                        refresh.loadMoreComplete();
                    }
                }
            }
        }.setHttpTag(getHttpTag()));
    }

    private void setData(AppraiseCoachBean appraiseCoachBean) {
        hasMore = appraiseCoachBean.getData().getHasMore();
        if (p ==1) {
            // Page 1 replaces the whole list with the response's list and builds a new adapter
            // over it, so a refresh discards any pages appended before.
            dataList=null;
            dataList=appraiseCoachBean.getData().getEvaluateList();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            //固定高度，提高效率
            recyclerView.setHasFixedSize(true);
            allAppraiseAdapter = new AllAppraiseAdapter(dataList);
            adapter=allAppraiseAdapter;
            recyclerView.setAdapter(adapter);
        } else {
            // Later pages are appended to dataList, and then the adapter built on page 1 is told
            // to redraw.
            for (AppraiseCoachBean.AppraiseItemBean bean:appraiseCoachBean.getData().getEvaluateList()){
                dataList.add(bean);
            }
            adapter.notifyDataSetChanged();
        }

        // Example: once page 1 has loaded, p becomes 2, so the next load-more asks for page 2.
        p += 1;
    }

    private void setMyAppTitle() {
        // The cast requires the hosting activity to be a FragmentHostingActivity.
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setAppTitle(getResources().getString(R.string.allAppraise_order));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // With p back at 1, setData rebuilds the list and adapter instead of appending to them.
        p=1;
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        // No request is made in this branch, so the load-more indicator has to be ended here.
        if(hasMore==0){
            Tip.showShort(R.string.no_more_data);
            refresh.loadMoreComplete();
        }else{
            loadData(true);
        }
    }
}
