/*
 * Lays out a 5-column by 7-row booking grid of 35 square cells. The column picks a date from the
 * five header TextViews and the row picks a time slot. getView looks each cell up through
 * getCourse in the nested map, keyed first by date string and then by slot hour, and styles it by
 * the entry's type code. On today's column, past slots are turned to type 4 first.
 * notifyDataSetChanged rescans the whole map for entries of type 30 and writes their count and
 * price total into the two summary TextViews. getSelected exposes the same entries as a list.
 */
package com.valrarex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.base.BaseListAdapter;
import com.valrarex.constants.CommonConstants;
import com.valrarex.entity.CourseGridEntity;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class OrderTeacherGridAdapter extends BaseListAdapter<CourseGridEntity> {

	private TextView tv1, tv2, tv3, tv4, tv5, classNum, totalMoney;
	private View leftView;
	/**
	 * Today as year.month.day with no separator padding added here. checkPastDue prefixes it to a
	 * slot time and parses the result with sf.
	 */
	private String totayYMD;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	/**
	 * Outer key is a date string built as in getDate. Inner key is the two-digit hour from
	 * getTime. Cells whose date or hour is absent render as unbookable.
	 */
	private Map<String, Map<String, CourseGridEntity>> map;
	private int width;
	/**
	 * Rebuilt on every notifyDataSetChanged. getSelected returns this same list, so callers see it
	 * cleared and refilled.
	 */
	private List<CourseGridEntity> selectedList = new ArrayList<>();

	public OrderTeacherGridAdapter(Context context, TextView classNum, TextView totalMoney, Map<String, Map<String, CourseGridEntity>> map,
			TextView tv1, TextView tv2, TextView tv3, TextView tv4, View leftView, TextView tv5) {
		super(context);
		this.classNum = classNum;
		this.totalMoney = totalMoney;
		this.leftView = leftView;
		this.tv1 = tv1;
		this.tv2 = tv2;
		this.tv3 = tv3;
		this.tv4 = tv4;
		this.tv5 = tv5;
		this.map = map;
		totayYMD = DateUtils.getYear() + "." + DateUtils.getMonth() + "." + DateUtils.getTodayDay();
		// The left column holds the seven slot times, one a row: each as high as the square cells
		// getView sizes from that column's width.
		int side = (AppUtils.getScreenPoint(context).x - AppUtils.getMeasureWidth(leftView)) / 5;
		// leftView must be a ViewGroup, or this cast throws.
		for (int i = 0; i < ((ViewGroup) leftView).getChildCount(); i++) {
			((ViewGroup) leftView).getChildAt(i).getLayoutParams().height = side;
		}
	}
	
	public Map<String, Map<String, CourseGridEntity>> getMap() {
		return map;
	}

	@Override
	public int getCount() {
		// Fixed at 7 slot rows times 5 date columns, independent of mDatas.
		return 35;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		if (null == view) {
			view = mInflater.inflate(R.layout.item_order, null);
			// Computed once and cached. Example: a 1080 px screen with a 130 px left column gives
			// (1080 - 130) / 5 = 190 px per side.
			if (width == 0) {
				width = (AppUtils.getScreenPoint(mContext).x - AppUtils.getMeasureWidth(leftView)) / 5;
			}
			view.setLayoutParams(new AbsListView.LayoutParams(width, width));
		}
		TextView tv = (TextView) AppUtils.getViewHolder(view, R.id.tv);
		TextView leave = (TextView) AppUtils.getViewHolder(view, R.id.leave);
		ImageView iv = (ImageView) AppUtils.getViewHolder(view, R.id.iv);
		ImageView iv_d = (ImageView) AppUtils.getViewHolder(view, R.id.iv_d);
		// Recycled cells keep the previous cell's state, so icon, colour, text style and the
		// second image are reset before any branch.
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(R.drawable.img_ma);
		tv.setTextColor(Color.parseColor("#505050"));
		tv.setTextAppearance(mContext, R.style.mc_29);
		iv_d.setVisibility(View.GONE);
		// Columns 1 and 3 get a white background and the others light grey, giving alternating
		// stripes.
		if (position % 5 == 1 || position % 5 == 3) {
			view.setBackgroundColor(Color.WHITE);
			iv_d.setBackgroundColor(Color.WHITE);
		} else {
			view.setBackgroundColor(Color.parseColor("#F6F6F6"));
			iv_d.setBackgroundColor(Color.parseColor("#F6F6F6"));
		}
		if (null == map) {
			tv.setTextColor(Color.parseColor("#C3C3C3"));
			tv.setText("不可预约");
			iv.setVisibility(View.GONE);
			leave.setText("");
			iv_d.setVisibility(View.GONE);
			return view;
		}
		CourseGridEntity course = getCourse(position);
		if (null == course) {
			tv.setTextColor(Color.parseColor("#C3C3C3"));
			tv.setText("不可预约");
			iv.setVisibility(View.GONE);
			leave.setText("");
			iv_d.setVisibility(View.GONE);
			return view;
		}
		leave.setText("剩:" + course.getSurplus());
		leave.setVisibility(View.GONE);
		tv.setText("￥" + (int) course.getPrice());
		// Only the first column can be today's, and booked (2) or taught (3) slots keep their
		// status. The type change is written into the entity itself, so it stays in the map after
		// this call.
		if ("今天".equals(tv1.getText().toString()) && position % 5 == 0 && course.getType() != 2 && course.getType() != 3) {
			if (checkPastDue(position))
				course.setType(4);
		}
		switch (course.getType()) {
		case -1:
		case 0:
			tv.setTextColor(Color.parseColor("#C3C3C3"));
			tv.setText("不可预约");
			iv.setVisibility(View.GONE);
			leave.setText("");
			break;
		case 1:
			tv.setVisibility(View.VISIBLE);
			tv.setText("￥" + (int) course.getPrice());
			break;
		case 2:
			tv.setTextColor(Color.parseColor("#C3C3C3"));
			tv.setText("已预约");
			iv.setVisibility(View.GONE);
			leave.setText("");
			break;
		case 3:
			tv.setText("已授课");
			iv.setVisibility(View.GONE);
			leave.setText("");
			tv.setTextColor(Color.parseColor("#C3C3C3"));
			break;
		case 4:
			tv.setText("已过期");
			leave.setText("");
			iv.setVisibility(View.GONE);
			tv.setTextColor(Color.parseColor("#C3C3C3"));
			break;
		// Type 30 is the state notifyDataSetChanged counts into the selection total. Here it gets
		// orange text and the alternate icon.
		case 30:
			tv.setTextColor(Color.parseColor("#F67C01"));
			leave.setText("");
			tv.setTextAppearance(mContext, R.style.mc_28);
			iv.setImageResource(R.drawable.img_mb);
			break;
		}
		iv_d.setVisibility(View.GONE);
		return view;
	}

	private boolean checkPastDue(int position) {
		try {
			// Row index selects the slot. Positions 10 to 14 are row 2, for instance. The slot
			// string must fit the "HH:mm" part of sf, or parsing fails and the slot is not treated
			// as past.
			String time = CommonConstants.times[position / 5];
			Calendar calendar = Calendar.getInstance();
			// The current time is read before the calendar is reset to the slot time, and the two
			// instants are compared.
			long currentTimeMillis = calendar.getTimeInMillis();
			calendar.setTime(sf.parse(totayYMD + " " + time));
			if (calendar.getTimeInMillis() < currentTimeMillis) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	public CourseGridEntity getCourse(int position) {
		String date = getDate(position);
		CourseGridEntity entity = null;
		// Requires a non-null map. getView checks that before calling. Returns null when the date
		// is missing, its table is empty, or the hour has no entry.
		Map<String, CourseGridEntity> mapDate = map.get(date);
		if (null != mapDate && !mapDate.isEmpty()) {
			String time = getTime(position);
			entity = mapDate.get(time);
		}
		return entity;
	}

	private String getDate(int position) {
		String date = "";
		if (position % 5 == 0) {
			String str = tv1.getText().toString();
			if ("今天".equals(str)) {
				date = DateUtils.getYear() + "." + DateUtils.getMonth() + "." + DateUtils.getTodayDay();
			} else {
				// String.split takes a regex, where "." matches any character, so the dot is
				// swapped for "#" before splitting. parseInt then drops leading zeros: header text
				// "03.07" yields month 3 and day 7. The year comes from the header's tag.
				str = str.replace(".", "#");
				date = tv1.getTag().toString() + "." + Integer.parseInt(str.split("#")[0]) + "." + Integer.parseInt(str.split("#")[1]);
			}
		} else if (position % 5 == 1) {
			String str = tv2.getText().toString().replace(".", "#");
			date = tv2.getTag().toString() + "." + Integer.parseInt(str.split("#")[0]) + "." + Integer.parseInt(str.split("#")[1]);
		} else if (position % 5 == 2) {
			String str = tv3.getText().toString().replace(".", "#");
			date = tv3.getTag().toString() + "." + Integer.parseInt(str.split("#")[0]) + "." + Integer.parseInt(str.split("#")[1]);
		} else if (position % 5 == 3) {
			String str = tv4.getText().toString().replace(".", "#");
			date = tv4.getTag().toString() + "." + Integer.parseInt(str.split("#")[0]) + "." + Integer.parseInt(str.split("#")[1]);
		} else if (position % 5 == 4) {
			String str = tv5.getText().toString().replace(".", "#");
			date = tv5.getTag().toString() + "." + Integer.parseInt(str.split("#")[0]) + "." + Integer.parseInt(str.split("#")[1]);
		}
		return date;
	}

	private String getTime(int position) {
		String time = "";
		// Each band of five positions is one row. Positions outside 0 to 34 give an empty key,
		// which getCourse finds no entry for.
		if (position >= 0 && position <= 4) {
			time = "06";
		} else if (position >= 5 && position <= 9) {
			time = "08";
		} else if (position >= 10 && position <= 14) {
			time = "11";
		} else if (position >= 15 && position <= 19) {
			time = "13";
		} else if (position >= 20 && position <= 24) {
			time = "16";
		} else if (position >= 25 && position <= 29) {
			time = "18";
		} else if (position >= 30 && position <= 34) {
			time = "21";
		}
		return time;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Totals are recounted from scratch over the whole map, not only the visible cells, so
		// they stay correct after any type change.
		int classNums = 0;
		int money = 0;
		selectedList.clear();
		for (String date : map.keySet()) {
			Map<String, CourseGridEntity> table = map.get(date);
			for (String time : table.keySet()) {
				CourseGridEntity entity = table.get(time);
				if (entity.getType() == 30) {
					classNums++;
					// The compound += narrows the running sum back to int, so any fractional part
					// of a price is truncated.
					money += entity.getPrice();
					selectedList.add(entity);
				}
			}
		}
		classNum.setText("已选：" + classNums + "课时");
		totalMoney.setText("￥" + money);
	}

	public List<CourseGridEntity> getSelected() {
		return selectedList;
	}
}
