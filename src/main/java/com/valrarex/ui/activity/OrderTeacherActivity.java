/*
 * Lets the user pick class slots for one coach from a grid, then sends the picks to
 * ComfirmOrderListActvity as JSON. onCreate builds an OrderTeacherGridAdapter around the header
 * and total views and an empty map, queues a background booking request and fills the five date
 * headers. The booking reply is posted back to the UI thread, copied into the adapter's map and
 * the grid is refreshed. Tapping a cell toggles its type between 1 and 30, and canSelectNum limits
 * selection to four counted cells per group of positions that share the same remainder modulo 5.
 * The arrows switch the headers between a window starting today and the next five days.
 */
package com.valrarex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.entity.CourseGridEntity;
import com.valrarex.protocol.TeacherBookingTask;
import com.valrarex.ui.adapter.OrderTeacherGridAdapter;
import com.valrarex.utils.DateUtils;
import com.valrarex.utils.PreferenceUtils;
import com.framework.base.AppException;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class OrderTeacherActivity extends BaseNavigationFragmentActivity
    implements
        View.OnClickListener
{
    /**
     * Owns the grid cells; cells whose positions share the same remainder modulo 5 are treated as
     * one group by canSelectNum.
     */
    private OrderTeacherGridAdapter adapter;
    /**
     * Filled by ViewUtils.inject in onCreate, so it is null until that call.
     */
    @ViewInject(R.id.gridview)
    private GridView gridView;

    private TextView date1;
    private TextView date2;
    private TextView date3;
    private TextView date4;
    private TextView date5;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_teacher);

        setBackBackground(R.drawable.img_sample_back);
        setTitle("\u9884\u7ea6\u670d\u52a1");
        // Must run before gridView.setAdapter below, or gridView would still be null.
        ViewUtils.inject(this);
        date1 = (TextView) findViewById(R.id.d1);
        date2 = (TextView) findViewById(R.id.d2);
        date3 = (TextView) findViewById(R.id.d3);
        date4 = (TextView) findViewById(R.id.d4);
        date5 = (TextView) findViewById(R.id.d5);

        findViewById(R.id.bottom).setOnClickListener(this);
        // The map passed here starts empty and is later refilled in place by handleUiMessage.
        adapter =
            new OrderTeacherGridAdapter(this, (TextView) findViewById(R.id.tv_class_num),
                (TextView) findViewById(R.id.tv_total_money), new HashMap<>(),
                date1, date2, date3, date4, findViewById(R.id.ll_left), date5);
        gridView.setAdapter(adapter);
        // The background reply refills the adapter's map and then posts a UI refresh that calls
        // the adapter, so it is sent once the adapter exists.
        sendEmptyBackgroundMessage(1048832);
        gridView.setHorizontalSpacing(0);
        gridView.setHorizontalFadingEdgeEnabled(false);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Only cells of type 1 or 30 respond to taps; null cells and all other types are
                // ignored.
                CourseGridEntity entity = adapter.getCourse(position);
                if (entity != null && (entity.getType() == 1 || entity.getType() == 30))
                {
                    // Deselecting a type 30 cell is always allowed; selecting a type 1 cell needs
                    // a free place in its group.
                    if (canSelectNum(position) || entity.getType() == 30)
                    {
                        // Flips 30 to 1 and 1 to 30, so each tap toggles the selection.
                        entity.setType(entity.getType() == 30 ? 1 : 30);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        showToast("\u540c\u4e00\u5929\u6700\u591a\u90094\u8282\u8bfe\u7a0b");
                    }

                }
            }
        });

        sendEmptyUiMessageDelayed(1048832, 200);

        findViewById(R.id.iv_pre).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Going back only works while the later window is shown, that is, while date1 does
                // not hold the label refreshDate(false) writes.
                if (!date1.getText().toString().equals("\u4eca\u5929"))
                {
                    refreshDate(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Going forward only works from the today window, so there are exactly two
                // windows.
                if (date1.getText().toString().equals("\u4eca\u5929"))
                {
                    refreshDate(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        refreshDate(false);
    }

    private boolean canSelectNum(int position)
    {
        // Walks every fifth position from position % 5 and counts cells of types 2, 3 and 30; e.g.
        // position 12 checks 2, 7, 12, 17 and onward.
        int num = position % 5;
        int selectNum = 0;
        for (int i = num; i < adapter.getCount(); i = i + 5)
        {
            CourseGridEntity entity = adapter.getCourse(i);
            // A cell the server left out is null and counts as free.
            if (entity != null && (entity.getType() == 2 || entity.getType() == 3 || entity.getType() == 30))
            {
                selectNum++;
            }
        }
        // True while fewer than four cells are counted: 3 counted gives 4 - 3 = 1 > 0, which is
        // true, and 4 counted gives false.
        return 4 - selectNum > 0 ? true : false;
    }

    // Each date header carries the year of its date as tag
    private void refreshDate(boolean flag)
    {
        int year = DateUtils.getYear();
        String next1 = DateUtils.getDayAfter(DateUtils.getToday(), "MM.dd");
        String next2 = DateUtils.getDayAfter(next1, "MM.dd");
        String next3 = DateUtils.getDayAfter(next2, "MM.dd");
        String next4 = DateUtils.getDayAfter(next3, "MM.dd");
        if (!flag)
        {
            date1.setText("\u4eca\u5929");
            date1.setTag(year);
            date2.setText(next1);
            // The year is bumped when a header's month is before the current month; e.g. in month
            // 12, "01.03" has month 1 < 12 and is tagged year + 1.
            date2.setTag(isThisYear(next1) ? year : (year + 1));
            date3.setText(next2);
            date3.setTag(isThisYear(next2) ? year : (year + 1));
            date4.setText(next3);
            date4.setTag(isThisYear(next3) ? year : (year + 1));
            date5.setText(next4);
            date5.setTag(isThisYear(next4) ? year : (year + 1));
        }
        else
        {
            // Continues from next4, which is today plus four days, so this window runs from today
            // plus five through today plus nine.
            next1 = DateUtils.getDayAfter(next4, "MM.dd");
            next2 = DateUtils.getDayAfter(next1, "MM.dd");
            next3 = DateUtils.getDayAfter(next2, "MM.dd");
            next4 = DateUtils.getDayAfter(next3, "MM.dd");
            String next5 = DateUtils.getDayAfter(next4, "MM.dd");
            date1.setText(next1);
            date1.setTag(isThisYear(next1) ? year : (year + 1));
            date2.setText(next2);
            date2.setTag(isThisYear(next2) ? year : (year + 1));
            date3.setText(next3);
            date3.setTag(isThisYear(next3) ? year : (year + 1));
            date4.setText(next4);
            date4.setTag(isThisYear(next4) ? year : (year + 1));
            date5.setText(next5);
            date5.setTag(isThisYear(next5) ? year : (year + 1));
        }

        refreshWeek(date1);
        refreshWeek(date2);
        refreshWeek(date3);
        refreshWeek(date4);
        refreshWeek(date5);
    }

    private void refreshWeek(TextView tv)
    {
        String str = tv.getText().toString();
        if ("\u4eca\u5929".equals(str))
        {
            // Swaps the fixed label for today's date string so it can be turned into a weekday.
            str = DateUtils.getToday();
        }
        // The weekday goes into the first child of the header's parent, so each header must sit in
        // a group whose child 0 is a TextView.
        ViewGroup v = (ViewGroup) tv.getParent();
        TextView d = (TextView) v.getChildAt(0);
        // Prefixes the current year to build the "year.MM.dd" string that DateUtils.date2Day
        // reads.
        d.setText(DateUtils.date2Day(DateUtils.getYear() + "." + str));
    }

    private boolean isThisYear(String str)
    {
        int month = DateUtils.getMonth();
        // split takes a regex, where "." matches any character, so dots are swapped for "#" first;
        // "03.15" gives month 3.
        int month2 = Integer.parseInt(str.replace(".", "#").split("#")[0]);
        // A month equal to or after the current month counts as this year.
        return (month2 >= month) ? true : false;
    }

    public void commit(View v)
    {
        if (adapter.getSelected().isEmpty())
        {
            showToast("\u8bf7\u9009\u62e9\u9884\u7ea6\u8bfe\u7a0b");
        }
        else
        {
            Intent intent = new Intent(OrderTeacherActivity.this, ComfirmOrderListActvity.class);
            // The selection is serialized with Gson under "list", and the coach id is forwarded
            // under "id".
            intent.putExtra("list", new Gson().toJson(adapter.getSelected()));
            intent.putExtra("id", getIntent().getIntExtra("id", 0));
            startActivity(intent);
        }

    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void handleUiMessage(Message msg)
    {
        super.handleUiMessage(msg);
        switch (msg.what)
        {
            case 1048834:
                adapter.getMap().clear();
                // Copies the reply's nested map into the adapter's existing map, keeping the
                // instance that was passed to its constructor.
                adapter.getMap().putAll((Map<String, Map<String, CourseGridEntity>>) msg.obj);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg)
    {
        super.handleBackgroundMessage(msg);
        switch (msg.what)
        {
            case 1048832:
                try
                {
                    TeacherBookingTask task = new TeacherBookingTask();
                    // Sends the saved "uid" preference and the coach id from the "id" extra, which
                    // defaults to 0.
                    TeacherBookingTask.CommonResponse response =
                        task.request(PreferenceUtils.getString(this, "uid"),
                            getIntent().getIntExtra("id", 0) + "");
                    if (response != null && response.isOk() && response.isStatusOk())
                    {
                        // The UI thread clears and refills the adapter's map in place rather than
                        // replacing it, then refreshes.
                        Message me = obtainUiMessage();
                        me.what = 1048834;
                        me.obj = response.map;
                        sendUiMessage(me);
                        // Returning skips showHttpError; a null reply, a non-ok status or an
                        // AppException all fall through to it.
                        return;
                    }
                }
                catch (AppException e)
                {
                    e.printStackTrace();
                }
                showHttpError();
                break;
        }
    }

}
