/*
 * Lists coupons as rows of item_coupon, showing the amount, title, validity and a selection check.
 * A coupon whose window includes the current time keeps the row's default colors, background and
 * clickability. Any other coupon gets secondary-colored text, an expired background and a
 * non-clickable row. Holders are reused across coupons, so each holder caches its default look on
 * the first render and restores it for valid coupons.
 */
package com.valrarex.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.valrarex.R;
import com.valrarex.model.Coupon;
import com.dradetro.reusable.utils.AppUtils;
import com.dradetro.reusable.utils.DateUtils;
import com.dradetro.reusable.widget.BaseListAdapter;

import java.util.Date;
import java.util.List;

public class CouponListAdapter extends BaseListAdapter<Coupon> {


    public CouponListAdapter(List<Coupon> items) {
        super(items);
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new CouponHolder(itemView);
    }

    @Override
    public int getLayout() {
        return R.layout.item_coupon;
    }

    class CouponHolder extends ViewHolder {

        @Bind(R.id.amount)
        TextView amountTV;
        @Bind(R.id.amount_content)
        TextView amountContentTV;
        @Bind(R.id.expire_time)
        TextView expireTV;
        @Bind(R.id.title)
        TextView titleTV;
        @Bind(R.id.background)
        View backgroundView;
        @Bind(R.id.check_icon)
        ImageView checkIV;

        /**
         * The holder's own reference to the row view, used to read and toggle the row's
         * clickability.
         */
        View itemView;

        /**
         * Together with the next three fields, these hold the row's original look; a null
         * amountColors means they have not been read yet.
         */
        private ColorStateList amountColors;
        private ColorStateList amountContentColors;
        private Drawable defaultBackground;
        private boolean defaultClickable;

        public CouponHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        @Override
        public void render(Coupon coupon) {
            // The defaults are captured once, on the first render, before any expired styling can
            // change the views. Capturing them later could record the expired state as the
            // default.
            if (amountColors == null) {
                amountColors = amountTV.getTextColors();
                amountContentColors = amountContentTV.getTextColors();
                defaultBackground = backgroundView.getBackground();
                defaultClickable = itemView.isClickable();
            }

            amountTV.setText(coupon.getAmount() + "");

            // Start and end are multiplied by 1000L in long arithmetic, so they become
            // milliseconds that can be compared with currentTimeMillis.
            long end = coupon.getEnd() * 1000L;
            long start = coupon.getStart() * 1000L;
            long current = System.currentTimeMillis();

            titleTV.setText(coupon.getTitle());

            // Both bounds are inclusive: with start 100 and end 200, any current time from 100000
            // to 200000 ms counts as valid. A coupon that has not started yet is styled like an
            // expired one.
            if (current <= end && current >= start) {
                expireTV.setText("有效期至" + DateUtils.dateToDay(new Date(end)));
                amountTV.setTextColor(amountColors);
                amountContentTV.setTextColor(amountContentColors);
                // These restores undo whatever the else branch set when this holder last showed an
                // expired coupon.
                backgroundView.setBackgroundDrawable(defaultBackground);
                itemView.setClickable(defaultClickable);
            } else {
                expireTV.setText("已过期");
                amountTV.setTextColor(AppUtils.getColor(R.color.text_secondary));
                amountContentTV.setTextColor(AppUtils.getColor(R.color.text_secondary));
                backgroundView.setBackgroundDrawable(AppUtils.getDrawable(R.drawable.background_coupon_expired));
                // The row stops responding to clicks; the valid branch later puts back the
                // captured value.
                itemView.setClickable(false);
            }

            // INVISIBLE rather than GONE keeps the icon's space, so the row layout is the same
            // whether or not the coupon is selected.
            if (coupon.hasSelected())
                checkIV.setVisibility(View.VISIBLE);
            else
                checkIV.setVisibility(View.INVISIBLE);
        }
    }
}
