/*
 * Turns a list of order curriculum entries into rows built from item_order. Each OrderHolder's
 * render copies one entry into its views and keeps that entry. A tap on the check box can then
 * flip the entry's checked flag and announce the change over the default EventBus with the row
 * position. The type given to the constructor chooses between a full row with avatar, name and
 * rating (types 2 and 3) and a time-only row (any other value).
 */
package com.valrarex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.event.OnToggleCoachEvent;
import com.valrarex.model.Order;
import com.dradetro.reusable.utils.DateUtils;
import com.dradetro.reusable.utils.ImageUtils;
import com.dradetro.reusable.widget.BaseListAdapter;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

public class OrderListAdapter extends BaseListAdapter<Order.CurriculumEntity> {

    /**
     * Layout mode read in render: 2 or 3 shows the coach details, and any other value shows only
     * the time.
     */
    private int type;

    /**
     * Used only to load the avatar image in render.
     */
    private Context context;

    public OrderListAdapter(Context mContext, List<Order.CurriculumEntity> list, int type) {
        super(list);
        this.context = mContext;
        this.type = type;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new OrderHolder(view);
    }

    @Override
    public int getLayout() {
        return R.layout.item_order;
    }

    class OrderHolder extends ViewHolder {

        @Bind(R.id.name)
        TextView nameTV;
        @Bind(R.id.rating_bar)
        RatingBar ratingBar;
        @Bind(R.id.time)
        TextView timeTV;
        @Bind(R.id.price)
        TextView priceTV;
        @Bind(R.id.avatar)
        ImageView avatarIV;
        @Bind(R.id.name_and_rating)
        View nameRatingItem;
        @Bind(R.id.time_only)
        TextView timeOnlyTV;
        @Bind(R.id.check_box)
        CheckBox checkBox;

        /**
         * Entry last passed to render; toggleCoach reads and changes it, so render must run before
         * the check box can be tapped.
         */
        private Order.CurriculumEntity coach;

        public OrderHolder(View v) {
            super(v);
        }

        @OnClick(R.id.check_box)
        public void toggleCoach() {
            if (coach.isChecked()) {
                coach.setChecked(false);
                OnToggleCoachEvent event = new OnToggleCoachEvent();
                event.setType(1);
                event.setPosition(getCurrentPosition());
                EventBus.getDefault().post(event);
            } else {
                coach.setChecked(true);
                OnToggleCoachEvent event = new OnToggleCoachEvent();
                event.setType(2);
                event.setPosition(getCurrentPosition());
                EventBus.getDefault().post(event);
            }
        }

        @Override
        public void render(Order.CurriculumEntity curriculumEntity) {

            coach = curriculumEntity;

            long date = curriculumEntity.getDate();
            // The stored date is in seconds and Date expects milliseconds, so for example 86400
            // becomes 86400000.
            date *= 1000;
            int slot = curriculumEntity.getTime_slot();
            String dayInfo = DateUtils.dateToDay(new Date(date), false);
            priceTV.setText("¥" + curriculumEntity.getPrice());
            // Both states are set explicitly because holders are reused, and a row that showed a
            // checked entry must be cleared for an unchecked one.
            if(coach.isChecked()){
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // Coach-detail layout; the else branch hides the avatar and name/rating views and puts
            // the same day-and-slot text in timeOnlyTV instead.
            if (type == 3 || type == 2){
                avatarIV.setVisibility(View.VISIBLE);
                nameRatingItem.setVisibility(View.VISIBLE);
                timeOnlyTV.setVisibility(View.GONE);
                ImageUtils.loadImageWithPlaceHolder(context,curriculumEntity.getAvatar(), R.drawable.avatar_empty, avatarIV);
                nameTV.setText(curriculumEntity.getName());
                ratingBar.setRating(curriculumEntity.getRate());
                timeTV.setText(dayInfo + " " + DateUtils.getTimeFromTimeSlot(slot));
            } else {
                avatarIV.setVisibility(View.GONE);
                nameRatingItem.setVisibility(View.GONE);
                timeOnlyTV.setVisibility(View.VISIBLE);
                timeOnlyTV.setText(dayInfo + " " + DateUtils.getTimeFromTimeSlot(slot));
            }
        }
    }
}
