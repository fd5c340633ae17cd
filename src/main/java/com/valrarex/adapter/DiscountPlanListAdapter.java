/*
 * DiscountPlanListAdapter gives BaseListAdapter the item_discount_plan layout and wraps each row
 * view in a DiscountHolder. The holder's render fills the two views, which its generated view
 * binder has bound, from one DiscountPackage.
 */
package com.valrarex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.valrarex.R;
import com.valrarex.model.DiscountPackage;
import com.dradetro.reusable.utils.ImageUtils;
import com.dradetro.reusable.widget.BaseListAdapter;

import java.util.List;

/**
 * Shows each discount package as its image, loaded from its ad image URL, and its title.
 */
public class DiscountPlanListAdapter extends BaseListAdapter<DiscountPackage> {

    /**
     * Kept only so that render can hand it to ImageUtils for image loading.
     */
    private Context context;

    public DiscountPlanListAdapter(List<DiscountPackage> data, Context context) {
        super(data);
        this.context = context;
    }

    @Override
    public BaseListAdapter<DiscountPackage>.ViewHolder getViewHolder(View convertView) {

        return new DiscountHolder(convertView);
    }

    @Override
    public int getLayout() {
        return R.layout.item_discount_plan;
    }

    class DiscountHolder extends BaseListAdapter<DiscountPackage>.ViewHolder {
        @Bind(R.id.image)
        ImageView imageView;
        @Bind(R.id.title)
        TextView titleTV;

        public DiscountHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void render(DiscountPackage discountPackage) {
            // shape_clickable_pressed stands in as the placeholder while the ad image is fetched;
            // the title is set right away whether or not the image arrives.
            ImageUtils.loadImageWithPlaceHolder(context, discountPackage.getAd_img(), R.drawable.shape_clickable_pressed, imageView);
            titleTV.setText(discountPackage.getTitle());
        }
    }
}
