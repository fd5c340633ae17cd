/*
 * Renders Course rows that can be swiped to drop a course and that show a comment button. render
 * fills the basic fields through renderItem, then branches on the course status: 1 enables the
 * swipe that reveals the drop button, 2 shows the comment button, and -1 or -2 get a fixed label.
 * A drop goes from a confirm dialog to doDropClass, whose success callback sets the status to -1
 * and calls notifyDataSetChanged so the row is redrawn. Each row also nests a ProgressAdapter
 * grid, and row 0 in status 1 plays a one-time swipe guide through Runnables posted on the shared
 * Handler.
 */
package com.valrarex.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;

import com.daimajia.swipe.SwipeLayout;
import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.model.Course;
import com.valrarex.utils.NotificationUtils;
import com.dradetro.reusable.utils.AppUtils;
import com.dradetro.reusable.utils.DialogUtils;
import com.dradetro.reusable.utils.ImageUtils;
import com.valrarex.utils.Tip;
import com.dradetro.reusable.widget.BaseListAdapter;
import com.dradetro.reusable.widget.NonScrollGridView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：课程列表
 */
public class CourseListAdapter extends BaseListAdapter<Course> {

    private Context context;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the adapter;
     * the guide Runnables of every holder share it.
     */
    private Handler handler;

    public CourseListAdapter(Context context, List<Course> data) {
        super(data);
        this.context = context;
        this.handler = new Handler();
    }

    @Override
    public BaseListAdapter<Course>.ViewHolder getViewHolder(View convertView) {
        return new CourseHolder(convertView);
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_swipable;
    }

    /**
     * render can run again on the same holder for another course, so each branch below sets the
     * state for both outcomes rather than only the shown one.
     */
    class CourseHolder extends BaseListAdapter<Course>.ViewHolder {
        @Bind(R.id.course_status_text)
        TextView statusTV;
        @Bind(R.id.comment_button)
        TextView commentTV;
        @Bind(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @Bind(R.id.avatar)
        ImageView avatarIV;
        @Bind(R.id.name)
        TextView nameTV;
        @Bind(R.id.rating_bar)
        RatingBar ratingBar;
        @Bind(R.id.date)
        TextView dateTV;
        @Bind(R.id.info)
        TextView infoTV;
        @Bind(R.id.grid_view)
        NonScrollGridView gridView;

        public CourseHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void render(Course course) {

            renderItem(course);

            int status = course.getStatus();

            //还没开课，开启左滑
            if (status == 1) {
                swipeLayout.setSwipeEnabled(true);

                // The listener is attached on every render so that it captures the course this
                // holder currently shows.
                swipeLayout.findViewById(R.id.drop_class).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dropClass(course);
                    }
                });
            } else {
                swipeLayout.setSwipeEnabled(false);
            }

            if (status == 2) {
                commentTV.setVisibility(View.VISIBLE);

                commentTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The course is stored before openComment runs because the fragment host
                        // is started with only a numeric code and no course.
                        LocalStorage.saveSelectedCourse(course);
                        openComment();
                    }
                });
            } else {
                commentTV.setVisibility(View.GONE);
            }

            // -1 is the status doDropClass sets after a successful drop, so a dropped row shows
            // this label once it is redrawn; any other status clears the label.
            if (status == -1) {
                statusTV.setText("已退课");
            } else if (status == -2) {
                statusTV.setText("已过期");
            } else {
                statusTV.setText("");
            }

            List<Course.ProgressEntity> progressEntities = course.getClause();
            // A null or empty clause list hides the grid instead of leaving the previous course's
            // grid visible.
            if (progressEntities != null && !progressEntities.isEmpty()) {
                gridView.setAdapter(new ProgressAdapter(progressEntities));
                gridView.setVisibility(View.VISIBLE);
            } else {
                gridView.setVisibility(View.GONE);
            }

            // The guide runs only when row 0 renders in status 1 and the stored flag is unset.
            // showDropClassIntro sets the flag at once, so later renders skip the guide even if
            // its dialog never appears.
            if (getCurrentPosition() == 0 && status == 1 && !LocalStorage.hasGuideDropClass()) {
                showDropClassIntro();
            }

        }

        private int[] titleIds = new int[]{R.id.title1, R.id.title2, R.id.title3, R.id.title4};
        private int[] contentIds = new int[]{R.id.content1, R.id.content2, R.id.content3, R.id.content4};
        private TextView[] titleTextViews = new TextView[4];
        private TextView[] contentTextViews = new TextView[4];

        /**
         * 拉出退课按钮
         */
        private void showDropClassIntro() {
            // Timeline: openTask opens the swipe after 500 ms and posts showDialogTask 300 ms
            // later; the dialog's positive button then posts closeTask after another 300 ms.
            handler.postDelayed(openTask, 500);
            LocalStorage.setHasGuideDropClass(true);
        }

        private Runnable openTask = new Runnable() {
            @Override
            public void run() {
                swipeLayout.open();
                handler.postDelayed(showDialogTask, 300);
            }
        };

        private Runnable closeTask = new Runnable() {
            @Override
            public void run() {
                swipeLayout.close();
            }
        };

        private Runnable showDialogTask = new Runnable() {
            @Override
            public void run() {
                DialogUtils.showDialog(context, "退课提示", "还未开始的课左滑即可退课", new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveClicked() {
                        handler.postDelayed(closeTask, 300);
                    }
                });
            }
        };


        /**
         * 退课对话框
         */
        private void dropClass(Course course) {
            // Only onPositiveClicked is handled, and it is the sole path to doDropClass.
            DialogUtils.showDialog(context, "确认退课", "是否确认退课", "确定", new DialogUtils.DialogCallback() {
                @Override
                public void onPositiveClicked() {
                    doDropClass(course);
                }
            });
        }

        /**
         * 正式提交服务器地退课
         *
         * @param course
         */
        private void doDropClass(final Course course) {
            // Both callbacks dismiss this progress dialog, so each response path has to keep that
            // call.
            DialogUtils.showProgressDialog(context, "正在退课...");

            API.dropClass(course.getId(), new JsonResponseHandler() {
                @Override
                public void succeed(JSONObject response) {
                    String responseMsg = "";
                    try {
                        // If the response has no msg string, the exception is printed and
                        // responseMsg stays empty, so the dialog and the notification carry no
                        // message text.
                        responseMsg = response.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    DialogUtils.dismissProgressDialog();
                    DialogUtils.showDialog(context, "成功退课", responseMsg);
                    // Setting the status on the shared Course before notifyDataSetChanged makes
                    // the redrawn row show the -1 label, disable swiping and hide the comment
                    // button.
                    course.setStatus(-1);

                    NotificationUtils.showNotification(context, "退课成功", responseMsg);
                    notifyDataSetChanged();
                }

                @Override
                public void failed(String errorMsg) {
                    // On failure the course keeps its status, and the error text is shown as a
                    // tip.
                    DialogUtils.dismissProgressDialog();
                    Tip.show(errorMsg);
                }
            });
        }

        /**
         * 设置基本信息
         *
         * @param course
         */
        private void renderItem(Course course) {
            String url = course.getAvatar();
            // A null or empty URL sets the placeholder directly instead of starting a load, which
            // also replaces an avatar left from a previous course.
            if (!TextUtils.isEmpty(url)) {
                ImageUtils.loadImageWithPlaceHolder(context, url, R.drawable.avatar_empty, avatarIV);
            } else {
                avatarIV.setImageResource(R.drawable.avatar_empty);
            }

            nameTV.setText(course.getCoach());

            dateTV.setText(course.getDate_text());

            infoTV.setText(course.getThree_text());

            String rate = course.getRate();
            // Example: for rate "3.5" the bar is shown, styled by AppUtils.setupRatingBar and set
            // to 3.5, while "0" or an empty rate hides it.
            if (!TextUtils.isEmpty(rate) && Float.parseFloat(rate) > 0) {
                ratingBar.setVisibility(View.VISIBLE);
                AppUtils.setupRatingBar(ratingBar);
                ratingBar.setRating(Float.parseFloat(rate));
            } else {
                ratingBar.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Code 123 is passed as given; the course has already been stored by the comment button's
     * listener.
     */
    private void openComment() {
        FragmentHostingActivity.startFragment(context, 123);

    }

    /**
     * 课程评价
     */
    class ProgressAdapter extends BaseListAdapter<Course.ProgressEntity> {

        public ProgressAdapter(List<Course.ProgressEntity> data) {
            super(data);
        }

        @Override
        public BaseListAdapter<Course.ProgressEntity>.ViewHolder getViewHolder(View convertView) {
            return new ProgressHolder(convertView);
        }

        @Override
        public int getLayout() {
            return R.layout.item_progress;
        }

        /**
         * Each grid cell shows the clause name followed by a full-width colon, then the clause's
         * evaluation.
         */
        class ProgressHolder extends BaseListAdapter<Course.ProgressEntity>.ViewHolder {

            @Bind(R.id.title)
            TextView titleTV;
            @Bind(R.id.content)
            TextView contentTV;

            public ProgressHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void render(Course.ProgressEntity progressEntity) {
                titleTV.setText(progressEntity.getClause_name() + "：");
                contentTV.setText(progressEntity.getEvaluation());
            }
        }
    }
}
