/*
 * Shows one coach's details. After the view is created it sets the title bar, reads the teacherId
 * extra and the stored user location, requests the coach detail and fills the views from the
 * response. When the detail carries a collect flag, it then requests the first page of evaluations
 * and lists up to two of them. Clicks open the full evaluation list, switch the coach's collected
 * state through a cancel or collect request, or start the fast order screen. The field collect is
 * shared between the detail load and the toggle, and the detail and evaluation callbacks skip view
 * updates once the fragment has no activity.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.FastOrderActivity;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.MapActivity;
import com.valrarex.bean.AppraiseCoachBean;
import com.valrarex.bean.BaseResponse;
import com.valrarex.bean.CoachDetailBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.Tip;
import com.valrarex.view.AppraiseCoachLinearlayout;
import com.valrarex.view.CircularImage;
import com.valrarex.view.MyAppTitle;
import com.valrarex.view.SiteLinearlayout;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CoachDetailsFragment extends BaseFragment {
    @Bind(R.id.item_coash_image)
    CircularImage image;

    @Bind(R.id.item_coash_name)
    TextView name;

    @Bind(R.id.item_coash_star)
    RatingBar star;

    @Bind(R.id.item_coash_year)
    TextView year;

    @Bind(R.id.item_coach_distance)
    LinearLayout dis;
    @Bind(R.id.item_coach_distance_text)
    TextView distance;

    @Bind(R.id.fragment_coachDetail_siteContent)
    LinearLayout siteContent;

    @Bind(R.id.fragment_coachDetail_sex)
    TextView sex;

    @Bind(R.id.fragment_coachDetail_passing)
    TextView passing;

    @Bind(R.id.fragment_coachDetail_car)
    TextView car;

    @Bind(R.id.fragment_coachDetail_number)
    TextView carNumber;

    @Bind(R.id.fragment_coachDetail_AppraiseContent)
    LinearLayout appraiseContent;

    @Bind(R.id.fragment_coachDetail_AppraiseContent_null)
    RelativeLayout nullAppraiseContent;

    @Bind(R.id.fragment_coachDetail_all)
    LinearLayout all;

    @Bind(R.id.fragment_coachDetail_collectionImage)
    ImageView collectionImage;

    @Bind(R.id.fragment_coachDetail_collectionText)
    TextView collectionText;

    @Bind(R.id.item_coash_Cbg)
    RelativeLayout Cbg;

    @Bind(R.id.item_coash_Cname)
    TextView Cname;


    /**
     * Taken from the hosting activity, so this fragment has to be hosted by a
     * FragmentHostingActivity or the cast in setMyAppTitle throws.
     */
    MyAppTitle mMyAppTitle;

    /**
     * Read from the activity's intent and used as the key for every request here. It is also
     * handed on to the evaluation list and to fast order.
     */
    private String teacherId;
    /**
     * lng and lat are built by concatenating the stored location's numbers with an empty string,
     * and they are sent with the detail request.
     */
    private String lng;
    private String lat;

    /**
     * Holds the last loaded detail. It is assigned only when the response's data is non-null.
     */
    private CoachDetailBean.DataBean data;
    /**
     * This coach's collect state as the details load or the collect toggle set it; setCollect
     * reads it to choose between cancel and collect.
     */
    private boolean collect = false;
    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_coach_deatils;
    }

    /**
     * The title is set before initData. The action result type is stored as "pay" on every view
     * creation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMyAppTitle();
        initData();
        LocalStorage.setActionResultType("pay");
    }

    private void initData() {
        teacherId = getActivity().getIntent().getStringExtra("teacherId");
        lng = "" + LocalStorage.getUserLocation().getLongitude();
        lat = "" + LocalStorage.getUserLocation().getLatitude();

        // The request is tagged with the fragment's http tag, as the evaluation and collect
        // requests are, so all of them share one tag.
        Api.getCoachDetail(teacherId,lng,lat,new GsonResponseHandler<CoachDetailBean>(CoachDetailBean.class, getActivity(), true) {
            @Override
            public void succeed(CoachDetailBean coachDetailBean) {
                // The response can arrive after the fragment has lost its activity. getActivity()
                // is then null and setView is skipped.
                if (getActivity() != null)
                setView(coachDetailBean);
            }
        }.setHttpTag(getHttpTag()));
    }
    /**
     * Each value is applied only when it is non-null, so a missing value leaves the layout's
     * default in place. The distance row is made visible before data is checked, even if the
     * response has no data.
     */
    private void setView(CoachDetailBean coachDetailBean) {
        dis.setVisibility(View.VISIBLE);

        if (coachDetailBean.getData() != null) {
            data = coachDetailBean.getData();
            if (data.getStar() != null) {
                // Integer.valueOf expects the star string to be a whole number, for example "4"
                // gives a rating of 4.
                star.setRating(Integer.valueOf(data.getStar()));
            }
            //姓名
            if (data.getName() != null) {
                name.setText(data.getName().trim());
            }
            //教龄
            if (data.getTeacherAge() != null) {
                year.setText("教龄:" + data.getTeacherAge()+"年");
            }
            //教练距离
            if (data.getDistance() != null) {
                // The distance is treated as metres. More than three characters is shown in km
                // with one decimal, shorter non-empty values are shown as metres, and an empty
                // string leaves the text unchanged.
                if (data.getDistance().length() > 3) {
                    double a = Float.valueOf(data.getDistance()) * 0.001;
                    // Rounds to one decimal. For example "1234" gives 1.234, round(12.34) is 12,
                    // and 12 / 10 gives "1.2", displayed as "1.2km".
                    String db = String.valueOf((float)(Math.round(a * 10)) / 10);
                    distance.setText(db + "km");
                }else if (!data.getDistance().equals("")){
                    distance.setText(data.getDistance() + "m");
                }
            }
            //年龄
            if (data.getAge() != null) {
                sex.setText(data.getAge()+"岁");
            }

            ////设置通过率
            if (data.getPassRate() != null) {
                // A null or empty pass rate shows "100%". "95%" is shown as it is, and "95" gets a
                // "%" appended.
                if (data.getPassRate().equals("")) {
                    passing.setText("100%");
                } else if (data.getPassRate().contains("%")) {
                    passing.setText(data.getPassRate());
                }else{
                    passing.setText(data.getPassRate() + "%");
                }
            }else{
                passing.setText("100%");
            }
            //显示车正
            if (data.getCarType() != null) {
                car.setText(data.getCarType());
            }
            //设置车牌号
            if (data.getCarNumber() != null) {
                carNumber.setText(data.getCarNumber());
            }
            //设置头像
            if (data.getHeadImg() != null) {
                // An empty URL shows the default head directly. Picasso also falls back to the
                // same image while loading and on error.
                if (data.getHeadImg().length() > 0) {
                    Picasso.with(getActivity()).load(data.getHeadImg())
                            .placeholder(R.drawable.default_head).error(R.drawable.default_head).into(image);
                }else{
                    image.setImageResource(R.drawable.default_head);
                }
            }

            // The list is cleared first so a repeated setView does not duplicate the site rows.
            siteContent.removeAllViews();
            if (data.getSchools() != null) {
                for (int a=0; a<data.getSchools().size(); a++) {
                    final CoachDetailBean.DataBean.SchoolsBean bean = data.getSchools().get(a);
                    SiteLinearlayout site = new SiteLinearlayout(getActivity());
                    site.setViewVisibility(SiteLinearlayout.TYPE.DETAIL);
                    if (bean.getName() != null) {
                        site.setmName(bean.getName());
                    }
                    if (bean.getImageUrl() != null) {
                        site.setmIamge(bean.getImageUrl());
                    }
                    if (bean.getAddress() != null) {
                        site.setmCity(bean.getAddress());
                    }

                    // bean is captured per loop pass, so each row opens MapActivity with its own
                    // school's coordinates, name and address.
                    site.setOnNextClickListener(new SiteLinearlayout.OnNextCilckListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("lat", bean.getLat());
                            bundle.putString("lon", bean.getLng());
                            bundle.putString("name", bean.getName());
                            bundle.putString("address", bean.getAddress());
                            CoachDetailsFragment.this.startActivity(MapActivity.class, bundle);
                        }
                    });
                    siteContent.addView(site);
                }

            }

            //设置C1 C2背景
            if (data.getLicenseType() != null) {
                // Only "C1" and "C2" set a background and description. Any other value leaves the
                // layout defaults.
                switch (data.getLicenseType()) {
                    case "C1":
                        Cbg.setBackgroundResource(R.drawable.c1_bg);
                        Cname.setText(getString(R.string.C1_desc));
                        break;
                    case "C2":
                        Cbg.setBackgroundResource(R.drawable.c2_bg);
                        Cname.setText(getString(R.string.C2_desc));
                        break;
                }
            }



            // "1" and "0" set both the icon and collect, and any other value changes neither. The
            // evaluation request for page 1 is sent only inside this non-null check.
            if (data.getHasCollect() != null) {
                switch (data.getHasCollect()) {
                    case "1":
                        showCollectionView(true);
                        collect = true;
                        break;
                    case "0":
                        showCollectionView(false);
                        collect = false;
                        break;
                }
                Api.getCoachEvaluate(teacherId,
                        1, new GsonResponseHandler<AppraiseCoachBean>(AppraiseCoachBean.class) {
                    @Override
                    public void succeed(AppraiseCoachBean appraiseCoachBean) {
                        if (getActivity() != null)
                        setAppraise(appraiseCoachBean);
                    }
                }.setHttpTag(getHttpTag()));
            }
        }

    }

    /**
     * An empty list hides the evaluation area and the "all" link and shows the empty placeholder.
     * Otherwise the first min(size, 2) items are added, for example 5 evaluations add 2 rows and 1
     * evaluation adds 1. appraiseContent is not cleared before the rows are added.
     */
    private void setAppraise(AppraiseCoachBean appraiseCoachBean) {
        List<AppraiseCoachBean.AppraiseItemBean> data = appraiseCoachBean.getData().getEvaluateList();
        if (data.size() == 0) {
            all.setVisibility(View.GONE);
            appraiseContent.setVisibility(View.GONE);
            nullAppraiseContent.setVisibility(View.VISIBLE);
        }else {
            all.setVisibility(View.VISIBLE);
            appraiseContent.setVisibility(View.VISIBLE);
            nullAppraiseContent.setVisibility(View.GONE);
            // lenght ends as the smaller of the list size and 2.
            int lenght = 2;
            if (data.size() > 2) {
                lenght = 2;
            }else{
                lenght = data.size();
            }
            for (int a=0; a<lenght; a++) {
                AppraiseCoachLinearlayout coach = new AppraiseCoachLinearlayout(getActivity());
                coach.setmText(data.get(a).getContent());
                coach.setmDate(data.get(a).getCreatedTime());
                // Each evaluation's star string has to parse as a whole number.
                coach.setmStar(Integer.valueOf(data.get(a).getStar()));
                appraiseContent.addView(coach);
            }
        }
    }

    private void setMyAppTitle(){
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        AppUtils.setMyAppTitle(getActivity(), mMyAppTitle, R.string.coachDetail_order);
    }


    /**
     * All three ids reach this method through the view binder's debounced listeners, and the
     * method tells them apart by view id.
     */
    @OnClick({R.id.fragment_coachDetail_all,R.id.fragment_coachDetail_collection, R.id.fragment_coachDetail_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_coachDetail_all:
                Bundle bundle = new Bundle();
                bundle.putString("teacherId", teacherId);
                // teacherId goes in the bundle so the hosted screen can load this coach's
                // evaluations. 215 is passed to startFragment as it is.
                FragmentHostingActivity.startFragment(getActivity(),215, bundle);
                break;

            case R.id.fragment_coachDetail_collection:
                setCollect();
                break;

            case R.id.fragment_coachDetail_button:
                //快速下单
                LocalStorage.setFastOrderFlag(1);
                Bundle fast = new Bundle();
                fast.putString("teacherId", teacherId);
                startActivity(FastOrderActivity.class, fast);
                getActivity().finish();
                break;
        }
    }

    /**
     * collect decides whether to cancel or to collect. The state flips only in succeed, so a
     * bizFailed response leaves collect and the icon as they were and only shows a message after
     * the base handling.
     */
    private void setCollect() {
        if (collect == true) {
            Api.cancleCollect(teacherId, new GsonResponseHandler<BaseResponse>(BaseResponse.class) {
                @Override
                public void succeed(BaseResponse baseResponse) {
                    if (getActivity() != null)
                    showCollectionView(false);
                    // Only the icon update is guarded by the getActivity() check. collect is
                    // flipped and the tip is shown even without an activity.
                    collect = false;
                    Tip.show("已取消收藏");
                }

                @Override
                public void bizFailed(int code, String msg, String response) {
                    super.bizFailed(code, msg, response);
                    Tip.show("已取消收藏失败");
                }
            }.setHttpTag(getHttpTag()));
        } else {
            Api.setCollect(teacherId, new GsonResponseHandler<BaseResponse>(BaseResponse.class) {
                @Override
                public void succeed(BaseResponse baseResponse) {
                    if (getActivity() != null)
                    showCollectionView(true);
                    collect = true;
                    Tip.show("收藏成功");
                }

                @Override
                public void bizFailed(int code, String msg, String response) {
                    super.bizFailed(code, msg, response);
                    Tip.show("收藏失败");
                }
            }.setHttpTag(getHttpTag()));
        }

    }

    /**
     * true shows the solid icon with the collection text, and false shows the hollow icon with the
     * collection_null text. This method never changes collect, so callers set it themselves.
     */
    private void showCollectionView(boolean isShow) {
        if (isShow) {
            collectionImage.setImageResource(R.drawable.collection_solid);
            collectionText.setText(getString(R.string.collection));
        }else{
            collectionImage.setImageResource(R.drawable.collection_hollow);
            collectionText.setText(getString(R.string.collection_null));
        }
    }
}
