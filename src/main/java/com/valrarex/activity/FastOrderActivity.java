/*
 * Lets a user pick lesson time slots across up to seven day tabs and submit them as one
 * reservation, under either a period plan (payType 1) or a package plan. onCreate reads the pay
 * type, city and optional teacher id, then getOrderList fetches the day list; on success it fills
 * the parallel day lists, clears selections and builds or refreshes a pager of OrderDataFragment
 * pages. Pages report their slot data through NewOrderDataEvent and slot taps through
 * OrderClickEvent; each tap runs the active plan's limit rules before toggling a selection.
 * makeOrder turns the selection into an id string, and confirmReserve sends it, opening
 * OrderCommitActivity on success or asking for a new choice when the server reports unavailable
 * slots.
 */
package com.valrarex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.bean.ConfirmReservePackageBean;
import com.valrarex.bean.ConfirmReservePeriodBean;
import com.valrarex.bean.InventoryNotEnoughBean;
import com.valrarex.bean.OrderListPackageBean;
import com.valrarex.bean.OrderListPeriodBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.event.FinishActivityEvent;
import com.valrarex.event.NewOrderDataEvent;
import com.valrarex.event.OrderClickEvent;
import com.valrarex.event.RefreshDataEvent;
import com.valrarex.fragment.OrderDataFragment;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.DialogUtils;
import com.valrarex.utils.Tip;
import com.valrarex.utils.Utils;
import com.valrarex.view.MyAppTitle;
import com.valrarex.view.PagerSlidingTabStrip;
import com.valrarex.view.SmoothCheckBox;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FastOrderActivity extends BaseActivity {

    /**
     * Capacity of the per-tab arrays below; tab indexes from events and from the day lists index
     * these arrays directly, so any index of 7 or more would fall outside them.
     */
    private static final int TAB_MAX_LEN = 7;
    /**
     * One day and half a day in seconds (86400 and 43200), compared in showOrderPrompt against the
     * number of seconds left until a lesson starts.
     */
    private static final long DAY_SECONDS = 1 * 24 * 3600;
    private static final long HALF_DAY_SECONDS = DAY_SECONDS / 2;

    @Bind(R.id.course_select)
    FrameLayout course_select;
    @Bind(R.id.order_confirm)
    TextView order_confirm;
    @Bind(R.id.progress_bar)
    RelativeLayout progress_bar;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.order_count)
    TextView orderCount;
    @Bind(R.id.app_title)
    MyAppTitle mMyAppTitle;

    /**
     * Latest server data for each plan; only the one matching payType is filled, and both the
     * pager adapter and the rule checks read limits and messages from it.
     */
    private OrderListPeriodBean.DataBean periodData;
    private OrderListPackageBean.DataBean packageData;

    /**
     * Parallel lists with one entry per day in the server's date array, rebuilt on each successful
     * load: dateList holds the date, weekList the weekday number as text, and titleList the
     * two-line tab label made of the weekday and the date.
     */
    private ArrayList<String> dateList = new ArrayList<>();
    private ArrayList<String> weekList = new ArrayList<>();
    private ArrayList<String> titleList = new ArrayList<>();

    /**
     * Per-tab state indexed by tab position: the slot data each page last reported through
     * NewOrderDataEvent, and the positions of the selected slots within that page's time list.
     * Each slot stays null until its page has reported data.
     */
    private OrderListPeriodBean.DataBean[] periodDataArr = new OrderListPeriodBean.DataBean[TAB_MAX_LEN];
    private OrderListPackageBean.DataBean[] packageDataArr = new OrderListPackageBean.DataBean[TAB_MAX_LEN];
    private List<Integer> selectedIndexArr[] = new ArrayList[TAB_MAX_LEN];

    /**
     * 1 selects the period-plan endpoints, rules and price display; any other value selects the
     * package plan.
     */
    private int payType;
    private int cityId = 0;
    private int courseId = 0;
    private int teacherId = 0;
    /**
     * Daily booking window as "HH:mm" text from the server, replaced by 07:00 and 23:00 when
     * either value is empty; isTimeOk compares against these, so they must be set before it runs.
     */
    private String startTime, endTime;

    /**
     * mTip holds the message from the last failed rule check for the OrderClickEvent handler to
     * show. orderPromptFlag becomes true once a near-term booking warning appears, so
     * showOrderPrompt shows at most one warning per activity instance.
     */
    private String mTip = "";
    private boolean orderPromptFlag = false;

    @Override
    public int getContentViewID() {
        return R.layout.activity_fast_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request starts so that page events arriving after the pager is
        // built reach this activity; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        payType = LocalStorage.getPayType();
        // Integer.valueOf throws NumberFormatException if the stored city id is not a number, and
        // the same applies to the teacherId extra below.
        cityId = Integer.valueOf(LocalStorage.getCityID());
        // 2：科目二 3：科目三
        courseId = isPassCourseTwo() ? 3 : 2;
        if (bundle != null) {
            // teacherId stays 0 when there are no extras, and the string default "0" covers extras
            // that lack the key.
            teacherId = Integer.valueOf(bundle.getString("teacherId", "0"));
        }

        Log.e("AAA", "hasBuyPackage = " + LocalStorage.hasBuyPackage());
        Log.e("AAA", "payType = " + LocalStorage.getPayType());
        Log.e("AAA", "cityId = " + cityId);
        Log.e("AAA", "courseId = " + courseId);
        Log.e("AAA", "teacherId = " + teacherId);

        // The title has to be set up after courseId is chosen, because the right button's label is
        // picked from it.
        setMyAppTitle();
        initView();
        getOrderList();
    }

    private void setMyAppTitle() {
        int rightBtnTextRes = courseId == 2 ? R.string.course_two : R.string.course_three;
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setRightButton(R.drawable.drop_down, getResources().getString(rightBtnTextRes));
        mMyAppTitle.setAppTitle(getResources().getString(R.string.fast_order));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });

        mMyAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                // The right title button toggles the course picker: if the picker is visible it is
                // hidden at once, otherwise it fades in over 700 ms.
                if (course_select.getVisibility() == View.VISIBLE) {
                    course_select.setVisibility(View.GONE);
                } else {
                    AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
                    aa.setDuration(700);
                    course_select.startAnimation(aa);
                    // During the fade the picker is INVISIBLE and only becomes VISIBLE when the
                    // animation ends, so a second tap during the fade takes the fade-in branch
                    // again instead of hiding the picker.
                    aa.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            course_select.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            course_select.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    private void initView() {
        // The confirm button starts disabled because no window or selection is known yet;
        // initConfirmView re-evaluates it after the first successful load.
        setConfirmEnableAndText(false, getString(R.string.confirm_order));
    }

    /**
     * Enables confirm only inside the booking window with at least one slot selected. Outside the
     * window the button is disabled and shows the allowed hours, for example "每日 07:00-23:00
     * 才能预约". The OrderClickEvent handler repeats the same logic inline.
     */
    private void initConfirmView() {
        if (isTimeOk()) {
            if (getSelectedNum(-1) > 0) {
                setConfirmEnableAndText(true, getString(R.string.confirm_order));
            } else {
                setConfirmEnableAndText(false, getString(R.string.confirm_order));
            }
        } else {
            String tipText = "每日" + " " + startTime + "-" + endTime + " 才能预约";
            setConfirmEnableAndText(false, tipText);
        }
    }

    private void initAdapter() {
        // Asks the pager to keep up to seven pages on each side of the current one, enough to
        // cover all seven tabs, so pages are not destroyed while the user swipes.
        viewPager.setOffscreenPageLimit(7);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabs.setViewPager(viewPager);
        // Tab text size depends on the display height in pixels: a height of exactly 1920 gets 45,
        // and any other height gets 30.
        if (getWindowManager().getDefaultDisplay().getHeight() == 1920) {
            tabs.setTextSize(45);
        } else {
            tabs.setTextSize(30);
        }
        tabs.setIndicatorHeight(200);
        tabs.setIndicatorColor(getResources().getColor(R.color.theme_yellow));
    }

    //是否已经过了科目二
    private boolean isPassCourseTwo() {
        return false;
    }

    //设置科目类型
    private void setCourseType() {
        int rightBtnTextRes = courseId == 2 ? R.string.course_two : R.string.course_three;
        mMyAppTitle.setRightButton(R.drawable.drop_down, getString(rightBtnTextRes));
    }

    private void getOrderList() {
        // The overlay shown here is hidden in onFinish, which checks progress_bar for null because
        // the binder's unbind sets that field to null and a response can arrive afterwards.
        progress_bar.setVisibility(View.VISIBLE);
        if (payType == 1) {
            // On success the handler rebuilds the day lists, clears all selections, updates the
            // count and confirm button, and then either creates the pager or tells the existing
            // pages to reload.
            Api.getOrderListPeriod(cityId, courseId, teacherId, "", "", new GsonResponseHandler<OrderListPeriodBean>(OrderListPeriodBean.class) {

                @Override
                public void succeed(OrderListPeriodBean orderListPeriodBean) {
                    periodData = orderListPeriodBean.getData();

                    // The isEmpty test only skips clearing lists that are already empty; after
                    // this block all three lists are always empty before they are refilled.
                    if (!dateList.isEmpty() || !weekList.isEmpty() || !titleList.isEmpty()) {
                        dateList.clear();
                        weekList.clear();
                        titleList.clear();
                    }

                    for (int i = 0; i < periodData.getDateArr().size(); i++) {
                        titleList.add(periodData.getDateArr().get(i).getWeek() + "\n" + periodData.getDateArr().get(i).getDate());
                        weekList.add(periodData.getDateArr().get(i).getWeekNum() + "");
                        dateList.add(periodData.getDateArr().get(i).getDate());
                    }

                    startTime = periodData.getAppStartTime();
                    endTime = periodData.getAppEndTime();
                    if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                        //服务器未配置时间时使用默认值
                        startTime = "07:00";
                        endTime = "23:00";
                    }
                    // Selections are cleared before setOrderCount and initConfirmView, so the
                    // count shows 0 and the button is disabled for the new data; the per-tab slot
                    // arrays keep their old data until the pages report again.
                    clearSelectedItem(-1);
                    setOrderCount();
                    initConfirmView();

                    // The adapter is created only on the first load. Later loads, such as after a
                    // course switch or an empty shortage report, post RefreshDataEvent with index
                    // -1 and the new courseId instead of replacing the adapter.
                    if (viewPager.getAdapter() == null) {
                        initAdapter();
                    } else {
                        Utils.postEvent(new RefreshDataEvent(-1, courseId));
                    }

                    // The server's advance message is shown at most once per calendar day, tracked
                    // through the date saved in LocalStorage.
                    if (!AppUtils.getTodayDate().equals(LocalStorage.getOrderTipDate())) {
                        showDialog_1("", periodData.getAdvanceMsg());
                        LocalStorage.saveOrderTipDate(AppUtils.getTodayDate());
                    }
                }

                @Override
                public void onFinish() {
                    if (progress_bar != null) {
                        progress_bar.setVisibility(View.GONE);
                    }
                }
            }.setHttpTag(getHttpTag()));
        } else {
            // The package branch mirrors the period branch; only the bean types differ, and it
            // fills packageData instead of periodData.
            Api.getOrderListPackage(cityId, courseId, teacherId, "", "", new GsonResponseHandler<OrderListPackageBean>(OrderListPackageBean.class) {
                @Override
                public void succeed(OrderListPackageBean orderListPackageBean) {
                    packageData = orderListPackageBean.getData();

                    if (!dateList.isEmpty() || !weekList.isEmpty() || !titleList.isEmpty()) {
                        dateList.clear();
                        weekList.clear();
                        titleList.clear();
                    }

                    for (int i = 0; i < packageData.getDateArr().size(); i++) {
                        titleList.add(packageData.getDateArr().get(i).getWeek() + "\n" + packageData.getDateArr().get(i).getDate());
                        weekList.add(packageData.getDateArr().get(i).getWeekNum() + "");
                        dateList.add(packageData.getDateArr().get(i).getDate());
                    }

                    startTime = packageData.getAppStartTime();
                    endTime = packageData.getAppEndTime();
                    if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                        //服务器未配置时间时使用默认值
                        startTime = "07:00";
                        endTime = "23:00";
                    }
                    clearSelectedItem(-1);
                    setOrderCount();
                    initConfirmView();

                    if (viewPager.getAdapter() == null) {
                        initAdapter();
                    } else {
                        Utils.postEvent(new RefreshDataEvent(-1, courseId));
                    }

                    if (!AppUtils.getTodayDate().equals(LocalStorage.getOrderTipDate())) {
                        showDialog_1("", packageData.getAdvanceMsg());
                        LocalStorage.saveOrderTipDate(AppUtils.getTodayDate());
                    }
                }

                @Override
                public void onFinish() {
                    if (progress_bar != null) {
                        progress_bar.setVisibility(View.GONE);
                    }
                }
            }.setHttpTag(getHttpTag()));
        }
    }

    //订单确认
    @OnClick(R.id.order_confirm)
    public void makeOrder() {
        // genOrderIds* calls substring(1) on the joined text, which needs at least one selected
        // slot, so an empty selection returns here before any request is made.
        if (getSelectedNum(-1) == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        // Only payType goes into the bundle now; courseId, teacherId and the server's tempOrderId
        // are added after the reservation is confirmed.
        bundle.putInt("payType", payType);

        String orderIds;
        if (payType == 1) {
            ArrayList<OrderListPeriodBean.DataBean.DataListBean.TimeListBean> selectedDataPeriod = getSelectedDataPeriod();
            orderIds = genOrderIdsPeriod(selectedDataPeriod);
        } else {
            ArrayList<OrderListPackageBean.DataBean.DataListBean.TimeListBean> selectedDataPackage = getSelectedDataPackage();
            orderIds = genOrderIdsPackage(selectedDataPackage);
        }

        confirmReserve(bundle, orderIds);

    }

    /**
     * Sends the id string to the active plan's confirm endpoint and shows the overlay until
     * onFinish. On success it opens OrderCommitActivity with the filled bundle. Business error
     * -3001 is passed to handleInventoryNotEnough, and any other business error goes to the
     * default handler.
     */
    private void confirmReserve(final Bundle bundle, String orderIds) {
        progress_bar.setVisibility(View.VISIBLE);
        if (payType == 1) {
            Api.confirmReservePeriod(cityId, courseId, teacherId, orderIds, new GsonResponseHandler<ConfirmReservePeriodBean>(ConfirmReservePeriodBean.class, this) {
                @Override
                public void succeed(ConfirmReservePeriodBean confirmReservePeriodBean) {
                    bundle.putInt("courseId", courseId);
                    bundle.putInt("teacherId", teacherId);
                    // Integer.valueOf throws if tempOrderId is not numeric, and in that case
                    // startActivity is not reached.
                    bundle.putInt("tempOrderId", Integer.valueOf(confirmReservePeriodBean.getData().getTempOrderId()));
                    startActivity(OrderCommitActivity.class, bundle);
                }

                @Override
                public void bizFailed(int errCode, String errMsg, String errInfo) {
                    if (errCode == -3001) {
                        handleInventoryNotEnough(errCode, errMsg, errInfo);
                    } else {
                        super.bizFailed(errCode, errMsg, errInfo);
                    }
                }

                @Override
                public void onFinish() {
                    if (progress_bar != null) {
                        progress_bar.setVisibility(View.GONE);
                    }
                }
            }.setHttpTag(getHttpTag()));
        } else {
            Api.confirmReservePackage(cityId, courseId, teacherId, orderIds, new GsonResponseHandler<ConfirmReservePackageBean>(ConfirmReservePackageBean.class, this) {
                @Override
                public void succeed(ConfirmReservePackageBean confirmReservePackageBean) {
                    bundle.putInt("courseId", courseId);
                    bundle.putInt("teacherId", teacherId);
                    bundle.putInt("tempOrderId", Integer.valueOf(confirmReservePackageBean.getData().getTempOrderId()));
                    startActivity(OrderCommitActivity.class, bundle);
                }

                @Override
                public void bizFailed(int errCode, String errMsg, String errInfo) {
                    if (errCode == -3001) {
                        handleInventoryNotEnough(errCode, errMsg, errInfo);
                    } else {
                        super.bizFailed(errCode, errMsg, errInfo);
                    }
                }

                @Override
                public void onFinish() {
                    if (progress_bar != null) {
                        progress_bar.setVisibility(View.GONE);
                    }
                }
            }.setHttpTag(getHttpTag()));
        }
    }

    //返回周期详细订单数据
    private ArrayList<OrderListPeriodBean.DataBean.DataListBean.TimeListBean> getSelectedDataPeriod() {
        // Output is ordered by tab 0..6, then by ascending position within a tab. The sort
        // reorders the stored lists in place. Tabs not loaded (null slots) are skipped.
        OrderListPeriodBean.DataBean.DataListBean.TimeListBean obj;
        ArrayList<OrderListPeriodBean.DataBean.DataListBean.TimeListBean> selectedData = new ArrayList<>();
        for (int i = 0; i < TAB_MAX_LEN; i++) {
            List<Integer> list = selectedIndexArr[i];
            if (list == null) continue;
            Collections.sort(list);
            for (int n : list) {
                // get(n) relies on the stored positions matching this tab's current time list;
                // NewOrderDataEvent replaces a tab's selection list whenever it replaces that
                // tab's data, which keeps the two aligned.
                obj = periodDataArr[i].getDataList().getTimeList().get(n);
                selectedData.add(obj);
            }
        }
        return selectedData;
    }

    //返回套餐详细订单数据
    private ArrayList<OrderListPackageBean.DataBean.DataListBean.TimeListBean> getSelectedDataPackage() {
        // Package counterpart of getSelectedDataPeriod with the same ordering and the same
        // in-place sort. satisfyPackageOrderRules also calls it on every tap of an unselected
        // slot.
        OrderListPackageBean.DataBean.DataListBean.TimeListBean obj;
        ArrayList<OrderListPackageBean.DataBean.DataListBean.TimeListBean> selectedData = new ArrayList<>();
        for (int i = 0; i < TAB_MAX_LEN; i++) {
            List<Integer> list = selectedIndexArr[i];
            if (list == null) continue;
            Collections.sort(list);
            for (int n : list) {
                obj = packageDataArr[i].getDataList().getTimeList().get(n);
                selectedData.add(obj);
            }
        }
        return selectedData;
    }

    /**
     * Joins the slots as date:timeField:weekNum:date2 entries separated by commas; for two slots
     * this gives "A:B:C:D,E:F:G:H". Each entry gets a leading comma, which substring(1) removes,
     * and that call throws on an empty list.
     */
    private String genOrderIdsPeriod(List<OrderListPeriodBean.DataBean.DataListBean.TimeListBean> selectedData) {
        StringBuilder sb = new StringBuilder();
        for (OrderListPeriodBean.DataBean.DataListBean.TimeListBean item : selectedData) {
            sb.append(",").append(item.getDate() + ":" +
                    item.getTimeField() + ":" +
                    item.getWeekNum() + ":" +
                    item.getDate2()
            );
        }

        String ids = sb.substring(1);
        Log.e("AAA", "genOrderIdsPeriod(): " + ids);
        return ids;
    }

    /**
     * Builds the package string in the same format as genOrderIdsPeriod, so both confirm endpoints
     * receive identically shaped ids.
     */
    private String genOrderIdsPackage(List<OrderListPackageBean.DataBean.DataListBean.TimeListBean> selectedData) {
        StringBuilder sb = new StringBuilder();
        for (OrderListPackageBean.DataBean.DataListBean.TimeListBean item : selectedData) {
            sb.append(",").append(item.getDate() + ":" +
                    item.getTimeField() + ":" +
                    item.getWeekNum() + ":" +
                    item.getDate2()
            );
        }

        String ids = sb.substring(1);
        Log.e("AAA", "genOrderIdsPackage(): " + ids);
        return ids;
    }


    //选择科目二
    @OnClick(R.id.course_two)
    public void course_two() {
        // The picker always closes; choosing the course that is already active does nothing more.
        course_select.setVisibility(View.GONE);
        if (courseId == 2) {
            return;
        }

        if (isPassCourseTwo()) {
            Tip.show("您已通过科目二，不能再预约科目二的课程");
        } else {
            // Switching course reloads the list, and the success handler clears every selection
            // because the old picks belong to the other course.
            courseId = 2;
            setCourseType();
            getOrderList();
        }
    }

    //选择科目三
    @OnClick(R.id.course_three)
    public void course_three() {
        course_select.setVisibility(View.GONE);
        if (courseId == 3) {
            return;
        }
        courseId = 3;
        setCourseType();
        getOrderList();
    }

    /**
     * Creates one page per entry in titleList. getItem builds an OrderDataFragment from the same
     * position in weekList and dateList, together with the tab index and the active plan's
     * max-reserve text. It reads periodData or packageData, so it must only be created after a
     * successful load, which is when initAdapter runs.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Log.e("AAA", "getItem(): " + position);
            int index = position;
            String maxReserveInfo = payType == 1 ?
                    periodData.getMaxReserverInfo() : packageData.getMaxReserverInfo();
            return OrderDataFragment.newInstance(payType, cityId, courseId, teacherId,
                    index, weekList.get(index), dateList.get(index), maxReserveInfo);
        }

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    /**
     * Zero-padded "HH:mm" strings sort in clock order, so with a window of 07:00-23:00 the time
     * "06:59" fails, "07:00" and "23:00" pass, and "23:01" fails. The current time comes from the
     * device's local clock.
     */
    private boolean isTimeOk() {
        DateFormat df = new SimpleDateFormat("HH:mm");
        String now = df.format(new Date());
        return (now.compareTo(startTime) >= 0 && now.compareTo(endTime) <= 0);
    }

    /**
     * The list for a tab is created by NewOrderDataEvent, so this must only be called for tabs
     * whose data has arrived.
     */
    private boolean isItemSelected(int index, int position) {
        List<Integer> list = selectedIndexArr[index];
        return list.isEmpty() ? false : list.contains(Integer.valueOf(position));
    }

    /**
     * Precondition: flag must be the opposite of the current state, otherwise
     * IllegalArgumentException. Passing an Integer object makes remove act as remove(Object) and
     * delete the value, not the element at that index.
     */
    private void setItemSelected(int index, int position, SmoothCheckBox checkBox, boolean flag) {
        if (flag == isItemSelected(index, position)) throw new IllegalArgumentException();

        if (flag) {
            selectedIndexArr[index].add(new Integer(position));
        } else {
            selectedIndexArr[index].remove(new Integer(position));
        }
        checkBox.setChecked(flag);
    }

    //在选择的子Tab页中，获取选中的数量。如果当前位置是-1，那么获取选中的总数量
    private int getSelectedNum(int index) {
        // -1 adds up the counts of all seven tabs, with tabs that have no data counting 0; any
        // other value returns only that tab's count.
        if (index == -1) {
            int count = 0;
            for (int i = 0; i < 7; i++) {
                if (selectedIndexArr[i] != null) {
                    count += selectedIndexArr[i].size();
                }
            }
            return count;
        } else {
            return selectedIndexArr[index] != null ? selectedIndexArr[index].size() : 0;
        }
    }

    /**
     * Lists are emptied in place, so each tab keeps the list object NewOrderDataEvent created; -1
     * clears every tab.
     */
    private void clearSelectedItem(int index) {
        if (index == -1) {
            for (List<Integer> list : selectedIndexArr) {
                if (list != null) {
                    list.clear();
                }
            }
        } else {
            List<Integer> list = selectedIndexArr[index];
            if (list != null) {
                list.clear();
            }
        }
    }

    /**
     * Checks the weekly total first, then a per-tab daily limit chosen by the tapped slot's
     * weekNum: 6 or 0 counts as weekend, anything else as a weekday. Only existing selections are
     * counted, so with dayLimit 2 and two slots already picked on a weekday tab, a third is
     * refused. The first failure sets mTip and returns false.
     */
    private boolean satisfyOrderRules(int dayLimit, int weekendLimit, int weekLimit, int index, int position) {
        //每周可预约的课程数量有上限
        if (getSelectedNum(-1) >= weekLimit) {
            mTip = "每周最多只能预约" + " " + weekLimit + " 节课";
            return false;
        }

        //周末和平时可预约的课程不一样
        boolean isWeekend = false;
        if (payType == 1) {
            // weekNum arrives as text and is parsed here, and Integer.valueOf throws if it is not
            // numeric.
            OrderListPeriodBean.DataBean.DataListBean.TimeListBean item = periodDataArr[index].getDataList().getTimeList().get(position);
            if (Integer.valueOf(item.getWeekNum()) == 6 || Integer.valueOf(item.getWeekNum()) == 0) {
                isWeekend = true;
            }
        } else {
            OrderListPackageBean.DataBean.DataListBean.TimeListBean item = packageDataArr[index].getDataList().getTimeList().get(position);
            if (Integer.valueOf(item.getWeekNum()) == 6 || Integer.valueOf(item.getWeekNum()) == 0) {
                isWeekend = true;
            }
        }

        int selectedNum = getSelectedNum(index);
        if (isWeekend) {
            if (selectedNum >= weekendLimit) {
                mTip = "周末每天最多只能预约" + " " + weekendLimit + " 节课";
                return false;
            }
        } else {
            if (selectedNum >= dayLimit) {
                mTip = "平时每天最多只能预约" + " " + dayLimit + " 节课";
                return false;
            }
        }

        return true;
    }

    // 平时每天、周末每天、每周可预约的课程数量上限由服务器数据给出
    private boolean satisfyPeriodOrderRules(int index, int position) {
        // The three limits arrive as text and are parsed on every tap of an unselected slot.
        return satisfyOrderRules(
                Integer.valueOf(periodData.getDayLimit()),
                Integer.valueOf(periodData.getWeekendLimit()),
                Integer.valueOf(periodData.getWeekLimit()),
                index, position);
    }

    // 不能超过课程总数量，并按剩余的平时券、周末券和通用券判断
    private boolean satisfyPackageOrderRules(int index, int position) {
        //是否越界
        if (getSelectedNum(-1) >= Integer.valueOf(packageData.getLessonNum())) {
            // This total check uses the overall lesson count before any coupon type is considered.
            mTip = "您的学时劵已用完";
            return false;
        }

        // 1. 获取当前选中的详细数据
        ArrayList<OrderListPackageBean.DataBean.DataListBean.TimeListBean> selectedDataPackage = getSelectedDataPackage();

        // 2. 统计已经选取的课程在周末和平时的数量
        int selectedNormalDayNum = 0, selectedWeekendNum = 0;
        for (OrderListPackageBean.DataBean.DataListBean.TimeListBean item : selectedDataPackage) {
            if (Integer.valueOf(item.getWeekNum()) == 6 || Integer.valueOf(item.getWeekNum()) == 0) {
                selectedWeekendNum++;
            } else {
                selectedNormalDayNum++;
            }
        }
        Log.e("AAA", "selectedNormalDayNum | selectedWeekendNum = " + selectedNormalDayNum + " " + selectedWeekendNum);

        //3. 统计优惠券还剩多少
        int leftLessonNormalNum = 0, leftLessonWeekNum = 0, leftLessonCommonNum = 0;
        // Weekday picks use weekday coupons first and overflow into common ones, and weekend picks
        // do the same with weekend coupons. Example: normal 2, weekend 1, common 3, with 3 weekday
        // and 2 weekend slots picked. Normal left is 0 and common becomes 3-1=2; weekend left is 0
        // and common becomes 2-1=1. A further weekend tap then sees 0+1, so it passes this check.
        if (selectedNormalDayNum <= Integer.valueOf(packageData.getLessonNormalNum())) {
            leftLessonNormalNum = Integer.valueOf(packageData.getLessonNormalNum()) - selectedNormalDayNum;
            leftLessonCommonNum = Integer.valueOf(packageData.getLessonCommonNum());
        } else {
            leftLessonNormalNum = 0;
            leftLessonCommonNum = Integer.valueOf(packageData.getLessonCommonNum())
                    - (selectedNormalDayNum - Integer.valueOf(packageData.getLessonNormalNum()));
        }

        if (selectedWeekendNum <= Integer.valueOf(packageData.getLessonWeekNum())) {
            leftLessonWeekNum = Integer.valueOf(packageData.getLessonWeekNum()) - selectedWeekendNum;
        } else {
            leftLessonWeekNum = 0;
            leftLessonCommonNum -= (selectedWeekendNum - Integer.valueOf(packageData.getLessonWeekNum()));
        }

        Log.e("AAA", "leftLessonNormalNum | leftLessonWeekNum | leftLessonCommonNum = " + leftLessonNormalNum + " " + leftLessonWeekNum + " " + leftLessonCommonNum);

        // 4. 根据自己的类型，来判断是否可以继续选
        OrderListPackageBean.DataBean.DataListBean.TimeListBean item = packageDataArr[index].getDataList().getTimeList().get(position);
        // The tapped slot's own day type decides which pool, its own coupons plus the common ones,
        // must still have coupons left.
        if (Integer.valueOf(item.getWeekNum()) == 6 || Integer.valueOf(item.getWeekNum()) == 0) {
            //如果是周末，判断周末券是否可以继续选择
            if (leftLessonWeekNum + leftLessonCommonNum == 0) {
                mTip = getString(R.string.weekendCoupon_not_enough);
                return false;
            }
        } else {
            //平时券和通用券是否可以继续选择
            if (leftLessonNormalNum + leftLessonCommonNum == 0) {
                mTip = getString(R.string.normalCoupon_not_enough);
                return false;
            }
        }

        // 5. 最后再通过基本规则判断一下
        int dayLimit = Integer.valueOf(packageData.getDayLimit());
        int weekendLimit = Integer.valueOf(packageData.getWeekendLimit());
        int weekLimit = Integer.valueOf(packageData.getWeekLimit());
        return satisfyOrderRules(dayLimit, weekendLimit, weekLimit, index, position);
    }

    @Subscribe
    public void onEvent(NewOrderDataEvent event) {
        Log.e("AAA", "onEvent(): NewOrderDataEvent: " + event.getIndex());
        // A page reporting its data replaces that tab's slot data and starts a fresh, empty
        // selection list, so old positions are dropped rather than pointing into a changed time
        // list; other tabs are left untouched.
        int i = event.getIndex();
        if (event.getPayType() == 1) {
            periodDataArr[i] = event.getPeriodData();
        } else {
            packageDataArr[i] = event.getPackageData();
        }
        selectedIndexArr[i] = new ArrayList<>();
    }

    @Subscribe
    public void onEvent(OrderClickEvent event) {
        // Tapping a selected slot deselects it without any rule check. Tapping an unselected slot
        // runs the active plan's rules first, then either selects it and may show a near-term
        // warning, or shows mTip. In both cases the confirm button and the count are refreshed
        // afterwards.
        int index = event.getIndex();
        int position = event.getPosition();
        SmoothCheckBox checkBox = event.getCheckBox();
        Log.e("AAA", "index | position = " + index + " " + position);

        if (isItemSelected(index, position)) {
            setItemSelected(index, position, checkBox, false);
        } else {
            //物品的选取规则

            boolean satisfy = false;
            if (payType == 1) {
                satisfy = satisfyPeriodOrderRules(index, position);
            } else {
                satisfy = satisfyPackageOrderRules(index, position);
            }

            if (satisfy) {
                setItemSelected(index, position, checkBox, true);
                showOrderPrompt(index, position);
            } else {
                Tip.showShort(mTip);
            }
        }

        // Same decision as initConfirmView, so the button follows every change in selection and
        // the current time.
        if (isTimeOk()) {
            if (getSelectedNum(-1) > 0) {
                setConfirmEnableAndText(true, getString(R.string.confirm_order));
            } else {
                setConfirmEnableAndText(false, getString(R.string.confirm_order));
            }
        } else {
            String tipText = "每日" + " " + startTime + "-" + endTime + " 才能预约";
            setConfirmEnableAndText(false, tipText);
        }
        setOrderCount();
    }

    //处理关闭Activity的事件
    @Subscribe
    public void onEvent(FinishActivityEvent event) {
        // The activity finishes only when the event lists its class.
        if (event.contains(this.getClass())) {
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The period plan shows the count plus the summed slot prices, while the package plan shows
     * only the count. Prices are parsed from text, so two slots priced "120" and "150" show a
     * total of 270. getSelectedDataPeriod sorts each tab's stored selection list as a side effect.
     */
    private void setOrderCount() {
        String msg;
        int num = getSelectedNum(-1);
        if (num == 0) {
            msg = "已选择 0 节课";
        } else {
            if (payType == 1) {
                ArrayList<OrderListPeriodBean.DataBean.DataListBean.TimeListBean> selectedData = getSelectedDataPeriod();
                int money = 0;
                for (OrderListPeriodBean.DataBean.DataListBean.TimeListBean item : selectedData) {
                    money += Integer.valueOf(item.getPrice());
                }
                msg = "已选择 " + num + " 节课，共 \uffe5" + money;
            } else {
                msg = "已选择 " + num + " 节课";
            }
        }
        orderCount.setText(msg);
    }

    /**
     * Enabled and disabled states use different text and background colours; a null text leaves
     * the current label unchanged.
     */
    private void setConfirmEnableAndText(boolean isEnable, String text) {
        if (isEnable) {
            order_confirm.setEnabled(true);
            order_confirm.setTextColor(getResources().getColor(R.color.black));
            order_confirm.setBackgroundColor(getResources().getColor(R.color.theme_yellow));
        } else {
            order_confirm.setEnabled(false);
            order_confirm.setTextColor(getResources().getColor(R.color.white));
            order_confirm.setBackgroundColor(getResources().getColor(R.color.hint_gray));
        }

        if (text != null) {
            order_confirm.setText(text);
        }
    }

    /**
     * Parses the slot's date2 and start time as "yyyyMMdd HH:mm" and takes the seconds until it
     * starts. Period plan: a start 20 hours away is 72000 seconds, which lies strictly between
     * 43200 and 86400, so the fee warning appears; a start 6 hours away (21600) gets none. Package
     * plan: anything under 86400 seconds warns, including a negative value for a start already
     * past. A parse failure is printed and no dialog is shown.
     */
    private void showOrderPrompt(int index, int position) {
        if (orderPromptFlag) {
            return;
        }
        // 周期制：预约12小时以上、24小时以内的课程时，提示取消预约会扣费
        // 套餐：预约24小时以内的课程时，提示取消后24小时内无法再次预约
        DateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm");

        if (payType == 1) {
            OrderListPeriodBean.DataBean.DataListBean.TimeListBean item = periodDataArr[index].getDataList().getTimeList().get(position);
            String startTime = item.getDate2() + " " + item.getStart();
            try {
                Date date = df.parse(startTime);
                long seconds = (date.getTime() - System.currentTimeMillis()) / 1000;
                if (seconds > HALF_DAY_SECONDS && seconds < DAY_SECONDS) {
                    orderPromptFlag = true;
                    SimpleDateFormat sdf = new SimpleDateFormat("M月d日 ");
                    String msg = sdf.format(date) + item.getStart() + "-" + item.getEnd() + " 的课程取消预约会扣除30%的费用。";
                    showDialog_1("", msg);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            OrderListPackageBean.DataBean.DataListBean.TimeListBean item = packageDataArr[index].getDataList().getTimeList().get(position);
            String startTime = item.getDate2() + " " + item.getStart();
            try {
                Date date = df.parse(startTime);
                long seconds = (date.getTime() - System.currentTimeMillis()) / 1000;
                if (seconds < DAY_SECONDS) {
                    orderPromptFlag = true;
                    String msg = "由于你预约了24小时内的课程，如果你取消该预约，那么你在24小时之内无法再次预约。";
                    showDialog_1("", msg);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty title falls back to "提醒", and the dialog has a single "确定" button.
     */
    private void showDialog_1(String title, String content) {
        DialogUtils.showDialog(this, TextUtils.isEmpty(title) ? "提醒" : title, content, "确定", "", new DialogUtils.DialogCallback());
    }

    //库存不足时，需要重新选择部分课程
    private void handleInventoryNotEnough(int errCode, String errMsg, String errInfo) {
        Log.e("AAA", "handleInventoryNotEnough(): " + errCode + " " + errMsg + " " + errInfo);
        // errInfo is parsed into entries of the form "date:timeField". With no entries, the whole
        // list is reloaded. Otherwise each entry's date is matched against dateList to find its
        // tab. Example: an entry "D:T" whose D equals dateList.get(2) adds T to indexArr[2], so
        // tab 2 is refreshed, its picks are cleared, and its time range is listed in the dialog.
        InventoryNotEnoughBean inve = InventoryNotEnoughBean.fromJson(errInfo);
        //data 每项格式为 "日期:时段"
        if (inve.data.length == 0) {
            Tip.show(errMsg + "，请重新选择");
            getOrderList();
        } else {
            List<String> indexArr[] = new ArrayList[TAB_MAX_LEN];
            for (int i = 0; i < TAB_MAX_LEN; i++) {
                indexArr[i] = new ArrayList<>();
            }

            for (String s : inve.data) {
                // An entry without a colon makes tmpArr[1] throw ArrayIndexOutOfBoundsException.
                String[] tmpArr = s.split(":");
                String date = tmpArr[0];
                String timeField = tmpArr[1];
                for (int i = 0; i < dateList.size(); i++) {
                    if (date.equals(dateList.get(i))) {
                        indexArr[i].add(timeField);
                    }
                }
            }

            List<String> timeData = new ArrayList<>();
            for (int i = 0; i < TAB_MAX_LEN; i++) {
                if (indexArr[i].size() > 0) {
                    // The refresh is posted before the local picks are cleared, and the time
                    // ranges are looked up in the tab's current slot data, which stays in place
                    // until the page reports new data.
                    Utils.postEvent(new RefreshDataEvent(i, courseId));
                    clearSelectedItem(i);
                    for (String timeField : indexArr[i]) {
                        timeData.add(getStartEndTime(i, timeField));
                    }
                }
            }
            setOrderCount();
            initConfirmView();

            StringBuilder sb = new StringBuilder();
            for (String s : timeData) {
                sb.append("\n").append(s);
            }

            showDialog_1("请重新选择", errMsg + "：" + sb.toString());
        }
    }

    /**
     * Returns the first slot in tab i whose timeField matches, formatted as "date start-end"; when
     * nothing matches it returns an empty string, which still adds an empty line to the dialog.
     */
    private String getStartEndTime(int i, String timeField) {
        if (payType == 1) {
            List<OrderListPeriodBean.DataBean.DataListBean.TimeListBean> list = periodDataArr[i].getDataList().getTimeList();
            for (OrderListPeriodBean.DataBean.DataListBean.TimeListBean item : list) {
                if (timeField.equals(item.getTimeField())) {
                    return item.getDate() + " " + item.getStart() + "-" + item.getEnd();
                }
            }
        } else {
            List<OrderListPackageBean.DataBean.DataListBean.TimeListBean> list = packageDataArr[i].getDataList().getTimeList();
            for (OrderListPackageBean.DataBean.DataListBean.TimeListBean item : list) {
                if (timeField.equals(item.getTimeField())) {
                    return item.getDate() + " " + item.getStart() + "-" + item.getEnd();
                }
            }
        }

        return "";
    }
}
