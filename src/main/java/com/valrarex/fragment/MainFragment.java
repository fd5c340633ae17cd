/*
 * Shows a home screen with an auto-scrolling banner carousel and shortcut buttons. When the view
 * is created, setupViewPager fills the pager from banners cached in LocalStorage. A BannerIsReady
 * event then triggers getBanner, which refills the same bannerList in place, saves it back to
 * LocalStorage and refreshes the adapter. Because CommercialAdapter holds that same list instance,
 * in-place edits are what the pager shows. Auto scrolling is started in onResume and stopped in
 * onPause, and each shortcut click opens a timetable, web page, wallet or hosted-fragment screen.
 */
package com.valrarex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.TimeTableActivity;
import com.valrarex.activity.WalletActivity;
import com.valrarex.activity.WebViewActivity;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.utils.Provider;
import com.valrarex.data.widget.CircleIndicator;
import com.valrarex.event.BannerIsReady;
import com.valrarex.model.Banner;
import com.dradetro.reusable.ui.BaseFragment;
import com.dradetro.reusable.utils.ImageUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment {

    @Bind(R.id.view_pager)
    AutoScrollViewPager viewPager;

    @Bind(R.id.indicator)
    CircleIndicator circleIndicator;

    private List<Banner> bannerList = new ArrayList<>();
    private CommercialAdapter adapter;

    private LayoutInflater inflater;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events arrive even while the fragment
        // is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_main;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for CommercialAdapter.instantiateItem, which inflates one page per banner.
        inflater = LayoutInflater.from(getActivity());
        setupViewPager();
    }

    /**
     * 配置ViewPager
     */
    private void setupViewPager() {
        // Pages advance every 3000 ms, and setCycle(true) wraps from the last page back to the
        // first.
        viewPager.setInterval(3000);
        viewPager.setCycle(true);
        // The adapter is built on this exact list instance, so later changes must edit it in place
        // rather than reassign it.
        bannerList = LocalStorage.getBanners();
        adapter = new CommercialAdapter(bannerList);
        viewPager.setAdapter(adapter);
        circleIndicator.setViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.startAutoScroll();
    }

    @Override
    public void onPause() {
        // Scrolling is stopped before super.onPause so the pager does not keep turning while
        // hidden; onResume restarts it.
        viewPager.stopAutoScroll();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * banner就绪时重新获取banner
     */
    public void onEvent(BannerIsReady bannerIsReady) {
        // EventBus of this package dispatches to methods named onEvent by parameter type, on the
        // posting thread.
        getBanner();
    }

    /**
     * 获取banner
     */
    private void getBanner() {
        API.getBanner(new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                try {
                    JSONArray dataArray = json.getJSONArray("data");
                    // Banners are parsed into a fresh list first, so a JSONException partway
                    // through leaves bannerList and the cache untouched.
                    List<Banner> newBanners = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObj = dataArray.getJSONObject(i);
                        Banner banner = Provider.provideGson().fromJson(dataObj.toString(),
                                Banner.class);
                        newBanners.add(banner);
                    }
                    // clear plus addAll keeps the instance the adapter holds; assigning a new list
                    // would leave the pager showing the old one.
                    bannerList.clear();
                    bannerList.addAll(newBanners);
                    LocalStorage.saveBanner(bannerList);
                    // Because getItemPosition returns POSITION_NONE, this rebuilds every page
                    // instead of reusing old views.
                    adapter.notifyDataSetChanged();
                    // Restarted only when there are at least two pages to cycle through; with zero
                    // or one banner no call is made here.
                    if (bannerList.size() > 1) {
                        viewPager.startAutoScroll();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String error) {
                // The pager is emptied on failure, but the banners saved in LocalStorage are not
                // changed.
                bannerList.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 快速预约
     */
    @OnClick(R.id.fast_appointment)
    public void openFastAppointment() {
        Intent intent = new Intent(getActivity(), TimeTableActivity.class);
        // Same activity as openDiscountForNewCustomer; only the type extra differs, 1 here and 2
        // there.
        intent.putExtra("type", 1);
        startActivity(intent);
    }


    /**
     * 新会员优惠
     */
    @OnClick(R.id.discount_for_new_customer)
    public void openDiscountForNewCustomer() {
        Intent intent = new Intent(getActivity(), TimeTableActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }


    /**
     * 优惠套餐
     */
    @OnClick(R.id.discount_plan)
    public void openDiscountPlan() {
        // The stored current user's city is inserted into the path, e.g. city "X" gives
        // .../package/city/X/channel/app.html.
        String url = "https://cms.school.example/index.php?s=/Home/Wx/package/city/"
                + LocalStorage.getCurrentUser().getCity() + "/channel/app.html";
        WebViewActivity.start(getActivity(), url, "优惠套餐", true);
    }

    /**
     * 钱包
     */
    @OnClick(R.id.open_wallet)
    public void openWallet() {
        startActivity(WalletActivity.class);
    }

    /**
     * 我的预约
     */
    @OnClick(R.id.my_appointment)
    public void myCourse() {
        // Opens hosted fragment 106 directly, while openCoachAppointment reaches the same
        // startFragment call through startHostingActivity with 101.
        FragmentHostingActivity.startFragment(getActivity(), 106);
    }

    /**
     * 教练预约
     */
    @OnClick(R.id.coach_appointment)
    public void openCoachAppointment() {
       startHostingActivity(101);
    }

    private void startHostingActivity(int fragmentID){
        FragmentHostingActivity.startFragment(getActivity(), fragmentID);
    }

    /**
     * Builds one item_commercial page per banner on demand; its list is the fragment's bannerList
     * instance.
     */
    class CommercialAdapter extends PagerAdapter {
        private List<Banner> banners;

        public CommercialAdapter(List<Banner> banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone, which forces the pager to recreate all pages on each
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, then added explicitly below, since the pager expects
            // instantiateItem to add the page to container.
            final View view = inflater.inflate(R.layout.item_commercial, container, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner is looked up by position when the click happens, and its url
                    // opens in WebViewActivity.
                    WebViewActivity.start(getActivity(),
                            banners.get(position).getUrl());
                }
            });
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            ImageUtils.loadImageWithPlaceHolder(getActivity(),
                    bannerList.get(position).getImage(), R.color.grey_300, imageView);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of item_commercial to be a LinearLayout; any other root
            // type throws ClassCastException here.
            container.removeView((LinearLayout) object);
        }

    }

}
