/*
 * Runs gen B student flows from MainActivity against BRoutes and BCoachRoutes: browsing coaches,
 * booking tomorrow's slot, paying from the wallet, using a coupon, and dropping and rating a
 * class. setUp signs in a new student near Beijing for each test and waits for the home's answers
 * before storing a default address. tearDown destroys the home and empties the de.greenrobot bus.
 * Static helpers follow started intents, wait on lists and dialogs, and book slot 2 of tomorrow.
 * Slots booked by one test can still be held when another runs.
 */
package com.valrarex.b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.CoachDetailActivity;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.MainActivity;
import com.valrarex.activity.TimeTableActivity;
import com.valrarex.data.LocalStorage;
import com.valrarex.model.Order;
import com.valrarex.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import stubserver.BCoachRoutes;
import stubserver.BRoutes;

import static com.valrarex.TestServer.idleUntil;
import static com.valrarex.TestServer.tap;
import static com.valrarex.b.BTestSupport.follow;
import static com.valrarex.b.BTestSupport.startHome;
import static com.valrarex.b.BTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gen B's coaches, booking, payment, coupons, courses and rating, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class CoachJobsTest {

    /**
     * Tomorrow as one int of its year, month and day digits in that order, the form
     * BCoachRoutes.reserved is given.
     */
    static final int TOMORROW = Integer.parseInt(LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("yyyyMMdd")));

    /**
     * Each test's student; the server changes its amount as the wallet is used.
     */
    BRoutes.Student student;
    ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        student = BTestSupport.signedInStudent(39.91, 116.40);
        home = startHome();
        giveDefaultAddress(home.get());
    }

    /** After the home's answers (a late one would reach the next test's home): a default pick-up address. */
    static void giveDefaultAddress(MainActivity home) {
        // City 1 and three banners mark the home's answers as arrived, so the user read next
        // already carries what the home stored.
        idleUntil(() -> LocalStorage.getCurrentUser().getCity() == 1);
        ViewPager banners = (ViewPager) home.findViewById(R.id.view_pager);
        idleUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3);
        User user = LocalStorage.getCurrentUser();
        User.AddressEntity address = new User.AddressEntity();
        address.setId(7);
        address.setAddress("北京市东城区1号");
        user.setDefaultAdress(address);
        LocalStorage.saveCurrentUser(user);
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
        unregisterAll();
    }

    /** The screens left open (orders, time tables, pay) leave the static bus of gen B. */
    static void unregisterAll() {
        de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
        java.util.Map<Object, ?> subscribers = org.robolectric.util.ReflectionHelpers.getField(bus, "typesBySubscriber");
        // The keys are copied first because unregister removes entries from the map being walked.
        for (Object subscriber : new java.util.ArrayList<>(subscribers.keySet())) {
            bus.unregister(subscriber);
        }
    }

    static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) d.findViewById(android.R.id.message);
            // Only showing dialogs with a message view whose text contains the given text count.
            // The first match is returned, or null if none matches.
            if (d.isShowing() && message != null && message.getText().toString().contains(text)) {
                return d;
            }
        }
        return null;
    }

    static void confirm(String text) {
        idleUntil(() -> dialogWith(text) != null);
        ((AlertDialog) dialogWith(text)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the button's work runs before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent lastStarted(Activity a) {
        Intent last = null;
        // Drains the whole queue of started intents and returns the last one, or null if none was
        // started.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            last = i;
        }
        return last;
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A row of the order's footer, after a person's swipe to the list's end (the list laid out again
     * at the screen's size first: loadedList lays it out taller).
     */
    static View footerRow(FragmentHostingActivity order, int id) {
        ListView list = (ListView) order.findViewById(R.id.list_view);
        // Lays the list out again, undoing loadedList's 2000-tall layout.
        list.requestLayout();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Selecting the last row scrolls the list to its end, so the footer's rows are laid out
        // and findViewById can reach them.
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return order.findViewById(id);
    }

    static ListView loadedList(Activity a, int count) {
        ListView list = (ListView) a.findViewById(R.id.list_view);
        // Counts only data rows, leaving out header and footer views.
        idleUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
        // An exact 480 × 2000 layout turns rows into child views, so
        // getChildAt(getHeaderViewsCount()) is the first data row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** The tile's time table (type 1): slot 2 of tomorrow picked and confirmed; the order screen (104). */
    static FragmentHostingActivity orderTomorrowSlot2(MainActivity home) {
        tap(home.findViewById(R.id.fast_appointment));
        TimeTableActivity table = follow(home, TimeTableActivity.class);
        pickTomorrowSlot2(table);
        tap(table, R.id.button);
        FragmentHostingActivity order = follow(table, FragmentHostingActivity.class);
        loadedList(order, 1);
        return order;
    }

    /** Tomorrow's column of the time table, once loaded. */
    static View tomorrow(TimeTableActivity table) {
        RecyclerView grid = (RecyclerView) table.findViewById(R.id.recycler_view);
        // Position 1 of the grid is tomorrow's column. The wait lasts until its view holder has
        // been laid out.
        idleUntil(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(1) != null);
        return grid.findViewHolderForAdapterPosition(1).itemView;
    }

    static void pickTomorrowSlot2(TimeTableActivity table) {
        tap(tomorrow(table).findViewById(R.id.second_row));
    }

    /** The coach tile lists the city's coaches (a page of 10); a tap opens the coach, whose slot's order row shows the coach's head. */
    @Test
    public void browseCoachesAndOpenOne() throws Exception {
        tap(home.get().findViewById(R.id.coach_appointment));
        FragmentHostingActivity host = follow(home.get(), FragmentHostingActivity.class);
        // The first page holds 10 coaches.
        ListView coaches = loadedList(host, 10);
        coaches.performItemClick(null, 0, 0);
        CoachDetailActivity detail = follow(host, CoachDetailActivity.class);
        idleUntil(() -> text(detail, R.id.name).equals(LocalStorage.getCurrentCoach().getName()));
        assertTrue(text(detail, R.id.teaching_hours).contains(LocalStorage.getCurrentCoach().getClass_hour()));
        tap(detail.findViewById(R.id.god_damn_button));
        TimeTableActivity table = follow(detail, TimeTableActivity.class);
        // The table opened from a coach carries type 3.
        assertEquals(3, table.getIntent().getIntExtra("type", 0));
        tap(tomorrow(table).findViewById(R.id.third_row)); // slot 3: this coach's slot 2 may be held by another test's order
        tap(table, R.id.button);
        ListView orders = loadedList(follow(table, FragmentHostingActivity.class), 1);
        assertEquals(48, orders.getChildAt(orders.getHeaderViewsCount()).findViewById(R.id.avatar).getHeight());
    }

    /** A picked slot becomes an order with a coach of the city; the slot is reserved; its row shows its day. */
    @Test
    public void bookSlotAndCreateOrder() throws Exception {
        FragmentHostingActivity order = orderTomorrowSlot2(home.get());
        // One slot costs ¥120.00.
        assertEquals("¥120.00", text(order, R.id.pay_amount));
        ListView list = (ListView) order.findViewById(R.id.list_view);
        String day = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM-dd"));
        TextView time = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.time_only);
        assertTrue(time.getText().toString(), time.getText().toString().startsWith(day));
        assertFalse(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.rating_bar).isShown()); // only the time
        // The coach's id is read from the row's item as text. The server must hold that coach's
        // slot 2 of tomorrow as reserved.
        int coach = Integer.parseInt(((Order.CurriculumEntity) list.getAdapter().getItem(list.getHeaderViewsCount())).getCid());
        assertTrue(BCoachRoutes.current().reserved(coach, TOMORROW, 2));
    }

    /** The wallet pays the order; the balance drops on the server and on the device. */
    @Test
    public void payOrderByWallet() throws Exception {
        FragmentHostingActivity order = orderTomorrowSlot2(home.get());
        click(order.findViewById(R.id.do_pay));
        idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        FragmentHostingActivity pay = follow(order, FragmentHostingActivity.class);
        // The pay screen shows the amount with one decimal.
        assertEquals("¥120.0", text(pay, R.id.amount));
        tap(pay.findViewById(R.id.do_pay));
        confirm("您已成功支付该订单");
        // The student's 200 less 120 leaves 80, both on the server and in the stored user.
        assertEquals(80, student.amount, 0.001);
        assertEquals(80, LocalStorage.getCurrentUser().getAmount(), 0.001);
        assertEquals(MainActivity.class.getName(), lastStarted(pay).getComponent().getClassName());
    }

    /** A coupon picked from the order's coupon row lowers the amount to pay. */
    @Test
    public void couponReachesTheOrder() throws Exception {
        // A 30 coupon: the order drops from 120 to 90.
        BCoachRoutes.current().giveCoupon(student, 30, "新学员立减券", -1, 30);
        FragmentHostingActivity order = orderTomorrowSlot2(home.get());
        tap(footerRow(order, R.id.coupon_item));
        FragmentHostingActivity coupons = follow(order, FragmentHostingActivity.class);
        loadedList(coupons, 1).performItemClick(null, 0, 0);
        assertTrue(coupons.isFinishing());
        idleUntil(() -> text(order, R.id.pay_amount).equals("¥90.00"));
        assertTrue(text(order, R.id.coupon).contains("新学员立减券"));
    }

    /** My courses (drawer) lists the booked class; dropping it frees it and refunds it. */
    @Test
    public void myCoursesAndDropClass() throws Exception {
        // Class 501 is added for the student with status 2; the first item of the home's list
        // opens My courses.
        int course = BCoachRoutes.current().addClass(student, 501, 2);
        ((ListView) home.get().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        FragmentHostingActivity host = follow(home.get(), FragmentHostingActivity.class);
        ListView list = loadedList(host, 1);
        assertEquals(48, list.getChildAt(0).findViewById(R.id.avatar).getHeight());
        click(list.getChildAt(0).findViewById(R.id.drop_class));
        confirm("是否确认退课");
        // A second dialog reports the refund to the wallet.
        idleUntil(() -> dialogWith("已退回钱包") != null);
        // The dropped class has status −1 and the wallet gets 105 back: 200 + 105.
        assertEquals(-1, BCoachRoutes.current().courseStatus(course));
        assertEquals(200 + 105, student.amount, 0.001);
    }

    /** A class had is rated from my courses (123): rate, tag, text reach the coach. */
    @Test
    public void rateCoachAfterClass() throws Exception {
        // Class 502 is added with status −1, which the test expects to offer rating.
        BCoachRoutes.current().addClass(student, 502, -1);
        tap(home.get().findViewById(R.id.my_appointment));
        FragmentHostingActivity host = follow(home.get(), FragmentHostingActivity.class);
        tap(loadedList(host, 1).getChildAt(0).findViewById(R.id.comment_button));
        FragmentHostingActivity comment = follow(host, FragmentHostingActivity.class);
        ViewGroup tags = (ViewGroup) comment.findViewById(R.id.tag_group);
        // Waits for all six tags to load before picking the first.
        idleUntil(() -> tags.getChildCount() == 6);
        click(tags.getChildAt(0));
        ((RatingBar) comment.findViewById(R.id.big_rating_bar)).setRating(4);
        ((EditText) comment.findViewById(R.id.comment)).setText("讲解很清楚");
        TestServer.tap(comment.findViewById(R.id.submit));
        // Drains the submit's work, then waits for the screen to finish.
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(comment::isFinishing);
        // The first comment stored for coach 502 holds the text and the rating of 4.
        assertEquals("讲解很清楚", BCoachRoutes.current().comments(502).get(0).get("content"));
        assertEquals(4.0, (Double) BCoachRoutes.current().comments(502).get(0).get("rate"), 0.001);
    }
}
