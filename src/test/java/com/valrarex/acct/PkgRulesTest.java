/*
 * Checks the refusals and edge paths of the same screens: coupon codes, an unpaid order, referrer
 * numbers, and the first and last question of theory practice. Screens are built straight from
 * intents with Robolectric instead of being reached by taps, and commit() builds the order screen
 * for a package given as JSON. Most expectations are toasts, waited for with toast(), so the text
 * must match the app's message exactly. Coupons come from PkgJobsTest.coupon, and the bus is reset
 * after each test.
 */
package com.valrarex.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.LessonActivity;
import com.valrarex.activity.PackageCommitActivity;
import com.valrarex.bean.PackageListBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.fragment.CouponFragment;
import com.valrarex.fragment.PaymentFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.APkgRoutes;
import stubserver.AState;
import stubserver.StubServer;

/** The rules of packages, coupons and theory practice: codes, payment answers, referrers, question bounds. */
@RunWith(RobolectricTestRunner.class)
public class PkgRulesTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Acct.server();
    }

    /** The screens left open stay subscribed: the next test gets a new bus. */
    @After
    public void tearDown() {
        org.robolectric.util.ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    private static void toast(String text) {
        // Waits until ShadowToast has recorded a toast with exactly this text, at any point in the
        // test so far.
        TestServer.idleUntil(() -> ShadowToast.showedToast(text));
    }

    /** An empty code is not sent; a code the server never issued and a used one are refused. */
    @Test
    public void onlyAnIssuedCodeIsExchangedAndOnlyOnce() {
        Acct.signIn("13800000111");
        // Builds the coupon screen directly; the host is given the fragment's class name in
        // "fragment_class" and type 1 in "type".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHostingActivity.class)
                .putExtra("fragment_class", CouponFragment.class.getName()).putExtra("type", 1);
        FragmentHostingActivity coupons = Robolectric.buildActivity(FragmentHostingActivity.class, intent).setup().get();
        EditText code = (EditText) coupons.findViewById(R.id.coupon_code);
        // With the field still empty, the app refuses before sending anything.
        Acct.tap(coupons, R.id.coupon_convert);
        toast("请输入兑换码");
        // A code the server never issued.
        code.setText("HX1K1999");
        Acct.tap(coupons, R.id.coupon_convert);
        toast("兑换码无效或已使用");
        // An issued code is accepted once; the same code sent again gets the used-code message.
        String issued = APkgRoutes.of(server).issueCode(2, 100);
        code.setText(issued);
        Acct.tap(coupons, R.id.coupon_convert);
        toast("兑换成功");
        code.setText(issued);
        Acct.tap(coupons, R.id.coupon_convert);
        toast("兑换码无效或已使用");
    }

    private PackageCommitActivity commit(String phone) {
        Acct.signIn(phone);
        Acct.completeProfile(phone);
        Acct.home();
        // The package is parsed from JSON (class 11, C1 at 3980) and passed in "data", so the
        // order screen opens without the list screens. The fee then is 3980 minus the user's best
        // coupon.
        PackageListBean.DataBean pkg = new com.google.gson.Gson().fromJson(
                "{\"classId\":\"11\",\"name\":\"C1 普通班\",\"money\":\"3980\"}", PackageListBean.DataBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageCommitActivity.class).putExtra("data", pkg);
        return Robolectric.buildActivity(PackageCommitActivity.class, intent).setup().get();
    }

    /** Unpaid (the stand-in's answer): the package isn't bought and the coupon is the user's again. */
    @Test
    public void anUnpaidPackageStaysUnboughtAndFreesTheCoupon() {
        String phone = "13800000112";
        // A 300 coupon is added before sign-in, so the fee reads 3980 − 300 = 3680.
        AState.Coupon c = PkgJobsTest.coupon(server, phone, 300);
        PackageCommitActivity commit = commit(phone);
        android.widget.TextView fee = (android.widget.TextView) commit.findViewById(R.id.fee_info);
        TestServer.idleUntil(() -> "学费总额 ￥3680.00".equals(fee.getText().toString()));
        TestServer.tap(commit, R.id.commit);
        FragmentHostingActivity pay = Acct.hosted(commit, PaymentFragment.class);
        // No payment answer is set in this test, and the pay call ends in the cancel the toast
        // names.
        TestServer.tap(pay, R.id.payment_confirm);
        toast("用户取消");
        // After the cancel the server frees the coupon. No lessons are added and no purchase is
        // stored.
        TestServer.idleUntil(() -> !c.used);
        assertFalse(LocalStorage.hasBuyPackage());
        assertEquals(0, server.a.profile(phone).lessonNum);
    }

    /** A referrer's number must have 11 digits and be a user the server knows. */
    @Test
    public void aReferrerMustBeAKnownUser() {
        PackageCommitActivity commit = commit("13800000113");
        EditText referrer = (EditText) commit.findViewById(R.id.referrer_phone);
        // Five digits fail the 11-digit check.
        referrer.setText("13800");
        TestServer.tap(commit, R.id.commit);
        toast("请填写正确的推荐人手机号，无推荐人则不填");
        // Eleven digits, but no user with this number exists on the server.
        referrer.setText("13911112222");
        TestServer.tap(commit, R.id.commit);
        toast("推荐人不存在");
        // Neither attempt starts the payment screen or any other.
        assertNull(shadowOf(commit).getNextStartedActivity());
    }

    /** The first run shows the swipe tip; no page before question 1 nor after the last. */
    @Test
    public void lessonTipAndQuestionBounds() {
        // The first-run flag is set before the activity is built, so the swipe tip shows.
        LocalStorage.setFirstRun(true);
        LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class).setup().get();
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.slide_tip_layout).getVisibility());
        TestServer.tap(lesson.findViewById(R.id.slide_tip_layout));
        assertEquals(View.GONE, lesson.findViewById(R.id.slide_tip_layout).getVisibility());
        // Flings wait until the question container is visible.
        TestServer.idleUntil(() -> lesson.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        // A right fling on question 1 has no page before it.
        fling(lesson, 250, 600);
        toast("当前已经是第一题");
        // Two left flings reach questions 2 and 3. page copies i because the lambda needs an
        // effectively final value.
        for (int i = 2; i <= 3; i++) {
            fling(lesson, 600, 250);
            int page = i;
            TestServer.idleUntil(() -> LocalStorage.getCurrentOneId() == page
                    && lesson.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        }
        // A further left fling past question 3: the course here ends at question 3.
        fling(lesson, 600, 250);
        toast("当前已经是最后一题");
    }

    /** 科目四, chosen by a tap on its segment, starts at question 1 when no position is stored. */
    @Test
    public void courseFourStartsAtQuestionOne() {
        LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class).setup().get();
        TestServer.idleUntil(() -> lesson.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        View segments = lesson.findViewById(R.id.segment_control);
        // The control must be shown and at least 20 high, or the tap's coordinates could fall
        // outside it.
        assertTrue(segments.isShown() && segments.getHeight() >= 20);
        // Three quarters of the width at half the height puts the tap in the right half, where the
        // test expects course 4.
        float x = segments.getWidth() * 0.75f, y = segments.getHeight() / 2f;
        segments.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        segments.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        TestServer.idleUntil(() -> ((TextView) lesson.findViewById(R.id.question)).getText().toString().startsWith("1. 雨天行车"));
        assertEquals(4, LocalStorage.getCourseId());
    }

    /**
     * The velocity's sign follows the direction: rightward moves give +2000, leftward −2000. Both
     * events are at y 100, 50 ms apart.
     */
    private static void fling(LessonActivity lesson, float fromX, float toX) {
        lesson.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0),
                MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 100, 0), toX > fromX ? 2000 : -2000, 0);
    }
}
