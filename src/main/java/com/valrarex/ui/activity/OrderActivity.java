/*
 * Lets the user pick class slots to book and browse coaches. A grid of timetable cells, one column
 * per shown day, is filled from a background timetable request and toggled by taps, limited to
 * four picks per day. commit then sends the picks as JSON to the confirmation screen. Three coach
 * list pages in a pager, tied to a three-title tab bar, load lazily through a background request
 * whose type is the page index plus one, and the UI handler routes rows back by that type. The
 * fast and teacher buttons hide or show the pager, and the arrows flip between two five-day
 * windows.
 */
package com.valrarex.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.app.MCApplication;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.entity.CourseGridEntity;
import com.valrarex.entity.User;
import com.valrarex.extras.pulltorefresh.PullToRefreshBase;
import com.valrarex.extras.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.valrarex.extras.pulltorefresh.PullToRefreshListView;
import com.valrarex.protocol.CoachListTask;
import com.valrarex.protocol.GetTimeTableTask;
import com.valrarex.ui.adapter.OrderGridAdapter;
import com.valrarex.ui.adapter.TeacherListAdapter;
import com.valrarex.ui.widgets.WyTabhost3;
import com.valrarex.utils.DateUtils;
import com.valrarex.utils.PreferenceUtils;
import com.framework.base.AppException;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约课程
 *
 */
public class OrderActivity extends BaseNavigationFragmentActivity implements OnClickListener {

	private List<PullToRefreshListView> pageViews = new ArrayList<PullToRefreshListView>();
	private ViewPager viewPager;

	/**
	 * adapter1 to adapter3 back pages 0 to 2 and coach list types 1 to 3; they exist only after
	 * bulidCourse runs in onCreate.
	 */
	private TeacherListAdapter adapter1, adapter2, adapter3;
	/**
	 * Index of the page now shown; the pull-to-refresh, row-click and refresh-complete handlers
	 * all read it.
	 */
	private int position;
	private WyTabhost3 tabhost;
	@ViewInject(R.id.gridview)
	private GridView gridView;
	private OrderGridAdapter adapter;
	@ViewInject(R.id.fast)
	private Button fast;
	@ViewInject(R.id.teacher)
	private Button teacher;

	/**
	 * Course number from the intent, 2 when absent; it goes with each coach request and turns on
	 * the remaining-quantity check for grid taps.
	 */
	private int course;

	/**
	 * The five day headers; each holds MM.dd text, or 今天 for today, and carries its year as the
	 * view tag.
	 */
	private TextView date1, date2, date3, date4, date5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		setBackBackground(R.drawable.img_sample_back);

		// Injection fills gridView, fast and teacher, so it must run before any of them is used
		// below.
		ViewUtils.inject(this);

		course = getIntent().getIntExtra("course", 2);

		date1 = (TextView) findViewById(R.id.d1);
		date2 = (TextView) findViewById(R.id.d2);
		date3 = (TextView) findViewById(R.id.d3);
		date4 = (TextView) findViewById(R.id.d4);
		date5 = (TextView) findViewById(R.id.d5);
		
		findViewById(R.id.bottom).setOnClickListener(this);

		// The grid adapter starts with an empty map that the timetable response later fills
		// through getMap.
		adapter = new OrderGridAdapter(this,
				(TextView) findViewById(R.id.tv_class_num),
				(TextView) findViewById(R.id.tv_total_money),
				new HashMap<String, java.util.Map<String, CourseGridEntity>>(), date1, date2, date3,
				date4, findViewById(R.id.ll_left), this.date5);

		gridView.setAdapter(adapter);
		// loads the timetable into the adapter's map, so sent once the adapter exists
		sendEmptyBackgroundMessage(1048832);
		gridView.setHorizontalSpacing(0);
		gridView.setHorizontalFadingEdgeEnabled(false);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CourseGridEntity entity = adapter.getCourse(position);

				if (entity != null) {
					// This check comes before the type check, so for course 2 a cell with surplus
					// 0 or less can be neither picked nor unpicked.
					if (course == 2 && entity.getSurplus() <= 0) {
						showToast("不能预约剩余数量为0的课程");
						return;
					}

					if (entity != null
							&& (entity.getType() == 0 || entity.getType() == 3)) {
						// The per-day limit applies only when adding; a type 3 cell is unpicked
						// without the check.
						if (!canSelectNum(position) && entity.getType() != 3) {
							showToast("同一天最多选4节课程");
							return;
						}

						// Toggles 0 to 3 and back; a tap never changes any other type.
						entity.setType(entity.getType() == 0 ? 3 : 0);

						adapter.notifyDataSetChanged();
					}
				}

			}
		});

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		pageViews.add(bulidCourse(1));
		pageViews.add(bulidCourse(2));
		pageViews.add(bulidCourse(3));

		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(changeListener);

		position = getIntent().getIntExtra("position", 0);

		tabhost = (WyTabhost3) findViewById(R.id.wy);
		tabhost.addTitle("综合评定","最近","人气");
		tabhost.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				viewPager.setCurrentItem(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		tabhost.start();

		// The start page is applied 200 ms later; page 0 needs no switch, and any switch fires
		// changeListener, which loads that page.
		sendEmptyUiMessageDelayed(1048832, 200);
		loadData(position);

		// Only two windows exist: this arrow acts only while the later window is shown (first
		// header not 今天), and the next arrow only while today's window is shown.
		findViewById(R.id.iv_pre).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!date1.getText().toString().equals("今天")) {
					refreshDate(false);
					adapter.notifyDataSetChanged();
				}
			}
		});

		findViewById(R.id.iv_next).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (date1.getText().toString().equals("今天")) {
					refreshDate(true);
					adapter.notifyDataSetChanged();
				}
			}
		});

		// The first fill shows today and the next four days.
		refreshDate(false);

	}

	/**
	 * Counts picks in the tapped cell's day column: cells of one day sit five apart, so position
	 * 12 checks 2, 7, 12, 17 and onward. Types 1, 2 and 3 all count, and with 4 or more counted
	 * the method returns false.
	 */
	private boolean canSelectNum(int position) {
		boolean canSelect = true;

		int loop = position % 5;

		int selectedCount = 0;
		for (int i = loop; i < adapter.getCount(); i += 5) {
			CourseGridEntity entity = adapter.getCourse(i);

			// A cell the server left out is null and counts as free.
			if (entity != null && (entity.getType() == 1 || entity.getType() == 2
					|| entity.getType() == 3)) {
				selectedCount++;
			}
		}

		if ((4 - selectedCount) <= 0) {
			canSelect = false;
		}

		return canSelect;
	}

	/**
	 * false shows today and the next four days; true shows the five days after those, days five to
	 * nine from today. Each header gets the next year as its tag when isThisYear reports that its
	 * month has wrapped.
	 */
	private void refreshDate(boolean preMonth) {
		String date1 = "", date2 = "", date3 = "", date4 = "", date5 = "";

		int year = DateUtils.getYear();

		String day1 = DateUtils.getDayAfter(DateUtils.getToday(), "MM.dd");
		String day2 = DateUtils.getDayAfter(day1, "MM.dd");
		String day3 = DateUtils.getDayAfter(day2, "MM.dd");
		String day4 = DateUtils.getDayAfter(day3, "MM.dd");

		if (!preMonth) {
			date1 = "今天";
			this.date1.setText(date1);
			this.date1.setTag(year);

			this.date2.setText(day1);
			this.date2.setTag(isThisYear(day1) ? year : year + 1);

			this.date3.setText(day2);
			this.date3.setTag(isThisYear(day2) ? year : year + 1);

			this.date4.setText(day3);
			this.date4.setTag(isThisYear(day3) ? year : year + 1);

			this.date5.setText(day4);
			this.date5.setTag(isThisYear(day4) ? year : year + 1);

		} else {
			// Continues from day4, so the second window starts the day after the first one ends.
			date1 = DateUtils.getDayAfter(day4, "MM.dd");
			date2 = DateUtils.getDayAfter(date1, "MM.dd");
			date3 = DateUtils.getDayAfter(date2, "MM.dd");
			date4 = DateUtils.getDayAfter(date3, "MM.dd");
			date5 = DateUtils.getDayAfter(date4, "MM.dd");

			this.date1.setText(date1);
			this.date1.setTag(isThisYear(date1) ? year : year + 1);

			this.date2.setText(date2);
			this.date2.setTag(isThisYear(date2) ? year : year + 1);

			this.date3.setText(date3);
			this.date3.setTag(isThisYear(date3) ? year : year + 1);

			this.date4.setText(date4);
			this.date4.setTag(isThisYear(date4) ? year : year + 1);

			this.date5.setText(date5);
			this.date5.setTag(isThisYear(date5) ? year : year + 1);
		}

		refreshWeek(this.date1);
		refreshWeek(this.date2);
		refreshWeek(this.date3);
		refreshWeek(this.date4);
		refreshWeek(this.date5);
	}

	/**
	 * Writes the weekday into the first child of the header's parent, so each header must sit in a
	 * ViewGroup whose child 0 is a TextView. The year prefixed to the date comes from
	 * DateUtils.getYear.
	 */
	private void refreshWeek(TextView tv) {
		String date = tv.getText().toString();

		if ("今天".equals(date)) {
			date = DateUtils.getToday();
		}

		ViewGroup vg = (ViewGroup) tv.getParent();
		TextView t = (TextView) vg.getChildAt(0);
		t.setText(DateUtils.date2Day(DateUtils.getYear() + "." + date));
	}

	/**
	 * Returns true when the month of an MM.dd string is at or after the current month: in
	 * December, 01.03 has month 1, which is less than 12, so it returns false and counts as next
	 * year. The dot becomes # before splitting because split takes a regex, where a bare dot
	 * matches any character.
	 */
	private boolean isThisYear(String date) {
		boolean isThisYear = false;
		date = date.replace(".", "#");

		int month = Integer.parseInt(date.split("#")[0]);
		if (month < DateUtils.getMonth()) {
			isThisYear = true;
		}
		return !isThisYear;
	}

	/**
	 * xUtils binds this to both buttons. The clicked one gets the selected look, the other a
	 * transparent background, and the pager's parent shows only after teacher is clicked.
	 */
	@OnClick({ R.id.fast, R.id.teacher })
	public void fast(View v) {
		Button sel = (Button) v;
		Button unSel = (v == fast) ? teacher : fast;

		sel.setBackgroundResource(R.drawable.img_tb);
		unSel.setBackgroundColor(Color.parseColor("#00000000"));

		sel.setTextColor(Color.parseColor("#9F9FC4"));
		unSel.setTextColor(Color.parseColor("#4A4B60"));

		((ViewGroup)viewPager.getParent()).setVisibility(v == teacher ? View.VISIBLE : View.GONE);

	}

	private OnPageChangeListener changeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			position = arg0;
			loadData(position);
			tabhost.setSelectTab(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Only shows a toast when no cell is selected; otherwise the adapter's selection goes to the
	 * confirmation screen as a JSON extra named list.
	 */
	public void commit(View v){
		if(adapter.getSelected().isEmpty()){
			showToast("请选择预约课程");
		}else{
			Intent it = new Intent(this, ComfirmOrderListActvity.class);
			it.putExtra("list", new Gson().toJson(adapter.getSelected()));
			startActivity(it);
		}
	}
	
	private PagerAdapter pageAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}
	};

	/**
	 * Requests coach rows only for a page whose adapter is still empty; pull-to-refresh skips this
	 * check.
	 */
	private void loadData(int position) {
		boolean loadData = false;

		if (position == 0 && adapter1.getCount() == 0) {
			loadData = true;
		} else if (position == 1 && adapter2.getCount() == 0) {
			loadData = true;
		} else if (position == 2 && adapter3.getCount() == 0) {
			loadData = true;
		}

		if (loadData) {
			Message me = new Message();
			me.what = 1048833;
			me.obj = position;
			sendBackgroundMessage(me);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1048832:
			if (position != 0) {
				viewPager.setCurrentItem(position);
			}
			break;
		case 1048833:
			// This reads the field, the current page, because the local variable of the same name
			// is declared only below, so the visible list stops refreshing whether or not rows
			// arrived.
			pageViews.get(position).onRefreshComplete();
			// arg1 is the type from the background load, 1 to 3, not a page index, and obj its rows.
			// A failed load sends no type, so only the indicator ends.
			int position = msg.arg1;
			if (position == 1) {
				if (adapter1.getDatas() != null) {
					adapter1.getDatas().clear();
				}
				adapter1.addDatas((List) msg.obj);
				adapter1.notifyDataSetChanged();
			} else if (position == 2) {
				if (adapter2.getDatas() != null) {
					adapter2.getDatas().clear();
				}
				adapter2.addDatas((List) msg.obj);
				adapter2.notifyDataSetChanged();
			} else if (position == 3) {
				if (adapter3.getDatas() != null) {
					adapter3.getDatas().clear();
				}
				adapter3.addDatas((List) msg.obj);
				adapter3.notifyDataSetChanged();
			}
			break;
		case 1048834:
			// Old cells are dropped before the new timetable is copied in, so days missing from
			// the response do not linger.
			adapter.getMap().clear();
			adapter.getMap().putAll((Map<String, Map<String, CourseGridEntity>>) msg.obj);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			try {
				// bdLocation is dereferenced directly, so a location must be known before this
				// runs; here latitude comes before longitude, the reverse of the coach request.
				GetTimeTableTask.CommonResponse response = new GetTimeTableTask()
						.request(PreferenceUtils.getString(this, "uid"),
								MCApplication.bdLocation.getLatitude(),
								MCApplication.bdLocation.getLongitude(),
								MCApplication.cityCode);
				if (response != null && response.isOk()
						&& response.isStatusOk()) {
					Message me = obtainUiMessage();
					me.what = 1048834;
					me.obj = response.map;
					sendUiMessage(me);
					// Success returns early, so only a non-ok response or an AppException reaches
					// showHttpError.
					return;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			showHttpError();
			break;
		case 1048833:
			try {
				// obj must be an Integer page index; page 0 asks for type 1.
				int type = (Integer) msg.obj + 1;
				CoachListTask.CommonResponse response = new CoachListTask()
						.request(PreferenceUtils.getString(this, "uid"), type,
								MCApplication.cityCode,
								MCApplication.bdLocation.getLongitude(),
								MCApplication.bdLocation.getLatitude(), course);
				if (response != null && response.isOk()
						&& response.isStatusOk()) {
					Message me = obtainUiMessage();
					me.what = 1048833;
					me.arg1 = type;
					me.obj = response.list;
					sendUiMessage(me);
					return;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			// As with the timetable, only the failure paths get here, since success returns.
			showHttpError();
			sendEmptyUiMessage(1048833);
			break;
		}
	}

	private PullToRefreshListView bulidCourse(int type) {
		PullToRefreshListView listView = new PullToRefreshListView(this);

		if (type == 1) {
			adapter1 = new TeacherListAdapter(this, type);
			listView.setAdapter(adapter1);
		} else if (type == 2) {
			adapter2 = new TeacherListAdapter(this, type);
			listView.setAdapter(adapter2);
		} else if (type == 3) {
			adapter3 = new TeacherListAdapter(this, type);
			listView.setAdapter(adapter3);
		}

		listView.getRefreshableView().setSelector(
				new ColorDrawable(Color.parseColor("#00000000")));

		// Shown whenever a page has no rows, including before its first load.
		listView.setEmptyView(getLayoutInflater().inflate(
				R.layout.view_load_empty, null));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click parameter hides the page field, so the page is read as
				// OrderActivity.this.position; the row position is reduced by one, so row 1 opens
				// item 0. uid stays 0 when the page index is outside 0 to 2.
				int uid = 0;
				int index = position - 1;
				if (OrderActivity.this.position == 0) {
					uid = ((User) adapter1.getItem(index)).getUid();
				} else if (OrderActivity.this.position == 1) {
					uid = ((User) adapter2.getItem(index)).getUid();
				} else if (OrderActivity.this.position == 2) {
					uid = ((User) adapter3.getItem(index)).getUid();
				}
				Intent it = new Intent(OrderActivity.this, TeacherInforActivity.class);
				it.putExtra("id", uid);
				startActivity(it);
			}
		});
		
		// Unlike loadData, this always reloads the current page, whatever it already holds.
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				Message me = new Message();
				me.what = 1048833;
				me.obj = position;
				sendBackgroundMessage(me);
			}
		});
		return listView;
	}

}
