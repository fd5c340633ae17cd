/*
 * Drives a 7-by-5 booking grid. The columns are the five days labelled in tv1 to tv5, and the rows
 * are seven time slots. Each cell looks up a CourseGridEntity in a nested map, first by date and
 * then by hour. getView styles a cell by the entity's type and marks today's slots whose time has
 * passed as type 4. notifyDataSetChanged walks the whole map and counts type-3 entities into the
 * selection list and the count and total labels.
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
import com.valrarex.app.MCApplication;
import com.valrarex.base.BaseListAdapter;
import com.valrarex.constants.CommonConstants;
import com.valrarex.entity.CourseGridEntity;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.DateUtils;
import com.valrarex.utils.UserManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class OrderGridAdapter extends BaseListAdapter<CourseGridEntity> {

	private View leftView;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	/**
	 * The outer key is a "year.month.day" string without leading zeros, as getDate builds it; the
	 * inner key is the two-digit hour from getTime.
	 */
	private Map<String, Map<String, CourseGridEntity>> map;
	private int width;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	/**
	 * Taken from the logged-in user, falling back to MCApplication.course when there is no user or
	 * the value is 0; a value of 3 blanks the remaining counts.
	 */
	private int course = 0;
	/**
	 * Built once at construction, so checkPastDue keeps comparing against that day if the adapter
	 * outlives midnight.
	 */
	private String totayYMD;
	private List<CourseGridEntity> selectedList = new ArrayList<CourseGridEntity>();
	private TextView classNum;
	private TextView totalMoney;

	public OrderGridAdapter(Context context, TextView classNum, TextView totalMoney, Map<String, Map<String, CourseGridEntity>> map, TextView tv1,
			TextView tv2, TextView tv3, TextView tv4, View leftView, TextView tv5) {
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
		// Example: a 1080-px screen with a 130-px left column gives (1080 - 130) / 5 = 190 px per
		// row.
		for (int i = 0; i < ((ViewGroup) leftView).getChildCount(); i++) {
			((ViewGroup) leftView).getChildAt(i).getLayoutParams().height = side;
		}
		if (UserManager.getInstance().getUser() != null) {
			course = UserManager.getInstance().getUser().getCourse();
		}
		if (course == 0) {
			course = MCApplication.course;
		}
	}

	public Map<String, Map<String, CourseGridEntity>> getMap() {
		return map;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_order, null);
			// Computed once, on the first inflated cell, with the constructor's formula, so cell
			// sides match the left-column rows.
			if (width == 0) {
				width = (AppUtils.getScreenPoint(mContext).x - AppUtils.getMeasureWidth(leftView)) / 5;
			}
			convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
		}
		TextView tv = (TextView) AppUtils.getViewHolder(convertView, R.id.tv);
		TextView leave = (TextView) AppUtils.getViewHolder(convertView, R.id.leave);
		ImageView iv = (ImageView) AppUtils.getViewHolder(convertView, R.id.iv);
		ImageView iv_d = (ImageView) AppUtils.getViewHolder(convertView, R.id.iv_d);
		// Each recycled cell is restored to the default look first, because the cases below only
		// hide or recolour parts of it.
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(R.drawable.img_ma);
		tv.setTextColor(Color.parseColor("#505050"));
		tv.setTextAppearance(mContext, R.style.mc_29);
		iv_d.setVisibility(View.VISIBLE);
		// Columns 1 and 3 are white and columns 0, 2 and 4 are grey, which gives alternating day
		// stripes; position 13 is column 3, so it is white.
		if (position % 5 == 1 || position % 5 == 3) {
			convertView.setBackgroundColor(Color.WHITE);
			iv_d.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F6F6F6"));
			iv_d.setBackgroundColor(Color.parseColor("#F6F6F6"));
		}
		if (map != null) {
			// This local shadows the int field, which is reached below as this.course.
			CourseGridEntity course = getCourse(position);
			if (course != null) {
				leave.setText("剩:" + course.getSurplus());
				tv.setText("￥" + (int) course.getPrice() + "");
				// Only first-column cells under the today label, and never types 1 or 2, can
				// become expired. The new type is written into the shared entity, so later lookups
				// and counts see it.
				if ("今天".equals(tv1.getText().toString()) && position % 5 == 0 && course.getType() != 1 && course.getType() != 2) {// 普通状态的时候
					if (checkPastDue(position)) {
						course.setType(4);
					}
				}
				switch (course.getType()) {
				case 0:
					iv_d.setVisibility(View.GONE);
					break;
				case 1:
					tv.setTextColor(Color.parseColor("#C3C3C3"));
					tv.setText("已预约");
					iv.setVisibility(View.GONE);
					leave.setText("");
					iv_d.setVisibility(View.GONE);
					break;
				case 2:
					tv.setText("已授课");
					iv.setVisibility(View.GONE);
					leave.setText("");
					tv.setTextColor(Color.parseColor("#C3C3C3"));
					iv_d.setVisibility(View.GONE);
					break;
				case 3:
					tv.setTextColor(Color.parseColor("#F67C01"));
					leave.setText("");
					tv.setTextAppearance(mContext, R.style.mc_28);
					iv.setImageResource(R.drawable.img_mb);
					iv_d.setVisibility(View.GONE);
					break;
				case 4:
					tv.setText("已过期");
					leave.setText("");
					iv.setVisibility(View.GONE);
					tv.setTextColor(Color.parseColor("#C3C3C3"));
					iv_d.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				if (this.course == 3) {
					leave.setText("");
				}
			}
		}
		return convertView;
	}

	/**
	 * Takes the slot's clock time by row (position / 5), joins it to today's date and reports
	 * whether that moment is earlier than now; text that sf cannot parse counts as not past.
	 */
	private boolean checkPastDue(int position) {
		try {
			String time = CommonConstants.times[position / 5];
			Calendar calendar = Calendar.getInstance();
			long current = calendar.getTimeInMillis();
			calendar.setTime(sf.parse(totayYMD + " " + time));
			if (calendar.getTimeInMillis() < current) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns null when the day has no inner map, the inner map is empty, or the hour key is
	 * missing. Position 12 reads column 2 (tv3) and the row-2 hour "11".
	 */
	public CourseGridEntity getCourse(int position) {
		String date = getDate(position);
		Map<String, CourseGridEntity> mapDate = map.get(date);
		CourseGridEntity entity = null;
		if (mapDate != null && !mapDate.isEmpty()) {
			String time = getTime(position);
			entity = mapDate.get(time);
		}
		return entity;
	}

	/**
	 * The column is position % 5. The dot is swapped for "#" before splitting because split takes
	 * a regex, in which "." matches any character. parseInt drops leading zeros (05 becomes 5),
	 * and the header's tag fills the first component, where the today branch puts
	 * DateUtils.getYear().
	 */
	private String getDate(int position) {
		String tv = "";
		String tag;
		if (position % 5 == 0) {
			tv = tv1.getText().toString();
			if (("今天").equals(tv)) {
				tv = DateUtils.getYear() + "." + DateUtils.getMonth() + "." + DateUtils.getTodayDay();
			} else {
				tv = tv.replace(".", "#");
				tag = tv1.getTag().toString();
				tv = tag + "." + Integer.parseInt(tv.split("#")[0]) + "." + Integer.parseInt(tv.split("#")[1]);
			}
		} else if (position % 5 == 1) {
			tv = tv2.getText().toString();
			tv = tv.replace(".", "#");
			tag = tv2.getTag().toString();
			tv = tag + "." + Integer.parseInt(tv.split("#")[0]) + "." + Integer.parseInt(tv.split("#")[1]);
		} else if (position % 5 == 2) {
			tv = tv3.getText().toString();
			tv = tv.replace(".", "#");
			tag = tv3.getTag().toString();
			tv = tag + "." + Integer.parseInt(tv.split("#")[0]) + "." + Integer.parseInt(tv.split("#")[1]);
		} else if (position % 5 == 3) {
			tv = tv4.getText().toString();
			tv = tv.replace(".", "#");
			tag = tv4.getTag().toString();
			tv = tag + "." + Integer.parseInt(tv.split("#")[0]) + "." + Integer.parseInt(tv.split("#")[1]);
		} else if (position % 5 == 4) {
			tv = tv5.getText().toString();
			tv = tv.replace(".", "#");
			tag = tv5.getTag().toString();
			tv = tag + "." + Integer.parseInt(tv.split("#")[0]) + "." + Integer.parseInt(tv.split("#")[1]);
		}
		return tv;
	}

	/**
	 * Each run of five positions is one hour key; positions outside 0–34 give an empty string,
	 * which matches no entry.
	 */
	private String getTime(int position) {
		String time = "";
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

	/**
	 * Fixed at 35 cells (7 slots × 5 days) whatever the inherited list holds, since cells are
	 * backed by the map.
	 */
	@Override
	public int getCount() {
		return 35;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		int num = 0;
		int money = 0;
		selectedList.clear();
		// Visits every day in the map, including any not in the five headers; it expects the map
		// and each inner map to be non-null.
		for (String t : map.keySet()) {
			Map<String, CourseGridEntity> m = map.get(t);
			for (String v : m.keySet()) {
				CourseGridEntity entity = m.get(v);
				if (entity.getType() == 3) {
					num++;
					money += entity.getPrice();
					selectedList.add(entity);
				}
			}
		}
		classNum.setText("已选：" + num + "课时");
		totalMoney.setText("￥" + money + "");
	}

	public List<CourseGridEntity> getSelected() {
		return selectedList;
	}
}
