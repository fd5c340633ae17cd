/*
 * Renders coaches as rows of item_coach showing avatar, name, total class hours, a star rating, a
 * rank label derived from that rating, and a distance label. BaseListAdapter holds the list and
 * uses getLayout and getViewHolder. CoachHolder.render fills each row, using the adapter's Context
 * to load the avatar and two private helpers to turn the rating and distance into text.
 */
package com.valrarex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;

import com.valrarex.R;
import com.valrarex.data.wechat.PayUtils;
import com.valrarex.model.Coach;
import com.dradetro.reusable.utils.AppUtils;
import com.dradetro.reusable.utils.ImageUtils;
import com.dradetro.reusable.widget.BaseListAdapter;

import java.util.List;

public class CoachListAdapter extends BaseListAdapter<Coach> {

    private Context context;

    public CoachListAdapter(Context context, List<Coach> items) {
        super(items);
        this.context = context;
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new CoachHolder(itemView);
    }

    @Override
    public int getLayout() {
        return R.layout.item_coach;
    }

    class CoachHolder extends ViewHolder {

        @Bind(R.id.rating_bar)
        RatingBar ratingBar;
        @Bind(R.id.avatar)
        ImageView avatarIV;
        @Bind(R.id.name)
        TextView nameTV;
        @Bind(R.id.lecture)
        TextView lectureTV;
        @Bind(R.id.distance)
        TextView distanceTV;
        @Bind(R.id.coach_title)
        TextView coachTitleTV;

        public CoachHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void render(Coach coach) {
            // Runs on every render, before the rating is set, so each reused row gets the bar
            // configured by AppUtils.setupRatingBar.
            AppUtils.setupRatingBar(ratingBar);

            ImageUtils.loadImageWithPlaceHolder(context, coach.getAvatar(), R.drawable.avatar_empty, avatarIV);
            nameTV.setText(coach.getName());
            lectureTV.setText("累计授课  " + coach.getClass_hour() + "学时");
            ratingBar.setRating((float) coach.getRate());
            // The same rating, cast to float, drives both the star display and the rank label, so
            // the two always agree.
            coachTitleTV.setText(getCoachTitle((float) coach.getRate()));
            distanceTV.setText(getDistanceName(coach.getDistance()));
        }

        /**
         * Maps a rating to one of four labels by half-open bands: below 3, [3, 4), [4, 5), and
         * everything else. For example, 3.5 gives the second label, 4.0 the third, and 5.0 or more
         * the last. The lower-bound checks in each else-if are already implied by the earlier
         * branches.
         */
        private String getCoachTitle(float rate) {
            if (rate < 3)
                return "新手教练";
            else if (rate >= 3 && rate < 4)
                return "三好教练";
            else if (rate >= 4 && rate < 5)
                return "四好教练";
            else
                return "好好教练";
        }

        /**
         * Distances under 1000 are shown as whole meters, so 850 gives "850米". Negative values
         * also take this branch. From 1000 upward the value is divided by 1000 in floating point,
         * formatted by PayUtils.formatPrice and given a kilometer suffix, so 2500 becomes
         * formatPrice(2.5) + "千米".
         */
        private String getDistanceName(int distance) {
            if(distance < 1000)
                return distance + "米";
            // The cast to double keeps the fraction; integer division would turn 2500 into 2.
            return  PayUtils.formatPrice((double)distance/1000) + "千米";
        }
    }
}
