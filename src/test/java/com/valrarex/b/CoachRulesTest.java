/*
 * Robolectric tests that run the student app against the stub server to check the rules for
 * booking, payment, coupons and rating. Each test starts with a student signed in at a fixed
 * position, the home activity running and a default address given. Tests set up state directly on
 * the current BRoutes and BCoachRoutes objects before or between UI steps, such as adding classes,
 * ageing orders or giving coupons. They then order tomorrow's slot 2 through CoachJobsTest helpers
 * and check toasts, dialogs, views and the stub server's own records. idleUntil lets the main
 * looper run until the asynchronous responses have arrived.
 */
package com.valrarex.b;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valrarex.R;
import com.valrarex.activity.CoachDetailActivity;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.MainActivity;
import com.valrarex.activity.TimeTableActivity;
import com.valrarex.data.LocalStorage;
import com.valrarex.model.Coach;
import com.valrarex.model.Order;
import com.valrarex.model.User;
import com.valrarex.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.BCoachRoutes;
import stubserver.BRoutes;

import static com.valrarex.TestServer.idleUntil;
import static com.valrarex.b.BTestSupport.follow;
import static com.valrarex.b.BTestSupport.startHome;
import static com.valrarex.b.BTestSupport.text;
import static com.valrarex.b.CoachJobsTest.TOMORROW;
import static com.valrarex.b.CoachJobsTest.click;
import static com.valrarex.b.CoachJobsTest.confirm;
import static com.valrarex.b.CoachJobsTest.dialogWith;
import static com.valrarex.b.CoachJobsTest.loadedList;
import static com.valrarex.b.CoachJobsTest.orderTomorrowSlot2;
import static com.valrarex.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the booking, payment, coupons and rating rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoachRulesTest {

    /**
     * The stub server's record of the signed-in student; tests read its server-side balance and
     * pass it when adding classes or coupons for this student.
     */
    private BRoutes.Student student;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        // The same position HomeJobsTest expects to resolve to city 1, so the home loads a served
        // city's data.
        student = BTestSupport.signedInStudent(39.91, 116.40);
        home = startHome();
        // Done through the running home activity, before any test places an order.
        CoachJobsTest.giveDefaultAddress(home.get());
    }

    @After
    public void tearDown() {
        // Takes the home through the rest of its lifecycle; unregisterAll then undoes what the
        // CoachJobsTest helpers registered, so nothing carries into the next test.
        home.pause().stop().destroy();
        CoachJobsTest.unregisterAll();
    }

    /**
     * Taps the order's pay button, waits until the order activity has requested a new activity,
     * then follows it; the helper assumes that activity is a FragmentHostingActivity hosting the
     * pay screen.
     */
    private FragmentHostingActivity payScreen(FragmentHostingActivity order) {
        click(order.findViewById(R.id.do_pay));
        idleUntil(() -> org.robolectric.Shadows.shadowOf(order).peekNextStartedActivity() != null);
        return follow(order, FragmentHostingActivity.class);
    }

    /** The coach of the order's first class. */
    private static int coachOf(FragmentHostingActivity order) {
        // Adapter positions count header views, so getHeaderViewsCount() is the index of the first
        // curriculum entry.
        android.widget.ListView list = (android.widget.ListView) order.findViewById(R.id.list_view);
        // The entry's cid string is parsed as the coach's uid; a non-numeric cid would throw
        // NumberFormatException.
        return Integer.parseInt(((Order.CurriculumEntity) list.getAdapter().getItem(list.getHeaderViewsCount())).getCid());
    }

    /** The coach's own time table (type 3), as the coach's page opens it. */
    private static ActivityController<TimeTableActivity> coachTable(int uid) {
        Coach coach = new Coach();
        coach.setUid(uid);
        // The table reads the coach from LocalStorage, so the coach must be saved before the
        // activity is built.
        LocalStorage.saveCurrentCoach(coach);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeTableActivity.class).putExtra("type", 3);
        // setup() runs create, start and resume, so the table begins loading its slots at once.
        return Robolectric.buildActivity(TimeTableActivity.class, intent).setup();
    }

    /** Tomorrow's slot 2 in the time table. */
    private static String tomorrowSlot2(TimeTableActivity table) {
        // The second row of tomorrow's column holds slot 2; a free slot shows a price starting
        // with "¥", while a reserved one shows a reserved label.
        return ((TextView) CoachJobsTest.tomorrow(table).findViewById(R.id.second_row).findViewById(R.id.entity_text))
                .getText().toString();
    }

    /** A coach's slot held by another order shows as reserved, and a slot taken meanwhile is refused. */
    @Test
    public void takenSlotsAreRefused() throws Exception {
        // Another student is needed so that the bookings below belong to someone other than the
        // signed-in student.
        BRoutes.Student other = BRoutes.current().addStudent("13800009999", "别人", "d2");
        // Coach 503 is booked before its table is opened, so that table should already show the
        // slot as reserved.
        BCoachRoutes.current().addClass(other, 503, 1);
        TimeTableActivity table = coachTable(504).get();
        CoachJobsTest.pickTomorrowSlot2(table);
        // Coach 504's slot is taken after it was picked but before the order is confirmed, so only
        // the server can refuse it when the order is placed.
        BCoachRoutes.current().addClass(other, 504, 1);
        tap(table, R.id.button);
        FragmentHostingActivity order = follow(table, FragmentHostingActivity.class);
        idleUntil(() -> text(order, R.id.empty_text).equals("该时间段已被预约，请重新选择"));

        // A fresh table for coach 503 checks that the earlier booking is displayed as reserved.
        assertEquals("已预约", tomorrowSlot2(coachTable(503).get()));
    }

    /** Back from another screen, the coach's table refreshes again: a slot taken meanwhile shows as reserved. */
    @Test
    public void theTableRefreshesAgainAfterAnotherScreen() throws Exception {
        ActivityController<TimeTableActivity> table = coachTable(507);
        // Waits for the price label, which shows the first load found the slot free.
        idleUntil(() -> tomorrowSlot2(table.get()).startsWith("¥"));
        // Pause and resume stand for leaving to another screen and coming back.
        table.pause().resume();
        BCoachRoutes.current().addClass(BRoutes.current().addStudent("13800009998", "别人", "d3"), 507, 1);
        // Advances the main looper's clock by five seconds, so any delayed refresh the table
        // posted can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(() -> "已预约".equals(tomorrowSlot2(table.get())));
    }

    /** A coach the server doesn't know: his page says so and shows no endless progress. */
    @Test
    public void anUnknownCoachSaysSo() throws Exception {
        // Uid 999 is one the stub server does not know.
        CoachDetailActivity.start(home.get(), 999);
        CoachDetailActivity detail = follow(home.get(), CoachDetailActivity.class);
        idleUntil(() -> ShadowToast.showedToast("教练不存在"));
        // The progress view must be hidden once the error toast is shown.
        assertFalse(detail.findViewById(R.id.progress_view).isShown());
    }

    /** The wallet needs the balance; WeChat unpaid pays nothing; Alipay paid leaves the wallet alone. */
    @Test
    public void onlyAPaidPaymentCountsAndOnlyTheWalletDrops() throws Exception {
        User user = LocalStorage.getCurrentUser();
        // A local balance of 50 is below the 120.00 order amount seen in expiredCouponRefused, so
        // the wallet payment must be refused.
        user.setAmount(50);
        LocalStorage.saveCurrentUser(user);
        FragmentHostingActivity pay = payScreen(orderTomorrowSlot2(home.get()));
        tap(pay.findViewById(R.id.do_pay));
        assertNotNull(dialogWith("您的钱包余额不足"));

        // Selecting the we_chat option and paying opens WXPayEntryActivity, which reports the
        // payment as cancelled here.
        tap(pay.findViewById(R.id.we_chat));
        tap(pay.findViewById(R.id.do_pay));
        follow(pay, WXPayEntryActivity.class);
        idleUntil(() -> ShadowToast.showedToast("支付已取消"));
        // A cancelled payment must not produce the success dialog.
        assertNull(dialogWith("您已成功支付该订单"));

        tap(pay.findViewById(R.id.alipay));
        // Sets the result the stubbed PayTask returns next; the success dialog that follows shows
        // the app treats it as paid.
        PayTask.setNextResult("9000");
        tap(pay.findViewById(R.id.do_pay));
        confirm("您已成功支付该订单");
        // The local wallet stays at 50 after paying through the other method.
        assertEquals(50, LocalStorage.getCurrentUser().getAmount(), 0.001);
        // The server-side balance is checked as well, so a deduction on either side would fail the
        // test.
        assertEquals(200, student.amount, 0.001);
    }

    /** Leaving the pay screen by the title's back arrow cancels its order, not one made meanwhile: its slot is free again. */
    @Test
    public void cancelFreesTheSlot() throws Exception {
        FragmentHostingActivity order = orderTomorrowSlot2(home.get());
        // The coach is read before leaving the order screen, so the slot can be checked after
        // cancelling.
        int coach = coachOf(order);
        FragmentHostingActivity pay = payScreen(order);
        // A second order for the same slot is made while the pay screen is open; it must survive
        // the cancel.
        int other = coachOf(orderTomorrowSlot2(home.get()));
        // The title's left button is held in a private field, so it is read by reflection.
        tap((TextView) org.robolectric.util.ReflectionHelpers.getField(pay.getAppTitle(), "leftButton"));
        confirm("是否确认取消支付");
        idleUntil(pay::isFinishing);
        // The first order's slot is free again, while the order made meanwhile still holds its
        // coach's slot.
        assertFalse(BCoachRoutes.current().reserved(coach, TOMORROW, 2));
        assertTrue(BCoachRoutes.current().reserved(other, TOMORROW, 2));
    }

    /** An order left unpaid for the app's 5 minutes is cancelled by the system: paying is refused, its slot free. */
    @Test
    public void anOrderUnpaidForFiveMinutesLapses() throws Exception {
        FragmentHostingActivity order = orderTomorrowSlot2(home.get());
        // Ages the pending orders by five, so the next pay request finds this order lapsed.
        BCoachRoutes.current().ageOrders(5);
        click(order.findViewById(R.id.do_pay));
        idleUntil(() -> ShadowToast.showedToast("订单不存在或已失效"));
        // The order activity is still alive, so its list still gives the coach, whose fresh table
        // must show the slot free again with a price.
        String slot = tomorrowSlot2(coachTable(coachOf(order)).get());
        assertTrue(slot, slot.startsWith("¥"));
    }

    /** An expired coupon picked for the order is refused; the amount stays. */
    @Test
    public void expiredCouponRefused() throws Exception {
        // This coupon is given with offsets that make it expired, as its name says.
        BCoachRoutes.current().giveCoupon(student, 20, "过期券", -10, -1);
        BCoachRoutes.current().giveCoupon(student, 30, "可用券", 0, 5);
        FragmentHostingActivity order = orderTomorrowSlot2(home.get());
        tap(CoachJobsTest.footerRow(order, R.id.coupon_item));
        FragmentHostingActivity coupons = follow(order, FragmentHostingActivity.class);
        // Waits for both coupons to be listed, then picks row 0; the refusal toast shows this is
        // the expired coupon.
        loadedList(coupons, 2).performItemClick(null, 0, 0);
        idleUntil(() -> ShadowToast.showedToast("优惠券不可用"));
        // The order still shows the full 120.00, so the refused coupon took nothing off.
        assertEquals("¥120.00", text(order, R.id.pay_amount));
    }

    /** A rating needs its text; a class still to come has nothing to rate. */
    @Test
    public void ratingNeedsTextAndAClassHad() throws Exception {
        // A class with coach 505 at offset 3 and one with coach 506 at offset -1: one still to
        // come and one already had.
        BCoachRoutes.current().addClass(student, 505, 3);
        BCoachRoutes.current().addClass(student, 506, -1);
        tap(home.get().findViewById(R.id.my_appointment));
        FragmentHostingActivity host = follow(home.get(), FragmentHostingActivity.class);
        android.widget.ListView list = loadedList(host, 2);
        // Row 0, the class still to come, hides its comment button.
        assertEquals(android.view.View.GONE, list.getChildAt(0).findViewById(R.id.comment_button).getVisibility());
        tap(list.getChildAt(1).findViewById(R.id.comment_button));
        FragmentHostingActivity comment = follow(host, FragmentHostingActivity.class);
        // Submitting with no text must only raise a toast.
        click(comment.findViewById(R.id.submit));
        assertEquals("请输入你的评价", ShadowToast.getTextOfLatestToast());
        // The server keeps no comment for coach 506.
        assertTrue(BCoachRoutes.current().comments(506).isEmpty());
    }
}
