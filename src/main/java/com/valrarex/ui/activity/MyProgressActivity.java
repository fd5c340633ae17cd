/*
 * Shows the signed-in user's progress for two courses as two swipeable list pages tied to a
 * two-title tab bar. Each page owns a ProgressListAdapter. Selecting a page whose adapter is empty
 * posts a background request carrying the page index. The background handler turns that index into
 * a course number and fetches rows with ProgressTask, and the UI handler routes the rows back to
 * the matching adapter by course. The page named by the "position" intent extra is selected
 * shortly after creation through a delayed UI message.
 */
package com.valrarex.ui.activity;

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

import com.valrarex.R;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.extras.pulltorefresh.PullToRefreshBase;
import com.valrarex.extras.pulltorefresh.PullToRefreshListView;
import com.valrarex.protocol.ProgressTask;
import com.valrarex.ui.adapter.ProgressListAdapter;
import com.valrarex.ui.widgets.WyTabhost3;
import com.valrarex.utils.UserManager;
import com.framework.base.AppException;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的进度
 *
 */
public class MyProgressActivity extends BaseNavigationFragmentActivity implements OnClickListener {

	/**
	 * Holds the two page views for the activity's lifetime; the pager adapter re-attaches these
	 * same instances instead of building new ones.
	 */
	private List<PullToRefreshListView> pageViews = new ArrayList<PullToRefreshListView>();
	private ViewPager viewPager;

	/**
	 * adapter1 backs page 0 (course 2) and adapter2 page 1 (course 3); both are created in
	 * bulidCourse, so they stay null until onCreate has built the pages.
	 */
	private ProgressListAdapter adapter1, adapter2;
	/**
	 * Current page index. The background load takes its page from the message payload.
	 */
	private int position;
	private WyTabhost3 tabhost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course);
		setTitle("我的进度");
		setBackBackground(R.drawable.img_sample_back);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// The pages must be built before loadData runs below, because loadData reads the adapters'
		// counts.
		pageViews.add(bulidCourse(1));
		pageViews.add(bulidCourse(2));

		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(changeListener);

		// Defaults to page 0 when the extra is absent.
		position = getIntent().getIntExtra("position", 0);

		tabhost = (WyTabhost3) findViewById(R.id.wy);
		tabhost.addTitle("科目二进度", "科目三进度");
		// Tab clicks only move the pager; the pager's own listener then loads data and highlights
		// the tab, so both inputs share one path.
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

		// The page switch is delayed by 200 ms rather than done here; the UI handler skips it for
		// page 0, which the pager already shows.
		sendEmptyUiMessageDelayed(1048832, 200);
		loadData(position);
	}

	/**
	 * Requests rows only for a page whose adapter is still empty, so returning to a loaded page
	 * sends nothing; an index other than 0 or 1 also sends nothing.
	 */
	private void loadData(int position) {
		boolean loadData = false;

		if (position == 0 && adapter1.getCount() == 0) {
			loadData = true;
		} else if (position == 1 && adapter2.getCount() == 0) {
			loadData = true;
		}
		if (loadData) {
			Message me = new Message();
			me.what = 1048832;
			me.obj = position;
			sendBackgroundMessage(me);

		}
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
	 * Pages are never recreated: destroyItem only detaches the stored view, and instantiateItem
	 * attaches it again and returns the view itself, which is why isViewFromObject can compare by
	 * identity.
	 */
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
		// obj is read through its string form, so an Integer or a numeric String both parse; 1
		// refreshes adapter1, 2 refreshes adapter2, and any other value does nothing.
		case 1048833:
			int position = Integer.parseInt(msg.obj.toString());
			if (position == 1) {
				adapter1.notifyDataSetChanged();
			} else if (position == 2) {
				adapter2.notifyDataSetChanged();
			}
			break;
		case 1048834:
			// arg1 is the course sent by the background load and obj its rows: course 2 belongs to
			// adapter1, anything else to adapter2.
			int type = msg.arg1;
			if (type == 2) {
				// Old rows are cleared first so a reload replaces them instead of appending.
				adapter1.getDatas().clear();
				adapter1.addDatas((List) msg.obj);
				adapter1.notifyDataSetChanged();
			} else {
				adapter2.getDatas().clear();
				adapter2.addDatas((List) msg.obj);
				adapter2.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		// Worked case: page index 1 becomes course 3 and any other index course 2, so page 0 asks
		// for course 2.
		case 1048832:
			try {
				int course = 2;
				if (Integer.parseInt(msg.obj.toString()) == 1) {
					course = 3;
				}
				ProgressTask.CommonResponse response = new ProgressTask().request(
						UserManager.getInstance().getUID(), course + "");
				// A null or non-ok response, or an AppException, posts nothing, so the page stays
				// empty and is requested again the next time it is selected.
				if (response != null && response.isOk() && response.isStatusOk()) {
					Message me = obtainUiMessage();
					me.what = 1048834;
					me.arg1 = course;
					me.obj = response.list;
					sendUiMessage(me);
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * type 1 creates adapter1 and type 2 adapter2; any other type leaves the list without an
	 * adapter.
	 */
	private PullToRefreshListView bulidCourse(int type) {
		PullToRefreshListView listView = new PullToRefreshListView(this);

		if (type == 1) {
			adapter1 = new ProgressListAdapter(this);
			listView.setAdapter(adapter1);
		} else if (type == 2) {
			adapter2 = new ProgressListAdapter(this);
			listView.setAdapter(adapter2);
		}
		// The header and the empty view are inflated separately from one layout, because a single
		// view instance cannot have two parents.
		listView.getRefreshableView().addHeaderView(
				View.inflate(this, R.layout.view_progress_header, null));
		listView.getRefreshableView().setDividerHeight(0);

		listView.getRefreshableView().setSelector(
				new ColorDrawable(Color.parseColor("#00000000")));

		// Pulling is switched off; rows arrive only through loadData.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setEmptyView(View.inflate(this, R.layout.view_progress_header,
				null));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}

		});
		return listView;
	}

}
