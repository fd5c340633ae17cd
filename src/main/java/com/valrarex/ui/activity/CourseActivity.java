/*
 * Shows a signed-in user's courses on two swipeable pages, unfinished and finished, each a list
 * filled from the server the first time its page is shown. The tab strip and the ViewPager drive
 * each other: choosing a tab moves the pager, and a pager change records the page in the position
 * field, starts its load and highlights the tab. A load runs in handleBackgroundMessage, which
 * calls CourseListTask with the page number plus one and hands the rows back to handleUiMessage to
 * append. Tapping a row opens an order detail screen, or, for an unrated finished course on the
 * second page, the rating screen.
 */
package com.valrarex.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valrarex.R;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.constants.CommonConstants;
import com.valrarex.entity.CourseEntity;
import com.valrarex.extras.pulltorefresh.PullToRefreshBase;
import com.valrarex.extras.pulltorefresh.PullToRefreshListView;
import com.valrarex.protocol.CourseListTask;
import com.valrarex.ui.adapter.CourseListAdapter;
import com.valrarex.ui.widgets.WyTabhost3;
import com.valrarex.utils.LogUtils;
import com.valrarex.utils.UserManager;
import com.framework.base.AppException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CourseActivity extends BaseNavigationFragmentActivity implements
        View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Both pages are built once in onCreate and kept here for the whole activity; the pager
     * adapter only attaches and detaches these same views.
     */
    private List<ViewGroup> pageViews = new ArrayList<ViewGroup>();

    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    private WyTabhost3 tabhost;

    /**
     * Set when a page's first request is sent and never cleared here, so each page is requested at
     * most once per activity instance, even if it is selected again while its list is still empty.
     */
    private boolean load1 = false;
    private boolean load2 = false;

    /**
     * Created in bulidCourse, adapter1 for the first page (server type 1) and adapter2 for the
     * second (type 2); loadData reads their counts, so the pages must be built before any load.
     */
    private CourseListAdapter adapter1;
    private CourseListAdapter adapter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        setTitle("我的课表");
        setBackBackground(R.drawable.img_sample_back);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Building the pages here, before loadData runs, matters because loadData and the row
        // click handler both read adapter1 and adapter2.
        pageViews.add(bulidCourse(1));
        pageViews.add(bulidCourse(2));
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(changeListener);

        // Starting page from the caller, 0 when absent; it is loaded directly below, and the
        // delayed UI message moves the pager to it.
        position = getIntent().getIntExtra("position", 0);

        tabhost = (WyTabhost3) findViewById(R.id.wy);

        tabhost.addTitle("未完成课程", "已完成课程");

        tabhost.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        tabhost.start();

        // After 200 ms handleUiMessage switches the pager to the requested page. For position 1
        // this fires onPageSelected, whose loadData(1) returns at once because load2 was already
        // set by the call below.
        sendEmptyUiMessageDelayed(1048832, 200);

        loadData(position);

    }

    private void loadData(int position) {
        // Becomes true only when the page's list is empty; a non-empty list, or a page other than
        // 0 and 1, sends nothing.
        boolean loadData = false;
        if (position == 0 && adapter1.getCount() == 0) {
            loadData = true;
            if (load1) {
                return;
            }
            load1 = true;
        } else if (position == 1 && adapter2.getCount() == 0) {
            loadData = true;
            if (load2) {
                return;
            }
            load2 = true;
        }

        if (loadData) {
            // The page travels in obj as an Integer so the background handler knows which list the
            // rows belong to.
            sendBackgroundMessage(Message.obtain(null, 1048832, position));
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
                // Page 0 is already current after setAdapter, so only other pages need a switch.
                if (position != 0) {
                    viewPager.setCurrentItem(position);
                }
                break;
            case 1048833:
                // msg.arg1 holds the page whose list was loaded and msg.obj its rows
                int position2 = msg.arg1;
                if (position2 == 0) {
                    // Rows are appended rather than replacing the list; since each page is fetched
                    // at most once, the list is not filled twice.
                    adapter1.getDatas().addAll((List) msg.obj);
                    adapter1.notifyDataSetChanged();
                } else if (position2 == 1) {
                    adapter2.getDatas().addAll((List) msg.obj);
                    adapter2.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 1048832:
                int position = (Integer) msg.obj; // the page that asked, not the one shown now
                try {
                    CourseListTask.CommonResponse response = new CourseListTask().request(
                            UserManager.getInstance().getUID(), position + 1);
                    if (response != null && response.isOk()
                            && response.isStatusOk()) {
                        // The rows are sent to the UI thread as message 1048833, which carries
                        // the page number, and are appended to the adapter's list there.
                        Message me = new Message();
                        me.what = 1048833;
                        me.obj = response.list;
                        me.arg1 = position;
                        sendUiMessage(me);
                    }
                } catch (AppException e) {
                    // A failed request is only printed; no UI message is sent.
                    e.printStackTrace();
                }
                break;
        }
    }

    private int position;

    /**
     * Tracks the page the user is on; the position field it writes also decides which adapter the
     * row click handler reads.
     */
    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int pos) {
            position = pos;
            loadData(position);
            tabhost.setSelectTab(pos);

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * The stored page views serve as the pager's keys, so isViewFromObject compares by identity
     * and destroyItem only detaches a view that instantiateItem will add back later.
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

    /**
     * Inflates one page and binds its list to a new adapter: type 1 sets adapter1, type 2 sets
     * adapter2, and any other type leaves the list without an adapter. Pull-to-refresh is turned
     * off, the row selector is transparent, and an empty-state view appears while there are no
     * rows.
     */
    private ViewGroup bulidCourse(int type) {
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(
                R.layout.view_course, null);
        PullToRefreshListView listView = (PullToRefreshListView) view
                .findViewById(R.id.lv);

        if (type == 1) {
            adapter1 = new CourseListAdapter(this, type);
            listView.setAdapter(adapter1);
        } else if (type == 2) {
            adapter2 = new CourseListAdapter(this, type);
            listView.setAdapter(adapter2);
        }
        listView.getRefreshableView().setSelector(
                new ColorDrawable(Color.parseColor("#00000000")));
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setEmptyView(getLayoutInflater().inflate(
                R.layout.view_load_empty, null));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                    long arg3) {
                // The listener's position is one past the adapter index, so it is lowered before
                // reading rows; a tap on the first row arrives as 1 and reads item 0.
                pos--;

                // These defaults are what gets sent when a row is not status 1: cid, start and
                // money stay 0.
                int id = 0;
                int cid = 0;
                long start = 0;
                int money = 0;
                String entityTime = "0";
                String hDate = "";
                if (position == 0) {
                    id = ((CourseEntity) adapter1.getItem(pos)).getAid();

                    // A negative aid means no coach is assigned; the toast is shown and nothing
                    // opens.
                    if (id < 0) {
                        showToast("该课程尚未分配教练，暂未能查看详情！");
                        return;
                    }

                    entityTime = ((CourseEntity) adapter1.getItem(pos))
                            .getTime();

                    hDate = ((CourseEntity) adapter1.getItem(pos)).getMdate();

                    if (((CourseEntity) adapter1.getItem(pos)).getStatus() == 1) {
                        cid = ((CourseEntity) adapter1.getItem(pos)).getId();
                        String date = ((CourseEntity) adapter1.getItem(pos))
                                .getMdate();
                        // getTime holds a 1-based slot number into CommonConstants.timesAll, whose
                        // entries are start-end ranges, and the part before the dash is the start.
                        // For slot 3 the entry at index 2 is read; a range such as 10:00-11:00
                        // would give 10:00.
                        String time = CommonConstants.timesAll[Integer
                                .parseInt(((CourseEntity) adapter1.getItem(pos))
                                        .getTime()) - 1].split("-")[0];
                        Calendar calendar = Calendar.getInstance();
                        try {
                            // If parsing fails, calendar keeps the current time, so start becomes
                            // the moment of the tap.
                            calendar.setTime(sd.parse(date + " " + time));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // start is the course start in epoch milliseconds, sent on together with
                        // the price truncated to whole units, only for status-1 rows.
                        start = calendar.getTimeInMillis();
                        money = (int) ((CourseEntity) adapter1.getItem(pos))
                                .getPrice();
                    }
                } else if (position == 1) {
                    CourseEntity course = ((CourseEntity) adapter2
                            .getItem(pos));
                    entityTime = ((CourseEntity) adapter2.getItem(pos))
                            .getTime();

                    hDate = ((CourseEntity) adapter2.getItem(pos)).getMdate();

                    if (course.getAid() < 0) {
                        showToast("该课程尚未分配教练，暂未能查看详情！");
                        return;
                    }
                    // A finished course (status 2) not yet rated opens the rating screen instead
                    // of the order screen; request code 101 and the row index come back in
                    // onActivityResult to mark it rated.
                    if (!course.isHaveEvalue() && course.getStatus() == 2) {
                        Intent intent = new Intent(CourseActivity.this,
                                EvalueActivity.class);
                        intent.putExtra("cid", course.getAid() + "");
                        intent.putExtra("courseid", course.getId());
                        intent.putExtra("position", pos);
                        startActivityForResult(intent, 101);

                        return;
                    }

                    // On this page the aid is read only after the rating check, so an unrated
                    // status-2 row never reaches the order screen.
                    id = ((CourseEntity) adapter2.getItem(pos)).getAid();

                    if (((CourseEntity) adapter2.getItem(pos)).getStatus() == 1) {
                        cid = ((CourseEntity) adapter2.getItem(pos)).getId();
                        String date = ((CourseEntity) adapter2.getItem(pos))
                                .getMdate();
                        String time = CommonConstants.timesAll[Integer
                                .parseInt(((CourseEntity) adapter2.getItem(pos))
                                        .getTime()) - 1].split("-")[0];
                        Calendar calendar = Calendar.getInstance();
                        try {
                            calendar.setTime(sd.parse(date + " " + time));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        start = calendar.getTimeInMillis();
                        money = (int) ((CourseEntity) adapter2.getItem(pos))
                                .getPrice();
                    }
                }

                Intent intent = new Intent(CourseActivity.this,
                        OrderInforActivity.class);

                intent.putExtra("id", id);

                intent.putExtra("cid", cid);

                intent.putExtra("start", start);
                intent.putExtra("money", money);

                intent.putExtra("date", hDate);
                // The whole start-end range of the slot is sent as time, while start carries only
                // its beginning as a timestamp.
                intent.putExtra(
                        "time",
                        CommonConstants.timesAll[Integer
                                .parseInt(entityTime) - 1]);

                startActivity(intent);
            }
        });

        return view;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the rating screen started with code 101 are handled; the returned
        // position extra picks the row in adapter2, defaulting to 0.
        if (requestCode == 101 && resultCode == RESULT_OK) {

            LogUtils.e(adapter2.getDatas()
                    .get(data.getIntExtra("position", 0)).getName());

            // The row is flagged locally instead of reloaded, so the next tap on it goes to the
            // order screen.
            adapter2.getDatas().get(data.getIntExtra("position", 0))
                    .setHaveEvalue(true);
            adapter2.notifyDataSetChanged();
        }

    }

}
