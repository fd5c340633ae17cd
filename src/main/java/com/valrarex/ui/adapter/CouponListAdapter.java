/*
 * Renders coupon rows with title, remark, amount and an expiry line built from the entity's end
 * time, which is given in seconds.
 */
package com.valrarex.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.base.BaseListAdapter;
import com.valrarex.entity.CouponEntity;
import com.valrarex.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CouponListAdapter extends BaseListAdapter<CouponEntity> {
	/**
	 * Formats in the device's default time zone, so the expiry day shown follows the phone's zone.
	 */
	SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd");

	public CouponListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_coupon, null);
		}
		TextView title = (TextView) AppUtils.getViewHolder(convertView, R.id.title);
		TextView limit = (TextView) AppUtils.getViewHolder(convertView, R.id.limit);
		TextView death = (TextView) AppUtils.getViewHolder(convertView, R.id.death);
		TextView price = (TextView) AppUtils.getViewHolder(convertView, R.id.price);
		// item_coupon's own ￥ sign is gen A's and B's; this row's price carries one
		AppUtils.getViewHolder(convertView, R.id.money_flag).setVisibility(View.GONE);

		CouponEntity msg = mDatas.get(position);
		Log.e("TAG", msg + "");
		title.setText(msg.getTitle());
		Log.e("TAG", msg.getTitle());
		Calendar calendar = Calendar.getInstance();
		// Appending "000" turns the seconds value into milliseconds before formatting; for
		// example, 86400 becomes 86400000.
		calendar.setTimeInMillis(Long.parseLong(msg.getEnd() + "000"));// 单位毫秒
		death.setText("有效期至" + sd.format(calendar.getTime()));
		limit.setText(msg.getRemark());
		// The amount is joined as it is, with none of the (int) casting the other adapters apply
		// to prices.
		price.setText("￥" + msg.getAmount());
		return convertView;
	}
}
