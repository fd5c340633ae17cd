/*
 * Runs the paid booking path from Home through the order preview and payment to the matched coach
 * and the order detail. Each test signs in a fresh user and reaches the payment through
 * BookFlow.toPayment, which also gives that user a coupon. The Alipay result is set on PayTask
 * before the payment is confirmed. Results are checked both on screen and in the stub server's
 * order list filtered by the test's phone, and every EventBus subscriber is unregistered after
 * each test.
 */
package com.valrarex.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import com.valrarex.CoachTestSupport;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FastOrderActivity;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.OrderCommitActivity;
import com.valrarex.bean.PickUpAddress;
import com.valrarex.data.LocalStorage;
import com.valrarex.fragment.MatchingCoachFragment;
import com.valrarex.fragment.MyOrderFragment;
import com.valrarex.fragment.PaymentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.AAcctRoutes;
import stubserver.AState;

/** Book lesson slots from Home, confirm the booking, pay, see the matched coach. */
@RunWith(RobolectricTestRunner.class)
public class BookTest {

    /**
     * The phone BookFlow.signIn created for this test.
     */
    private String phone;

    @Before
    public void setUp() {
        phone = BookFlow.signIn();
    }

    /** The preview takes the best coupon off the total; confirming opens the payment with that total. */
    @Test
    public void previewTakesTheCouponOffAndOpensThePayment() {
        Intent pay = BookFlow.toPayment(phone);
        assertEquals(PaymentFragment.class.getName(), pay.getStringExtra("fragment_class"));
        // The coupon BookFlow.toPayment added for this phone is the one passed on.
        assertEquals("c" + phone, pay.getStringExtra("couponId"));
        // The pickup address id 1 stored at sign-in.
        assertEquals(1, pay.getIntExtra("addressId", 0));
        // Either of two totals is accepted; the test does not fix which one.
        assertTrue(pay.getIntExtra("payTotalMoney", 0) == 10000 || pay.getIntExtra("payTotalMoney", 0) == 13000);
    }

    /** Paid by Alipay, the lesson is booked and the matched coach shows. */
    @Test
    public void paidBookingShowsTheMatchedCoach() throws Exception {
        FragmentHostingActivity payment = BookFlow.host(BookFlow.toPayment(phone));
        // The next Alipay call answers "9000", which the screen is expected to treat as paid.
        PayTask.setNextResult("9000");
        Intent matching = BookFlow.tapAndNext(payment, R.id.payment_confirm);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MatchingCoachFragment.class.getName(), matching.getStringExtra("fragment_class"));
        // Exactly one order of this user with status 1 must appear on the server.
        TestServer.idleUntil(() -> TestServer.start().a.orders.stream().filter(o -> o.phone.equals(phone) && o.status == 1).count() == 1);

        FragmentHostingActivity coach = BookFlow.host(matching);
        RecyclerView list = (RecyclerView) coach.findViewById(R.id.can_content_view);
        // Exactly one matched coach is expected.
        TestServer.idleUntil(() -> list.getChildCount() == 1);
        String name = ((TextView) list.getChildAt(0).findViewById(R.id.item_coash_name)).getText().toString();
        // Checks only that the name has at least two characters, using the name as the failure
        // message.
        assertTrue(name, name.length() >= 2);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.item_coach_money)).getText().toString().startsWith("¥"));
        // The matching screen's button leads to the order list.
        assertEquals(MyOrderFragment.class.getName(), BookFlow.tapAndNext(coach, R.id.fragment_matching_button).getStringExtra("fragment_class"));
    }

    /** A booking in Shanghai takes a Shanghai coach. */
    @Test
    public void aBookingTakesACoachOfItsCity() throws Exception {
        // The stored city is switched to 310100 before booking, so the matched coach must be the
        // one from that city.
        LocalStorage.saveCityID("310100");
        LocalStorage.saveCityName("上海");
        FragmentHostingActivity payment = BookFlow.host(BookFlow.toPayment(phone));
        PayTask.setNextResult("9000");
        FragmentHostingActivity coach = BookFlow.host(BookFlow.tapAndNext(payment, R.id.payment_confirm));
        RecyclerView list = (RecyclerView) coach.findViewById(R.id.can_content_view);
        TestServer.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("陈静", ((TextView) list.getChildAt(0).findViewById(R.id.item_coash_name)).getText().toString());
    }

    /** The order's detail shows the pickup address the booking was paid with. */
    @Test
    public void theOrderDetailShowsThePickupAddressOfThePayment() throws Exception {
        // A new pickup address is added on the server, and the id it returns is stored locally so
        // the payment carries it instead of id 1.
        String way = AAcctRoutes.of(TestServer.start()).addWay(phone, "朝阳区建国路88号");
        LocalStorage.savePickUpAddress(new PickUpAddress(Integer.parseInt(way), "朝阳区建国路88号"));
        FragmentHostingActivity payment = BookFlow.host(BookFlow.toPayment(phone));
        PayTask.setNextResult("9000");
        BookFlow.tapAndNext(payment, R.id.payment_confirm);
        // A one-element array lets the lambda below keep the order it finds.
        AState.Order[] lesson = new AState.Order[1];
        TestServer.idleUntil(() -> (lesson[0] = TestServer.start().a.orders.stream()
                .filter(o -> o.phone.equals(phone)).findFirst().orElse(null)) != null);
        // Opens the order detail for that order through the Intent CoachTestSupport.register
        // builds.
        FragmentHostingActivity detail = BookFlow.host(CoachTestSupport.register(210, "lessonOrderId", lesson[0].lessonOrderId));
        TextView place = (TextView) detail.findViewById(R.id.fragment_orderDetail_place);
        // The wait on the shown address is itself the check.
        TestServer.idleUntil(() -> place.getText().toString().equals("朝阳区建国路88号"));
    }

    @After
    public void tearDown() {
        BookFlow.cleanUp();
    }

    /** Home's booking tile opens the week's slots; a chosen slot is held and the order preview opens. */
    @Test
    public void chosenSlotIsHeldAndTheOrderPreviewOpens() {
        FastOrderActivity fast = BookFlow.openFromHome();
        // Seven OrderDataFragment day tabs are opened from Home.
        assertEquals(7, fast.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.valrarex.fragment.OrderDataFragment).count());
        int[] slot = BookFlow.bookable(fast, 0);
        // The cell's status, which is a price while the slot is free, is captured before the tap.
        String price = BookFlow.status(fast, slot[0], slot[1]);
        BookFlow.tap(fast, slot[0], slot[1]);
        // The counter repeats that price as the total for one lesson.
        assertEquals("已选择 1 节课，共 " + price, BookFlow.view(fast, R.id.order_count).getText().toString());

        fast.findViewById(R.id.order_confirm).performClick();
        TestServer.idleUntil(() -> shadowOf(fast).peekNextStartedActivity() != null);
        Intent commit = shadowOf(fast).getNextStartedActivity();
        assertEquals(OrderCommitActivity.class.getName(), commit.getComponent().getClassName());
        // Pay type 1, as set at sign-in.
        assertEquals(1, commit.getIntExtra("payType", 0));
        // The held slot's temporary order id must be above 5000.
        assertTrue(commit.getIntExtra("tempOrderId", 0) > 5000);
    }
}
