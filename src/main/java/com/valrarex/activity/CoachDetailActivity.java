/*
 * Shows one coach's profile page: a fixed header with avatar, rating and dial button, and a
 * parallax list header with the coach's details and tags, followed by a scrolling list of
 * comments. onCreate sets up the RecyclerView and its adapter, then requests the coach detail by
 * coachId. The detail response fills both headers, the first page of comments and totalPage. After
 * that, LoadMoreCommentListener raises currentPage on scroll and fetches further comment pages
 * into the same adapter until it passes totalPage. The avatar and order button are wired through
 * the view binder; the dial button is wired only when a mobile number is present.
 */
package com.valrarex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.adapter.CommentRecyclerAdapter;
import com.valrarex.data.API;
import com.valrarex.data.GsonResponseHandler;
import com.valrarex.model.CoachDetail;
import com.valrarex.model.Comment;
import com.loopj.android.http.RequestParams;
import com.poliveira.parallaxrecyclerview.ParallaxRecyclerAdapter;
import com.umeng.analytics.MobclickAgent;
import com.dradetro.reusable.ui.ToolbarActivity;
import com.dradetro.reusable.utils.AppUtils;
import com.dradetro.reusable.utils.ImageUtils;
import com.valrarex.utils.Tip;
import com.dradetro.reusable.widget.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

public class CoachDetailActivity extends ToolbarActivity {
    /**
     * Set from the "coach_id" extra in onIntentFetched; it is 0 when the extra is missing. Both
     * network requests send it as "cid".
     */
    private int coachId;
    @Bind(R.id.recycler_view) RecyclerView recyclerView;
    @Bind(R.id.avatar) ImageView avatarIV;
    @Bind(R.id.name) TextView nameTV;
    @Bind(R.id.teaching_hours) TextView hoursTV;
    @Bind(R.id.rating_bar) RatingBar ratingBar;
    @Bind(R.id.coach_title) TextView coachTitleTV;
    @Bind(R.id.dial) ImageView dialIV;
    @Bind(R.id.progress_view) View progressView;

    /**
     * Page 1 comes with the coach detail response, so scroll-triggered loads start at page 2.
     * totalPage stays 0 until that response arrives.
     */
    private int currentPage = 1;
    private int totalPage;
    /**
     * The list header is inflated once in initRecyclerView and reused by setupListHeader when the
     * data arrives.
     */
    private View header;
    private OnLoadMoreListener onLoadMoreListener;
    private String avatarURL;
    private CommentRecyclerAdapter adapter;
    private View headerTopView;

    @Override
    public int getContentViewID() {
        return R.layout.activity_coach_detail;
    }

    @Override
    public void initToolbar(ActionBar toolbar) {
        setNavigationBackEnabled(toolbar);
        toolbar.setTitle("教练详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initRecyclerView must run before getCoachDetail, because the success callback writes
        // into adapter, header and onLoadMoreListener.
        super.onCreate(savedInstanceState);
        initRecyclerView();
        getCoachDetail();
    }

    @Override
    public void onIntentFetched(Intent intent) {
        coachId = intent.getIntExtra("coach_id", 0);
    }

    /**
     * Entry point for other screens; passes the id under the same "coach_id" key that
     * onIntentFetched reads.
     */
    public static void start(Context context, int coachId) {
        Intent intent = new Intent(context, CoachDetailActivity.class);
        intent.putExtra("coach_id", coachId);
        context.startActivity(intent);
    }

    private class LoadMoreCommentListener extends OnLoadMoreListener {
        public LoadMoreCommentListener(LinearLayoutManager linearLayoutManager) {
            super(linearLayoutManager);
        }

        @Override
        public void onLoadMore() {
            // The page number is raised before the check. With totalPage 3, scrolling fetches
            // pages 2 and 3. The next trigger makes currentPage 4, which is above 3, so the
            // listener is removed and nothing more is fetched. If this fires before the detail
            // arrives (totalPage 0), the listener is removed right away.
            currentPage++;
            if (currentPage > totalPage) {
                recyclerView.removeOnScrollListener(this);
                Tip.showShort("没有更多了");
            } else {
                Tip.showShort("正在加载更多...");
                getCoachComment();
            }
        }
    }

    /**
     * Replaced by the list from the detail response in setupEverything; the adapter is first built
     * with this empty list.
     */
    List<Comment> commentList = new ArrayList<>();
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        header = getHeaderView();
        headerTopView = header.findViewById(R.id.top_view);
        adapter = new CommentRecyclerAdapter(commentList);
        // The list header scrolls with a parallax effect; onParallaxScroll reports how far it has
        // scrolled as a percentage.
        adapter.setParallaxHeader(header, recyclerView);
        adapter.setOnParallaxScroll(new ParallaxRecyclerAdapter.OnParallaxScroll() {
            @Override
            public void onParallaxScroll(float percentage, float offset, View parallax) {
                // The top view's background fades in with scrolling. The alpha is 255 times
                // percentage, rounded; for example, 0.5 gives Math.round(127.5) = 128, and 0
                // leaves it fully transparent.
                Drawable c = new ColorDrawable(getResources().getColor(R.color.primary_dark));
                c.setAlpha(Math.round(255 * percentage));
                headerTopView.setBackgroundDrawable(c);
            }
        });
        // Kept in a field so getCoachComment can call onLoadMoreFinished on it after a page
        // arrives.
        onLoadMoreListener = new LoadMoreCommentListener(layoutManager);
        recyclerView.addOnScrollListener(onLoadMoreListener);
        recyclerView.setAdapter(adapter);
    }

    private void getCoachDetail() {
        RequestParams params = new RequestParams();
        params.put("cid", coachId);
        API.getCoachDetail(params, new GsonResponseHandler<CoachDetail>(CoachDetail.class) {
            @Override
            public void succeed(CoachDetail coachDetail) {
                setupEverything(coachDetail);
                // On success the page is populated first; failed() hides the progress view and
                // shows the error message.
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void failed(String msg) {
                progressView.setVisibility(View.GONE);
                Tip.showShort(msg);
            }
        });
    }

    private void getCoachComment() {
        RequestParams params = new RequestParams();
        params.put("cid", coachId);
        // currentPage has already been raised by onLoadMore, so this requests the next page.
        params.put("p", currentPage);

        API.getCoachComment(params, new GsonResponseHandler<CoachDetail.CommentEntity>(CoachDetail.CommentEntity.class) {
            @Override
            public void succeed(CoachDetail.CommentEntity commentEntity) {
                // Each fetched page goes to the adapter through update; onLoadMoreFinished is then
                // called on the scroll listener.
                adapter.update(commentEntity.getComment_list());
                onLoadMoreListener.onLoadMoreFinished();
            }
        });
    }

    private void setupEverything(CoachDetail coachDetail) {
        setupPageHeader(coachDetail);
        setupListHeader(header, coachDetail);
        // Sets the limit that LoadMoreCommentListener checks, from the detail response.
        totalPage = coachDetail.getComment().getTotal_page();
        commentList = coachDetail.getComment().getComment_list();
        adapter.update(commentList);
    }

    private void setupPageHeader(final CoachDetail coachDetail) {
        avatarURL = coachDetail.getAvatar();
        ImageUtils.loadImageWithPlaceHolder(this, avatarURL, R.drawable.avatar_empty, avatarIV);

        nameTV.setText(coachDetail.getName());
        hoursTV.setText("累计授课  " + coachDetail.getClass_hour() + "学时");
        // The rating arrives as a string. The same parsed value drives both the stars and the
        // title chosen by getCoachTitle.
        float rating = Float.parseFloat(coachDetail.getRate());
        ratingBar.setRating(rating);
        coachTitleTV.setText(getCoachTitle(rating));

        // With no mobile number the dial icon is hidden; otherwise a tap dials the number through
        // AppUtils.dial.
        if (TextUtils.isEmpty(coachDetail.getMobile())) {
            dialIV.setVisibility(View.GONE);
        } else {
            dialIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.dial(CoachDetailActivity.this, coachDetail.getMobile());
                }
            });
        }
    }

    /**
     * Picks one of four titles by rating band: below 3, from 3 up to 4, from 4 up to 5, and 5 or
     * more. For example, 4.5 gets the third title. A NaN rating fails every comparison and lands
     * in the last branch.
     */
    private String getCoachTitle(float rating) {
        String title;
        if (rating < 3) {
            title = "新手教练";
        } else if (rating >= 3 && rating < 4) {
            title = "三好教练";
        } else if (rating >= 4 && rating < 5) {
            title = "四好教练";
        } else {
            title = "好好教练";
        }
        return title;
    }

    public void setupListHeader(View header, CoachDetail coachDetail) {
        TagGroup tagGroup = (TagGroup) header.findViewById(R.id.tag_group);
        TextView genderTV = (TextView) header.findViewById(R.id.gender);
        TextView ageTV = (TextView) header.findViewById(R.id.age);
        TextView yearTV = (TextView) header.findViewById(R.id.teaching_years);
        TextView serialTV = (TextView) header.findViewById(R.id.serial_number);
        TextView carTV = (TextView) header.findViewById(R.id.car);
        TextView carNumberTV = (TextView) header.findViewById(R.id.car_number);


        // Only the string "1" chooses the first label; any other value shows the second.
        genderTV.setText(coachDetail.getSex().equals("1") ? "男" : "女");
        ageTV.setText(coachDetail.getAge() + "岁");
        yearTV.setText("教龄：" + coachDetail.getWork_times() + "年");
        serialTV.setText("教练编号：" + coachDetail.getSerial());
        carTV.setText("教练用车：" + coachDetail.getCar().getBrand());
        carNumberTV.setText("车牌号：" + coachDetail.getCar().getCar_number());

        // Each tag is shown as its name followed by its count in parentheses. For example, a name
        // "X" with number 7 becomes "X(7)". An empty tag list hides the whole TagGroup.
        List<CoachDetail.TagsEntity.TagListEntity> tagList = coachDetail.getTags().getTag_list();
        List<String> tags = new ArrayList<>();
        if (tagList.size() > 0) {
            for (CoachDetail.TagsEntity.TagListEntity tag :
                    tagList) {
                tags.add(tag.getTag_name() + "(" + tag.getNumber() + ")");
            }
            tagGroup.setTags(tags);
        } else {
            tagGroup.setVisibility(View.GONE);
        }
    }

    public View getHeaderView() {
        // Inflated with no parent, so the adapter's setParallaxHeader decides where the header
        // view is attached.
        return LayoutInflater.from(this).inflate(R.layout.item_coach_detail_header, null);
    }

    /**
     * Reached through the view binder's debounced listener; opens TimeTableActivity with the extra
     * "type" set to 3.
     */
    @OnClick(R.id.god_damn_button)
    public void makeOrder() {
        Intent intent = new Intent(this, TimeTableActivity.class);
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    @OnClick(R.id.avatar)
    public void showAvatar() {
        // Does nothing until the detail response has set avatarURL to a non-empty value. After
        // that it shows the avatar enlarged in a dialog, using the same placeholder as the header.
        if (!TextUtils.isEmpty(avatarURL)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View root = LayoutInflater.from(this).inflate(R.layout.dialog_image_view, null);
            ImageView imageView = (ImageView) root.findViewById(R.id.image);
            ImageUtils.loadImageWithPlaceHolder(this, avatarURL, R.drawable.avatar_empty, imageView);
            builder.setView(root);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume here is paired with MobclickAgent.onPause in onPause, so each
        // visible period of this screen is reported to the analytics library.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
