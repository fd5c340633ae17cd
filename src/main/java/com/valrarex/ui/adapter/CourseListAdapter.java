/*
 * Binds booked-course rows: name, rating stars, course number, place, slot time, date, status text
 * and an icon loaded from a URL. The type given at construction changes only one thing: with type
 * 1, paid rows show no status. Rows are recycled, so getView first restores the visibility of
 * star, name, status and aid, then changes it per entity.
 */
package com.valrarex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.base.BaseListAdapter;
import com.valrarex.constants.CommonConstants;
import com.valrarex.entity.CourseEntity;
import com.valrarex.ui.widgets.StarView2;
import com.valrarex.utils.AppUtils;

public class CourseListAdapter extends BaseListAdapter<CourseEntity> {
	private int type;

	public CourseListAdapter(Context context, int type) {
		super(context);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_course, null);
		}
		TextView name = (TextView) AppUtils.getViewHolder(convertView, R.id.name);
		TextView course = (TextView) AppUtils.getViewHolder(convertView, R.id.course);
		TextView addr = (TextView) AppUtils.getViewHolder(convertView, R.id.addr);
		TextView time = (TextView) AppUtils.getViewHolder(convertView, R.id.time);
		TextView date = (TextView) AppUtils.getViewHolder(convertView, R.id.date);
		TextView status = (TextView) AppUtils.getViewHolder(convertView, R.id.status);
		TextView aid = (TextView) AppUtils.getViewHolder(convertView, R.id.aid);
		ImageView iv = (ImageView) AppUtils.getViewHolder(convertView, R.id.iv);
		StarView2 star = (StarView2) AppUtils.getViewHolder(convertView, R.id.star);
		// Reset on every pass, or a row last used for an entity whose aid is -1 would keep its
		// name and stars hidden.
		star.setVisibility(View.VISIBLE);
		aid.setVisibility(View.GONE);
		name.setVisibility(View.VISIBLE);
		;
		status.setVisibility(View.VISIBLE);
		CourseEntity entity = mDatas.get(position);
		star.setStartNum(entity.getRate());
		name.setText(entity.getName());
		course.setText(entity.getCourseNum());
		addr.setText(entity.getAddr());
		// The time is a 1-based number held as text, so "1" picks timesAll[0]; non-numeric text or
		// a value past the array throws.
		time.setText(CommonConstants.timesAll[Integer.parseInt(entity.getTime()) - 1]);
		date.setText(entity.getDate());
		// Status values other than 0, 1, 2 and -1 leave whatever text the recycled row last held.
		if (entity.getStatus() == 0) {
			status.setText("未付款");
		} else if (entity.getStatus() == 1) {
			status.setText("已付款");
		} else if (entity.getStatus() == 2) {
			if (entity.isHaveEvalue()) {
				status.setText("已完成");
			} else {
				status.setText("未评价");
			}
		} else if (entity.getStatus() == -1) {
			status.setText("已退课");
		}
		if (type == 1 && entity.getStatus() == 1) {// type 为 1 时已付款的不显示状态
			status.setText("");
		}
		if (entity.getAid() == -1) {
			aid.setVisibility(View.VISIBLE);
			name.setVisibility(View.GONE);
			star.setVisibility(View.GONE);
		}
		loadImage(entity.getIconUrl(), iv, R.drawable.img_default_headicon, true);
		return convertView;
	}
}
