/*
 * Shows the home screen: a title bar, a banner area, and tiles that open ordering, lessons,
 * packages, about and FAQ pages. When the view is created it requests banners for the stored city,
 * and the reply fills bannerDataList. setBannerImg then chooses between the sliding carousel and a
 * single static image; if no banners arrive, the empty placeholder stays. onResume rebuilds the
 * title bar and package tile from LocalStorage and resumes auto-cycling, which onPause stops, and
 * onHiddenChanged routes show and hide through these same two methods. Slide clicks are matched
 * back to bannerDataList by the id stored in each slide's bundle.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.valrarex.R;
import com.valrarex.activity.FastOrderActivity;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.LessonActivity;
import com.valrarex.activity.LoginActivity;
import com.valrarex.activity.WebViewActivity;
import com.valrarex.bean.Banner;
import com.valrarex.bean.UserInfoBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.CallPhone;
import com.valrarex.utils.DialogUtils;
import com.valrarex.utils.ResUtils;
import com.valrarex.utils.Tip;
import com.valrarex.view.MyAppTitle;
import com.valrarex.view.RoundRectImageView;
import com.valrarex.view.TextSliderView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    @Bind(R.id.app_title)
    MyAppTitle mMyAppTitle;

    @Bind(R.id.my_slider)
    SliderLayout bannerSlider;          //轮播图

    @Bind(R.id.empty_banner)
    ImageView blankBanner;              //空白图片

    @Bind(R.id.static_banner)
    ImageView staticBanner;             //只有一张banner时的图片


    @Bind(R.id.package1)
    RoundRectImageView package1;        //课程套餐

    /**
     * Filled by the banner reply and null until it arrives, which is why onResume checks for null
     * before touching the slider.
     */
    private List<Banner.DataBean> bannerDataList;   //广告轮播数

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_home;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Banners are fetched once per created view, not on each resume, so returning to this
        // screen keeps the slides already added.
        getBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title and the package tile are refreshed on each resume because the city name and
        // purchase state are read from LocalStorage again each time.
        setMyAppTitle();
        initView();
        // Auto-cycling resumes only for two or more banners; with one banner, setBannerImg hides
        // the slider and shows staticBanner instead.
        if (bannerDataList != null && bannerDataList.size()>1){
            bannerSlider.startAutoCycle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerSlider.stopAutoCycle();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Routing through onPause and onResume lets a show or hide that brings no lifecycle change
        // still stop or restart the carousel and refresh the title.
        if(hidden)
            onPause();
        else
            onResume();
    }

    private void initView() {
        // Buyers see the study-progress image and others the package offer, matching the screen
        // package1() opens; the tile shows its word too.
        if (LocalStorage.hasBuyPackage()){
            package1.setBackgroundResource(R.drawable.study_progress);
            package1.setContentDescription(getString(R.string.study_progress));
        } else {
            package1.setBackgroundResource(R.drawable.package1);
            package1.setContentDescription(getString(R.string.package_list));
        }
    }

    @OnClick(R.id.booking)
    public void booking(){

        // There are three outcomes. A logged-in user with complete info gets FastOrderActivity
        // with the fast-order flag set to 0. A logged-in user with incomplete info gets
        // CompleteInfoFragment and a prompt. A user who is not logged in gets LoginActivity with
        // "target" set to 1 in its bundle.
        if (LocalStorage.hasLogin()){
            UserInfoBean userInfo = LocalStorage.getUserInfo();

            if (AppUtils.checkUserInfo(userInfo)){          //用户资料是否完整
                LocalStorage.setFastOrderFlag(0);           //申明非快速约课
                startActivity(FastOrderActivity.class, null);
            } else {
                FragmentHostingActivity.startFragment(getActivity(), CompleteInfoFragment.class);
                Tip.show(R.string.please_complete_info_first);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("target", 1);
            startActivity(LoginActivity.class, bundle);
            Tip.show(R.string.noLogin);
        }
    }

    @OnClick(R.id.study)
    public void study(){
        startActivity(LessonActivity.class,null);
    }

    @OnClick(R.id.package1)
    public void package1(){
        // Reads the same purchase flag as initView, so the tile's picture matches the screen it
        // opens.
        if (LocalStorage.hasBuyPackage())
            FragmentHostingActivity.startFragment(getActivity(), StudyProgressFragment.class);
        else
            FragmentHostingActivity.startFragment(getActivity(), PackageFragment.class);

    }

    @OnClick(R.id.aboutus)
    public void aboutus(){
        WebViewActivity.start(getActivity(),
                Api.HTTP_URL_ABOUT_US, getString(R.string.hhxc_about));
    }

    @OnClick(R.id.flow)
    public void flow(){
        WebViewActivity.start(getActivity(), Api.HTTP_URL_FAQ
                , ResUtils.getString(R.string.faq));
    }


    /**
     *
     * 点击轮播图
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Each slide's bundle holds its banner id as an int, written in setBannerImg, and -1 is
        // read when the key is absent. The loop compares that id with each item's id parsed by
        // Integer.valueOf, so a slide with id 7 matches the item whose getBannerId() is "7".
        int id = slider.getBundle().getInt("id", -1);
        Banner.DataBean temp = null;

        for (Banner.DataBean item : bannerDataList) {
            if (id == Integer.valueOf(item.getBannerId())) {
                temp = item;
                break;
            }
        }

        // Nothing opens unless a match was found and it has both an image URL and a redirect URL;
        // the banner name becomes the page title.
        if (temp != null && !TextUtils.isEmpty(temp.getImgUrl()) && !TextUtils.isEmpty(temp.getRedirectUrl())) {
            WebViewActivity.start(getActivity(), temp.getRedirectUrl(), temp.getName());
        }
    }


    /**
     * This fragment is registered as the slider's page listener in setBannerImg, but page events
     * need no handling here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 获取Banner
     */
    private void getBanner() {

        // The stored city id selects which banners the server returns.
        String cityId = LocalStorage.getCityID();

        Api.getBanner(cityId,null, new GsonResponseHandler<Banner>(Banner.class) {
            @Override
            public void succeed(Banner banner) {
                // The view binder's unbind sets blankBanner to null, so a reply arriving after the
                // views are released is dropped instead of touching them. With an empty list the
                // placeholder stays visible and no slides are built.
                if (blankBanner != null) {
                    bannerDataList = banner.getData();
                    if (bannerDataList.size() > 0) {
                        blankBanner.setVisibility(View.GONE);
                        setBannerImg();
                    }
                }
            }
        }.setHttpTag(getHttpTag()));

    }
    /**
     * 设置广告图片展示
     */
    private void setBannerImg() {

        // Builds one TextSliderView per banner, with the banner name as its caption and its image
        // fitted to the slide; this fragment receives the slide clicks.
        for (Banner.DataBean item : bannerDataList) {
            TextSliderView textSliderView = new TextSliderView(getActivity());
            textSliderView
                    .description(item.getName())
                    .image(item.getImgUrl())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            // The bundle carries the numeric banner id that onSliderClick later matches; an id
            // that is not numeric text makes Integer.valueOf throw here.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putInt("id", Integer.valueOf(item.getBannerId()));

            bannerSlider.addSlider(textSliderView);
        }
        bannerSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
        bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        bannerSlider.setCustomAnimation(new DescriptionAnimation());
        bannerSlider.addOnPageChangeListener(this);

        // For example, one banner hides the slider, loads its image into staticBanner with
        // Picasso, and makes a tap open its redirect URL. Three banners show the slider, hide
        // staticBanner and cycle every 5000 ms.
        if (bannerDataList.size() == 1) {
            bannerSlider.stopAutoCycle();
            bannerSlider.setVisibility(View.GONE);
            staticBanner.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(bannerDataList.get(0).getImgUrl()).into(staticBanner);
            staticBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Banner.DataBean temp = bannerDataList.get(0);
                    WebViewActivity.start(getActivity(), temp.getRedirectUrl(), temp.getName());
                }
            });
        } else {
            bannerSlider.setVisibility(View.VISIBLE);
            staticBanner.setVisibility(View.GONE);
            bannerSlider.setDuration(5000);

            bannerSlider.startAutoCycle();
        }

    }

    /**
     * 左、中、右边自定义
     */
    private void setMyAppTitle() {
        // The five flags choose which title-bar parts are visible; the left button then gets the
        // call icon and the right button the city.
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.call, getResources().getString(R.string.home_custom_service));
        String str;
        // When the stored city name equals the location-failed prompt, the shorter location-failed
        // label is shown instead; any other value is shown as the city name.
        if ("定位失败，点击重试".equalsIgnoreCase(LocalStorage.getCityName())) {       // 当前为定位失败状态时，显示“定位失败”文字
            str = "定位失败";
        } else {
            str = LocalStorage.getCityName();
        }
        mMyAppTitle.setRightButton(R.drawable.location, str);
        mMyAppTitle.setAppTitle(getResources().getString(R.string.app_name));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // The number is dialled only from the positive button of this confirm dialog.
                DialogUtils.showDialog(getActivity(), "",
                        getString(R.string.content),
                        getString(R.string.confirm),
                        getString(R.string.cancle),
                        new DialogUtils.DialogCallback() {
                            @Override
                            public void onPositiveClicked() {
                                CallPhone.callPhone(getActivity(), "400-000-0000");
                            }
                        });
            }
        });
        mMyAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                // The title reads the city name from LocalStorage again on the next onResume.
                FragmentHostingActivity.startFragment(getActivity(), ChooseCityFragment.class);
            }
        });
    }


}
