/*
 * Binds each course slot of a confirm-order list into a row with date, start–end time, price,
 * subject label and a checked or unchecked mark. It also keeps an outside count label, total label
 * and select-all mark in step with the data. getView only draws rows. notifyDataSetChanged
 * recounts every entry of type 3 into selected and total, so callers must call it after changing
 * an entry's type for the labels, getSelected and getTotal to reflect the change.
 */
package com.valrarex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.base.BaseListAdapter;
import com.valrarex.entity.CourseGridEntity;
import com.valrarex.entity.User;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ComfirmOrderListAdapter extends BaseListAdapter<CourseGridEntity> {
	/**
	 * Read once when the adapter is built, so a later login or logout does not change the subject
	 * label on rows.
	 */
	private User user = UserManager.getInstance().getUser();
	private SimpleDateFormat df = new SimpleDateFormat("MM月dd日");// 设置日期格式
	private SimpleDateFormat tf = new SimpleDateFormat("HH:mm");// 设置日期格式
	private TextView classNum;
	private TextView totalMoney;
	private List<CourseGridEntity> selected = new ArrayList<CourseGridEntity>();;
	private int total;
	private ImageView all;

	public ComfirmOrderListAdapter(Context context, TextView classNum, TextView totalMoney, ImageView all) {
		super(context);
		this.classNum = classNum;
		this.totalMoney = totalMoney;
		this.all = all;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_comfirm_order, null);
		}
		ImageView iv = (ImageView) AppUtils.getViewHolder(convertView, R.id.iv);
		TextView date = (TextView) AppUtils.getViewHolder(convertView, R.id.date);
		TextView time = (TextView) AppUtils.getViewHolder(convertView, R.id.time);
		TextView price = (TextView) AppUtils.getViewHolder(convertView, R.id.price);
		TextView course = (TextView) AppUtils.getViewHolder(convertView, R.id.course);
		// With no user, course keeps whatever text the layout or a recycled row last held.
		if (user != null) {
			if (user.getCourse() == 3) {
				course.setText("科目三");
			} else {
				course.setText("科目二");
			}
		}

		CourseGridEntity entity = mDatas.get(position);
		Calendar calendar = Calendar.getInstance();
		// The entity stores seconds, and appending "000" to the text multiplies by 1000, so 86400
		// becomes 86400000 ms.
		calendar.setTimeInMillis(Long.parseLong(entity.getDate() + "000"));// 单位毫秒
		date.setText(df.format(calendar.getTime()));

		calendar.setTimeInMillis(Long.parseLong(entity.getStart_time() + "000"));// 单位毫秒
		String start = tf.format(calendar.getTime());// 格式转换
		calendar.setTimeInMillis(Long.parseLong(entity.getEnd_time() + "000"));// 单位毫秒
		String end = tf.format(calendar.getTime());// 格式转换
		time.setText(start + "-" + end);
		price.setText("￥" + (int) entity.getPrice() + "");
		if (entity.getType() == 3) {
			iv.setImageResource(R.drawable.img_aw);
		} else {
			iv.setImageResource(R.drawable.img_av);
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		int num = 0;
		int money = 0;
		selected.clear();
		// Example: three entries, two of type 3 priced 120 and 150, give num 2 and money 270;
		// since 2 differs from 3, the select-all mark is cleared.
		for (CourseGridEntity t : mDatas) {
			if (t.getType() == 3) {
				num++;
				money += t.getPrice();
				selected.add(t);
			}
		}
		classNum.setText("已选：" + num + "课时");
		totalMoney.setText("￥" + money + "");
		total = money;
		// An empty list gives 0 == 0, so the select-all mark shows as selected.
		if (num == mDatas.size()) {
			all.setImageResource(R.drawable.img_aw);
			all.setSelected(true);
		} else {
			all.setSelected(false);
			all.setImageResource(R.drawable.img_av);
		}
	}

	/**
	 * Returns the adapter's own list, which each notifyDataSetChanged clears and refills, not a
	 * snapshot.
	 */
	public List<CourseGridEntity> getSelected() {
		return selected;
	}

	public int getTotal() {
		return total;
	}
}
