/*
 * Lists coupons in a RecyclerView between a header row and a footer row, with an optional mode in
 * which the user picks one coupon. Position 0 is the header, data.size() + 1 is the footer, and
 * every other position shows data[position - 1]. In pick mode each item row gets a check image and
 * every item holder created is kept in vhList. A tap on a check image updates selectedCouponId,
 * redraws the check images of all kept holders and posts a CouponEvent through Utils.postEvent.
 * The type field chooses between the normal and grey look of item rows, both in onCreateViewHolder
 * and in the ViewHolder constructor.
 */
package com.valrarex.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.bean.CouponListBean;
import com.valrarex.event.CouponEvent;
import com.valrarex.utils.ResUtils;
import com.valrarex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    private static final int ITEM_TYPE_NORMAL = 1;
    private static final int ITEM_TYPE_HEADER = 2;
    private static final int ITEM_TYPE_FOOTER = 3;
    private Activity activity;
    /**
     * Holds each item holder created in pick mode, so that one tap can redraw the check image of
     * every holder created so far.
     */
    private List<ViewHolder> vhList = new ArrayList<>();

    private View headerView;
    private View footerView;
    private List<CouponListBean.DataBean.CouponItemBean> data;
    /**
     * A value of 1 selects the normal coupon look; any other value selects the grey background and
     * hint_gray text.
     */
    private int type;
    private boolean isForSelect;
    /**
     * Id of the chosen coupon. It is compared with equals in onBindViewHolder, so it must be
     * non-null when isForSelect is true; it becomes "0" after a coupon is deselected.
     */
    private String selectedCouponId;

    public CouponAdapter(Activity activity, List<CouponListBean.DataBean.CouponItemBean> data, int type, boolean isForSelect, String selectedCouponId) {
        this.activity = activity;
        this.data = data;
        this.type = type;//优惠券有效与无效
        this.isForSelect = isForSelect;//是否可以选择
        this.selectedCouponId = selectedCouponId;
    }

    @Override
    public int getItemCount() {
        // Adds two rows for the header and footer. With three coupons the count is 5 and positions
        // 1 to 3 show data[0] to data[2]; with no coupons the count is 2 and the footer sits at
        // position 1.
        return data.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_TYPE_HEADER;
        } else if (position == data.size() + 1) {
            return ITEM_TYPE_FOOTER;
        }else{
            return ITEM_TYPE_NORMAL;
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    public String getSelectedCouponId() {
        return selectedCouponId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder vh = null;
        if (viewType == ITEM_TYPE_HEADER) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_coupon_header, viewGroup, false);
            // headerView and footerView point at the inner view of the most recently created
            // holder of that type, and they stay null until one is created.
            headerView = v.findViewById(R.id.my_header);
            vh = new ViewHolder(v, ITEM_TYPE_HEADER);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_coupon_footer, viewGroup, false);
            footerView = v.findViewById(R.id.my_footer);
            vh = new ViewHolder(v, ITEM_TYPE_FOOTER);
        } else if (viewType == ITEM_TYPE_NORMAL) {
            int layout;
            if (isForSelect) {
                layout = R.layout.item_coupon_rb;
            } else {
                layout = R.layout.item_coupon;
            }
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
            vh = new ViewHolder(v, ITEM_TYPE_NORMAL);
            // Only pick-mode holders are tracked, since only they have a check image to redraw.
            if (isForSelect) {
                vhList.add(vh);
            }
            int bgRes;
            if (type == 1) {
                bgRes = R.drawable.coupon_bg;
            } else {
                bgRes = R.drawable.coupon_bg_grey;
            }
            // The background is set once per holder rather than on every bind, which works because
            // type stays fixed for the adapter's whole life.
            v.findViewById(R.id.layout_item).setBackgroundResource(bgRes);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Header and footer positions are skipped here; otherwise data.get(position - 1) would
        // read index -1 or data.size().
        if(position!=0&&position!=data.size()+1){
        if (viewHolder.viewType == ITEM_TYPE_NORMAL) {
            final CouponListBean.DataBean.CouponItemBean item = data.get(position - 1);
            viewHolder.nameTV.setText(item.getName());
            viewHolder.amountTV.setText(item.getMoney());
            viewHolder.descTV.setText(item.getDesc());
            viewHolder.expireTV.setText(item.getExpire());
            if (isForSelect) {
                // The check image is reset on every bind because a recycled holder may still show
                // another row's state.
                if (selectedCouponId.equals(item.getCouponId())) {
                    viewHolder.checkIV.setImageResource(R.drawable.img_selected);
                } else {
                    viewHolder.checkIV.setImageResource(R.drawable.img_not_selected);
                }
                // A new listener replaces the old one on each bind and captures this row's item.
                viewHolder.checkIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the coupon that is already selected clears the selection: the id
                        // becomes "0", and the event carries an empty coupon whose id and money
                        // are "0".
                        if (selectedCouponId.equals(item.getCouponId())) {//取消选择
                            selectedCouponId = "0";
                            ((ImageView) v).setImageResource(R.drawable.img_not_selected);
                            CouponListBean.DataBean.CouponItemBean emptyCoupon = new CouponListBean.DataBean.CouponItemBean();
                            emptyCoupon.setCouponId("0");
                            emptyCoupon.setMoney("0");
                            Utils.postEvent(new CouponEvent(emptyCoupon));
                        } else {//选择优惠券
                            selectedCouponId = item.getCouponId();
                            // Marks only the holder whose check image was tapped; every other
                            // tracked holder shows the unselected image.
                            for (ViewHolder vh : vhList) {
                                if (v.equals(vh.checkIV)) {
                                    vh.checkIV.setImageResource(R.drawable.img_selected);
                                } else {
                                    vh.checkIV.setImageResource(R.drawable.img_not_selected);
                                }
                            }
                            Utils.postEvent(new CouponEvent(item));
                        }
                    }
                });
            }
        }
    }
        if (position == 0 && viewHolder.viewType == ITEM_TYPE_HEADER) {

        }
        if (position == data.size()+1 && viewHolder.viewType == ITEM_TYPE_FOOTER) {

        }
    }


    /**
     * The class is inner rather than static because its constructor reads the adapter's type.
     * Which fields get filled depends on viewType, and the others stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTV;
        public TextView amountTV;
        public TextView descTV;
        public TextView expireTV;
        public ImageView checkIV;
        public TextView seeTV;
        public int viewType;
        public TextView emptyView;
        private TextView moneyFlag;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            if (viewType == ITEM_TYPE_NORMAL) {
                nameTV = (TextView) itemView.findViewById(R.id.name);
                amountTV = (TextView) itemView.findViewById(R.id.amount);
                descTV = (TextView) itemView.findViewById(R.id.desc);
                expireTV = (TextView) itemView.findViewById(R.id.expire);
                checkIV = (ImageView) itemView.findViewById(R.id.is_selected);
                moneyFlag = (TextView) itemView.findViewById(R.id.money_flag);
                Utils.setHZBold(nameTV);
                // Coupon types other than 1 grey out all five texts, and moneyFlag is looked up
                // only for this purpose.
                if (type != 1) {
                    nameTV.setTextColor(ResUtils.getColor(R.color.hint_gray));
                    amountTV.setTextColor(ResUtils.getColor(R.color.hint_gray));
                    descTV.setTextColor(ResUtils.getColor(R.color.hint_gray));
                    expireTV.setTextColor(ResUtils.getColor(R.color.hint_gray));
                    moneyFlag.setTextColor(ResUtils.getColor(R.color.hint_gray));
                }
            }

            if (viewType == ITEM_TYPE_FOOTER) {
                // Only footer holders get seeTV.
                seeTV = (TextView) itemView.findViewById(R.id.see_x_coupon);
            }

        }
    }

}
