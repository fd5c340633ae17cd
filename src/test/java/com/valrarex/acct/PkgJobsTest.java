/*
 * Drives the package, coupon, progress, practice and voucher screens end to end against the stub
 * server. Each test signs in its own phone number, so coupons and lesson counts on the server
 * don't mix between tests. The static helpers are shared. coupon writes straight into the server's
 * state, packageDetail walks from Home to the first package's detail, and list waits until a
 * RecyclerView holds a given number of items. PkgRulesTest reuses coupon, so the amounts set here
 * fix the fees both classes expect.
 */
package com.valrarex.acct;

import static com.valrarex.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.HomeActivity;
import com.valrarex.activity.LessonActivity;
import com.valrarex.activity.PackageCommitActivity;
import com.valrarex.data.LocalStorage;
import com.valrarex.fragment.ActionResultFragment;
import com.valrarex.fragment.CouponFragment;
import com.valrarex.fragment.PackageDetailFragment;
import com.valrarex.fragment.PackageFragment;
import com.valrarex.fragment.PaymentFragment;
import com.valrarex.fragment.PeriodCouponFragment;
import com.valrarex.fragment.StudyProgressDetailFragment;
import com.valrarex.fragment.StudyProgressFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import stubserver.APkgRoutes;
import stubserver.AState;
import stubserver.StubServer;

/** Packages, buying one, study progress, theory practice, coupons, vouchers. */
@RunWith(RobolectricTestRunner.class)
public class PkgJobsTest {

    /**
     * Set in setUp from Acct. Tests read and change its state directly through server.a, both to
     * prepare coupons and profiles and to check results.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Acct.server();
    }

    /** The screens left open stay subscribed: the next test gets a new bus. */
    @After
    public void tearDown() {
        // Set by reflection because the field is private and static. With it null, the next
        // EventBus.getDefault builds a fresh bus with no subscribers.
        org.robolectric.util.ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** A package coupon of a user, as the server keeps it. */
    static AState.Coupon coupon(StubServer server, String phone, int money) {
        // Added to the server's list before any screen opens, so the order screen finds it when it
        // asks for the user's coupons.
        AState.Coupon c = new AState.Coupon();
        // The id is derived from the amount: a 500 coupon gets "9500". Two coupons of one user
        // only share an id when their amounts match.
        c.couponId = "" + (9000 + money);
        c.phone = phone;
        c.type = 2;
        c.money = money;
        c.name = "套餐优惠券";
        // Expires 30 days after the day the test runs, written as ISO text, so the coupon is valid
        // whenever the suite runs.
        c.expire = LocalDate.now().plusDays(30).toString();
        server.a.coupons.add(c);
        return c;
    }

    /** Home's package tile (no package bought) -> the city's packages -> the first one's detail. */
    static FragmentHostingActivity packageDetail(HomeActivity home) {
        tap(home, R.id.package1);
        FragmentHostingActivity list = Acct.hosted(home, PackageFragment.class);
        ListView packages = (ListView) list.findViewById(R.id.lv_package);
        // The list fills only after the server answers. Two packages are expected, and the first
        // reads as the C1 class at 3980.
        TestServer.idleUntil(() -> packages.getAdapter().getCount() == 2);
        assertEquals("C1 普通班  ￥3980", packages.getAdapter().getItem(0));
        // performItemClick with a null view fires the list's item listener for position 0, the
        // first package.
        packages.performItemClick(null, 0, 0);
        return Acct.hosted(list, PackageDetailFragment.class);
    }

    /**
     * T is inferred from the caller's assignment and the cast is unchecked, so a wrong T fails
     * only where the list is used. The wait needs an adapter holding exactly count items, so a
     * list still loading, or holding more, never passes.
     */
    static <T extends RecyclerView> T list(android.app.Activity screen, int id, int count) {
        @SuppressWarnings("unchecked") T list = (T) screen.findViewById(id);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void packageListOpensTheDetailWithItsFees() {
        Acct.signIn("13800000101");
        FragmentHostingActivity detail = packageDetail(Acct.home());
        ListView fees = (ListView) detail.findViewById(R.id.lv_fee_detail);
        // The fee list loads apart from the title and holds two rows for this package.
        TestServer.idleUntil(() -> fees.getAdapter().getCount() == 2);
        assertEquals("C1 普通班", ((TextView) detail.findViewById(R.id.name)).getText().toString());
    }

    /** The best package coupon is taken off; paid (the test says so) the lessons are the user's. */
    @Test
    public void buyingAPackagePaysLessTheCouponAndAddsItsLessons() {
        String phone = "13800000102";
        Acct.signIn(phone);
        Acct.completeProfile(phone);
        // A 500 coupon makes the fee 3980 − 500 = 3480, which shows the order screen took it
        // without being asked.
        AState.Coupon c = coupon(server, phone, 500);
        FragmentHostingActivity detail = packageDetail(Acct.home());
        tap(detail, R.id.sign_up_immediately);
        PackageCommitActivity commit = Acct.next(detail, PackageCommitActivity.class);
        TextView fee = (TextView) commit.findViewById(R.id.fee_info);
        TestServer.idleUntil(() -> "学费总额 ￥3480.00".equals(fee.getText().toString()));

        tap(commit, R.id.commit);
        FragmentHostingActivity pay = Acct.hosted(commit, PaymentFragment.class);
        // Set before the confirm tap so the payment call returns this answer, which the test
        // counts as paid.
        PayTask.setNextResult("9000");
        tap(pay, R.id.payment_confirm);
        // The bought package gives the profile 20 lessons. Waiting on the server's count shows the
        // purchase reached the server.
        TestServer.idleUntil(() -> server.a.profile(phone).lessonNum == 20);
        // The coupon is spent on the server, and the device stores that a package was bought.
        assertTrue(c.used && LocalStorage.hasBuyPackage());
        // the result screen names what was done: the package was bought
        FragmentHostingActivity result = Acct.hosted(pay, ActionResultFragment.class);
        // The title's text view is a field of the title view with no accessor used here, so it is
        // read by reflection.
        assertEquals("购买成功", ((TextView) org.robolectric.util.ReflectionHelpers.getField(result.getAppTitle(), "appTitle")).getText().toString());
        tap(result, R.id.back_home);
    }

    /**
     * Mine -> progress (the profile is at course 2): the current step's name in its tinted
     * layout, which says it opens the detail -> course 2's items, each with its picture.
     */
    @Test
    public void progressShowsTheStepsAndTheCourseItems() {
        String phone = "13800000103";
        Acct.signIn(phone);
        // Course 2 is set on the server before Home opens, so the progress screen loads it.
        server.a.profile(phone).schedule = 2;
        HomeActivity home = Acct.home();
        Acct.tap(home, R.id.mineTab);
        Acct.tap(home, R.id.mineProgress);
        FragmentHostingActivity progress = Acct.hosted(home, StudyProgressFragment.class);
        RecyclerView steps = list(progress, R.id.can_content_view, 9);
        // Measured and laid out by hand so view holders exist for the positions read next. Without
        // a layout, findViewHolderForAdapterPosition returns null.
        steps.measure(0, 0);
        steps.layout(0, 0, 1000, 5000);
        // Position 4 is the current step for course 2. Its name sits inside my_step_layout, and
        // only its row shows the detail link, as the hidden link of step 3 confirms.
        View current = steps.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(current.findViewById(R.id.my_step_layout), current.findViewById(R.id.my_step).getParent());
        View opens = ((ViewGroup) current.findViewById(R.id.item_myProgress_detail)).getChildAt(0);
        assertEquals("查看详情 ›", ((TextView) opens).getText().toString());
        assertTrue(opens.isShown() && !steps.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_myProgress_detail).isShown());
        current.performClick();
        FragmentHostingActivity detail = Acct.hosted(progress, StudyProgressDetailFragment.class);
        RecyclerView items = list(detail, R.id.can_content_view, 5);
        items.measure(0, 0);
        // Laid out 320 wide; the first item's picture is then expected 48 high.
        items.layout(0, 0, 320, 5000);
        assertEquals(48, items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_study_progress_image).getHeight());
    }

    /** Home -> theory practice: question 1 of course 1, a left fling brings question 2. */
    @Test
    public void lessonShowsAQuestionAndAFlingTurnsThePage() {
        HomeActivity home = Acct.home();
        Acct.tap(home, R.id.study);
        LessonActivity lesson = Acct.next(home, LessonActivity.class);
        TextView question = (TextView) lesson.findViewById(R.id.question);
        TestServer.idleUntil(() -> question.getText().toString().startsWith("1. 驾驶机动车"));
        // onFling is called directly with a down at x 600 and an up at x 250, 350 to the left, and
        // a negative x velocity. That makes a left fling, which moves to the next question.
        lesson.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 100, 0),
                MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 250, 100, 0), -2000, 0);
        TestServer.idleUntil(() -> ((TextView) lesson.findViewById(R.id.question)).getText().toString().startsWith("2. "));
        // The stored question position follows the page: question 2.
        assertEquals(2, LocalStorage.getCurrentOneId());
    }

    /** Mine -> coupons: an issued code becomes a coupon in the list. */
    @Test
    public void anIssuedCodeBecomesACoupon() {
        Acct.signIn("13800000104");
        HomeActivity home = Acct.home();
        Acct.tap(home, R.id.mineTab);
        Acct.tap(home, R.id.mineCoupon);
        FragmentHostingActivity coupons = Acct.hosted(home, CouponFragment.class);
        assertEquals("我的优惠券", ((TextView) org.robolectric.util.ReflectionHelpers.getField(coupons.getAppTitle(), "appTitle")).getText().toString());
        ((EditText) coupons.findViewById(R.id.coupon_code)).setText(APkgRoutes.of(server).issueCode(1, 30));
        Acct.tap(coupons, R.id.coupon_convert);
        // One new coupon plus two more items in the adapter makes 3.
        list(coupons, R.id.coupon_list, 1 + 2);
    }

    /** The package's coupon chosen at the order replaces the best one in the fee. */
    @Test
    public void aChosenCouponSetsTheFee() {
        String phone = "13800000105";
        Acct.signIn(phone);
        Acct.completeProfile(phone);
        // Two coupons, 500 and 200. The fee first takes the 500 off, giving 3480.
        coupon(server, phone, 500);
        coupon(server, phone, 200);
        FragmentHostingActivity detail = packageDetail(Acct.home());
        tap(detail, R.id.sign_up_immediately);
        PackageCommitActivity commit = Acct.next(detail, PackageCommitActivity.class);
        TextView fee = (TextView) commit.findViewById(R.id.fee_info);
        TestServer.idleUntil(() -> "学费总额 ￥3480.00".equals(fee.getText().toString()));
        tap(commit, R.id.rl_coupon);
        FragmentHostingActivity choose = Acct.hosted(commit, CouponFragment.class);
        // Two coupons plus two more items in the adapter.
        RecyclerView coupons = list(choose, R.id.coupon_list, 2 + 2);
        coupons.measure(0, 0);
        coupons.layout(0, 0, 1000, 5000);
        // Position 2 holds the 200 coupon. The fee becomes 3980 − 200 = 3780 at once, and the
        // chooser closes.
        coupons.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.is_selected).performClick();
        assertEquals("学费总额 ￥3780.00", fee.getText().toString());
        assertTrue(choose.isFinishing());
    }

    /** Mine -> lesson vouchers: the bought package's lessons. */
    @Test
    public void vouchersListTheBoughtPackage() {
        String phone = "13800000106";
        Acct.signIn(phone);
        // The server records package "12" as bought for this phone before Home opens.
        APkgRoutes.of(server).bought(phone, "12");
        HomeActivity home = Acct.home();
        Acct.tap(home, R.id.mineTab);
        Acct.tap(home, R.id.mineClass);
        FragmentHostingActivity vouchers = Acct.hosted(home, PeriodCouponFragment.class);
        RecyclerView list = list(vouchers, R.id.coupon_list, 1 + 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        // Position 1 is the bought package's row, with 30 in its amount.
        assertEquals("30", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.amount)).getText().toString());
    }
}
