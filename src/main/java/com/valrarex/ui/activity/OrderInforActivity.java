/*
 * Shows one coach's details and one booked course: onCreate queues three background message codes,
 * and each one runs a blocking request, stores the reply in fields and posts a UI message with the
 * same code to fill the matching views. The coach request fills user, the comment request fills
 * list and rate, and the course request fills carAddr and courseAddr. A failed coach or course
 * request calls showHttpError, while a failed comment request is only logged. When the intent
 * carries a nonzero course id, a top-right action opens DropCourseActivity for a result. That
 * action is hidden after a successful result or once the class start time has passed.
 */
package com.valrarex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.entity.User;
import com.valrarex.protocol.CoachDetailTask;
import com.valrarex.protocol.CommentTask;
import com.valrarex.protocol.CourseDetailTask;
import com.valrarex.ui.adapter.TeacherCommentListAdapter;
import com.valrarex.ui.widgets.StarView;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.EvalueViewManager;
import com.valrarex.utils.PreferenceUtils;
import com.framework.base.AppException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderInforActivity extends BaseNavigationFragmentActivity
    implements
        View.OnClickListener
{
    /**
     * Coach id from the "id" extra, defaulting to 0; it is used by the coach and comment requests
     * and forwarded by commit.
     */
    private int id;
    /**
     * Course id from the "cid" extra; 0 means no drop action is set up and right stays null.
     */
    private int courseId;
    /**
     * Overall rating from the comment reply, written on the background thread before the UI
     * message that reads it is posted.
     */
    private int rate;

    /**
     * Assigned by the coach request just before its UI message; the coach UI case dereferences it
     * with no null check, so that message is only sent after a successful assignment.
     */
    private User user;
    /**
     * Comments are appended with addAll, so a repeated comment request adds to the list instead of
     * replacing it.
     */
    private List<User> list = new ArrayList<User>();

    private String carAddr;
    private String courseAddr;
    /**
     * Top-right drop action, assigned only when courseId is nonzero.
     */
    private TextView right;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_infor);
        setTitle("\u8bfe\u7a0b\u8be6\u60c5");
        setBackBackground(R.drawable.img_sample_back);
        id = getIntent().getIntExtra("id", 0);
        courseId = getIntent().getIntExtra("cid", 0);
        // The drop action exists only for a real course id, so right is null when "cid" is absent
        // or 0.
        if (courseId != 0)
        {
            right = (TextView) findViewById(R.id.tv_right);
            right.setText("\u9000\u8bfe");
            right.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(OrderInforActivity.this, DropCourseActivity.class);
                    intent.putExtra("id", courseId);
                    // The start and money extras pass straight through to the drop screen, each
                    // defaulting to 0.
                    intent.putExtra("start", getIntent().getLongExtra("start", 0));
                    intent.putExtra("money", getIntent().getIntExtra("money", 0));
                    // Request code 1101 is the one onActivityResult checks.
                    startActivityForResult(intent, 1101);
                }
            });
        }
        // Each code is handled twice: first in handleBackgroundMessage for the request, then in
        // handleUiMessage for the views.
        sendEmptyBackgroundMessage(1048832);
        sendEmptyBackgroundMessage(1048833);
        sendEmptyBackgroundMessage(1048834);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101)
        {
            if (resultCode == RESULT_OK)
            {
                // right is non-null here because this result can only come from the listener
                // created when courseId was nonzero.
                right.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void call(View v)
    {
        // Does nothing until the coach has loaded and only if a mobile number is present.
        if (user != null && !TextUtils.isEmpty(user.getMobile()))
        {
            AppUtils.intentDial(this, user.getMobile());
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
            case 1048832:
                TextView name = (TextView) findViewById(R.id.name);
                TextView phone = (TextView) findViewById(R.id.phone);
                TextView classNum = (TextView) findViewById(R.id.num);
                TextView number = (TextView) findViewById(R.id.number);
                TextView level = (TextView) findViewById(R.id.level);
                TextView age = (TextView) findViewById(R.id.age);
                TextView tv1 = (TextView) findViewById(R.id.tv1);
                TextView tv2 = (TextView) findViewById(R.id.tv2);
                TextView tv3 = (TextView) findViewById(R.id.tv3);
                ImageView iv_sex = (ImageView) findViewById(R.id.iv_sex);
                TextView al = (TextView) findViewById(R.id.al);
                name.setText(user.getName());
                // With no mobile, both the number and the call button are hidden, so call cannot
                // be triggered from the layout.
                if (!TextUtils.isEmpty(user.getMobile()))
                {
                    phone.setText(user.getMobile());
                }
                else
                {
                    phone.setVisibility(View.INVISIBLE);
                    findViewById(R.id.call).setVisibility(View.INVISIBLE);
                }
                classNum.setText(user.getClassHour() + "");
                // The serial is appended after the fixed label; with no serial, the label is shown
                // alone.
                if (!TextUtils.isEmpty(user.getSerial()))
                {
                    number.setText("\u6559\u7ec3\u7f16\u53f7\uff1a" + user.getSerial());
                }
                else
                {
                    number.setText("\u6559\u7ec3\u7f16\u53f7\uff1a");
                }
                if (user.isMan())
                {
                    iv_sex.setImageResource(R.drawable.img_ya);
                }
                else
                {
                    iv_sex.setImageResource(R.drawable.img_yb);
                }

                loadImage(user.getHeadicon(), (ImageView) findViewById(R.id.head),
                    R.drawable.img_default_headicon, true);

                // Assess values "1" through "4" each pick one fixed character; any other value,
                // including null, leaves l empty, so only the suffix added below is shown.
                String l = "";
                if ("1".equals(user.getAssess()))
                {
                    l = "\u4e00";
                }
                else if ("2".equals(user.getAssess()))
                {
                    l = "\u4e8c";
                }
                else if ("3".equals(user.getAssess()))
                {
                    l = "\u4e09";
                }
                else if ("4".equals(user.getAssess()))
                {
                    l = "\u56db";
                }
                l += "\u7ea7";
                level.setText(l);
                // Only status 1 selects the first label; every other status shows the second.
                if (user.getStatus() == 1)
                {
                    al.setText("\u5df2\u8ba4\u8bc1");
                }
                else
                {
                    al.setText("\u672a\u8ba4\u8bc1");
                }

                // An age of 0 or less falls back to the value AppUtils.getAgeByCard derives from
                // the ID card number.
                int ageStr = user.getAge();
                if (ageStr <= 0)
                {
                    ageStr = AppUtils.getAgeByCard(user.getIdcard());
                }
                age.setText("\u5e74\u9f84\uff1a" + ageStr);

                // The review header and list stay at their layout visibility unless there is at
                // least one review; the header shows the count, e.g. 3 reviews puts 3 inside the
                // parentheses.
                if (user.getReviews() != null && !user.getReviews().isEmpty())
                {
                    TextView evaluate = (TextView) findViewById(R.id.eva);
                    evaluate.setText("\u5b66\u5458\u8bc4\u4ef7\uff08" + user.getReviews().size() + "\uff09");
                    EvalueViewManager manager = new EvalueViewManager(OrderInforActivity.this);
                    manager.dynamicAddView(null, (LinearLayout) findViewById(R.id.ll1),
                        user.getReviews());
                    findViewById(R.id.eva).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll1).setVisibility(View.VISIBLE);

                }
                TextView tv_time = (TextView) findViewById(R.id.tv_time);
                String time =
                    getIntent().getStringExtra("time") + "  " + getIntent().getStringExtra("date");
                tv_time.setText("\u4e0a\u8bfe\u65f6\u95f4\uff1a" + time);
                try
                {
                    // Only the part of the time extra before "-" is used, so "08:00-10:00" gives
                    // "08:00", joined after the date with a space to match the yyyy.MM.dd HH:mm
                    // pattern.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                    long ttt =
                        dateFormat
                            .parse(
                                getIntent().getStringExtra("date") + " "
                                    + getIntent().getStringExtra("time").split("-")[0]).getTime();
                    // A start time at or before now hides the drop action, because the class can
                    // no longer be dropped.
                    if (ttt <= System.currentTimeMillis())
                    {
                        right.setVisibility(View.INVISIBLE);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 1048833:
                // With no comments, the rating block and list keep their layout defaults.
                if (list != null && !list.isEmpty())
                {
                    TeacherCommentListAdapter adapter2 = new TeacherCommentListAdapter(this);
                    adapter2.addDatas(list);
                    ListView lv = (ListView) findViewById(R.id.lv);
                    lv.setAdapter(adapter2);

                    StarView allStar = (StarView) findViewById(R.id.all_star);
                    // Shows the stored overall rating as read-only stars.
                    allStar.setStartNum(rate);
                    allStar.setCanClick(false);
                    findViewById(R.id.all_ev_ll).setVisibility(View.VISIBLE);

                    if (adapter2.getCount() == 0)
                    {
                        findViewById(R.id.v1).setVisibility(View.GONE);
                        findViewById(R.id.v2).setVisibility(View.GONE);
                    }
                }
                break;
            case 1048834:
                TextView tv_caraddr = (TextView) findViewById(R.id.tv_caraddr);
                TextView tv_courseaddr = (TextView) findViewById(R.id.tv_courseaddr);
                // An empty pickup address leaves that view's layout text unchanged.
                if (!TextUtils.isEmpty(carAddr))
                {
                    tv_caraddr.setText("\u63a5\u9001\u5730\u70b9\uff1a" + carAddr);
                }
                // An empty course address is replaced by a fixed fallback message, which is also
                // stored back into the field.
                if (TextUtils.isEmpty(courseAddr))
                {
                    courseAddr = "\u6ca1\u6709\u60a8\u7684\u8bad\u7ec3\u573a\u5730\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d";
                }
                tv_courseaddr.setText("\u914d\u7f6e\u573a\u5730\uff1a" + courseAddr);
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg)
    {
        super.handleBackgroundMessage(msg);
        switch (msg.what)
        {
            // The comment request takes the coach id as a string; a failed request sends no UI
            // message and shows no error.
            case 1048833:
                try
                {
                    CommentTask task = new CommentTask();
                    CommentTask.CommonResponse response = task.request(id + "", 1);
                    if (response != null && response.isOk() && response.isStatusOk())
                    {
                        list.addAll(response.list);
                        rate = response.rate;
                        sendEmptyUiMessage(1048833);
                    }
                }
                catch (AppException e)
                {
                    e.printStackTrace();
                }
                break;
            // The coach request pairs the coach id with the "uid" saved in preferences.
            case 1048832:
                try
                {
                    CoachDetailTask task = new CoachDetailTask();
                    com.valrarex.protocol.CoachDetailTask.CommonResponse response =
                        task.request(id + "", PreferenceUtils.getString(this, "uid"));
                    if (response != null && response.isOk() && response.isStatusOk())
                    {
                        user = response.user;
                        sendEmptyUiMessage(1048832);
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
            case 1048834:
                try
                {
                    CourseDetailTask task = new CourseDetailTask();
                    com.valrarex.protocol.CourseDetailTask.CommonResponse response =
                        task.request(courseId + "");
                    // A successful course reply stores both addresses before the UI message reads
                    // them.
                    if (response != null && response.isOk() && response.isStatusOk())
                    {
                        carAddr = response.getAddr;
                        courseAddr = response.courseAddr;
                        sendEmptyUiMessage(1048834);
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

    /**
     * Opens the booking grid for this coach, passing the same id under "id", which
     * OrderTeacherActivity reads.
     */
    public void commit(View v)
    {
        Intent intent = new Intent(OrderInforActivity.this, OrderTeacherActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }
}
