/*
 * Shows each time-coupon entry as a coupon row with its expiry date and remaining hours. An entry
 * whose high and low hour counts add up to zero gets a prompt row instead, and the prompt holds a
 * tappable span that opens GiftActivity. Both the adapter's views and that click handler use the
 * context, background and price given to the constructor.
 */
package com.valrarex.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.base.BaseListAdapter;
import com.valrarex.entity.TimeCouponEntity;
import com.valrarex.ui.activity.GiftActivity;
import com.valrarex.utils.AppUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class TimeGiftAdapter extends BaseListAdapter<TimeCouponEntity> {

    /**
     * Used by the prompt's click handler to start GiftActivity.
     */
    private Context context;
    private String background;
    /**
     * Stays 0 under the one-argument constructor, which stops the click handler from adding any
     * extras.
     */
    private int price;
    public TimeGiftAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public TimeGiftAdapter(Context context, String background, int price){
        super(context);
        this.context = context;
        this.background = background;
        this.price = price;
    }

    /**
     * One formatter per adapter instance, reused on every row bind.
     */
    private SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd");
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view may be the prompt layout, which has no title, so it is inflated again as
        // a coupon row before its holders are looked up.
        if (view == null || view.findViewById(R.id.title) == null){
            view = mInflater.inflate(R.layout.item_coupon,null);
        }
        TextView title = (TextView) AppUtils.getViewHolder(view,R.id.title);
        TextView limit = (TextView) AppUtils.getViewHolder(view,R.id.limit);
        TextView death = (TextView) AppUtils.getViewHolder(view,R.id.death);
        TextView price = (TextView) AppUtils.getViewHolder(view,R.id.price);
        // item_coupon's own ￥ sign is gen A's and B's; this row's price is hours (a recycled
        // prompt row has none)
        View moneyFlag = AppUtils.getViewHolder(view,R.id.money_flag);
        if (moneyFlag != null) moneyFlag.setVisibility(View.GONE);
        TimeCouponEntity msg = mDatas.get(position);
        // Both counts are strings, and Integer.parseInt throws NumberFormatException on a
        // non-numeric value; for example "2" and "3" give a total of 5.
        int total = Integer.parseInt(msg.getHight_price_time())+Integer.parseInt(msg.getLow_price_time());
        if (total==0){
            view.setVisibility(View.GONE);
            // The returned view is a new prompt row inflated against the parent, so the coupon
            // holders looked up above go unused for this position.
            view = mInflater.inflate(R.layout.item_color_view,viewGroup,false);
            TextView tv = (TextView) view.findViewById(R.id.tv_color);
            setMyColor(tv);
        }else{
            Log.e("TAG",""+msg);
            title.setText("学时券");
            // The validity value is taken as seconds and multiplied by 1000 into the milliseconds
            // that Date expects.
            String date = sd.format(new Date(Long.parseLong(msg.getValidity())*1000));
            Log.e("time",date);
            death.setText("有效期至" + date);
            limit.setTextSize(12);
            limit.setText("￥" + msg.getLow_price() + "(" + msg.getLow_price_time() + "个)," + "￥" + msg.getHight_price() + "(" + msg.getHight_price_time() + "个)");
            // With a total of 5, this shows "剩余5学时".
            price.setText("剩余"+total+"学时");
        }
        return view;
    }

    public void setMyColor(TextView tv) {
        SpannableStringBuilder ssb = new SpannableStringBuilder("亲，尚未购买学时券哦，点击购买吧!");
        // Indices 13 to 15, end exclusive, cover the two characters "购买" in the message; the
        // clickable span below uses the same range.
        ssb.setSpan(new ForegroundColorSpan(Color.RED), 13, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, GiftActivity.class);
                // Extras are added only when a background was supplied and the price is non-zero.
                if (background!=null&&price!=0) {
                    intent.putExtra("background",background);
                    intent.putExtra("price",price);
                    Log.e("bca3", background);
                }
                context.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                //重写此方法 设置画笔   设置下划线文本为false
                ds.setUnderlineText(false);
            }
        },13,15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(ssb);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
