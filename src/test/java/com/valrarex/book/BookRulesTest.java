/*
 * Exercises the booking screens' limits and failure paths. Each test starts from a freshly
 * signed-in user and ends by unregistering every EventBus subscriber. The tests reach their edge
 * cases by changing the stub server's state directly: another user books a slot over HTTP, a coach
 * with fewer open days is opened, the profile gets lesson vouchers, or a payment is left unpaid.
 * Checks read toasts, the latest dialog's message, the selection counter, and the server's coupon
 * and order lists filtered by this test's phone.
 */
package com.valrarex.book;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FastOrderActivity;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.OrderCommitActivity;
import com.valrarex.data.LocalStorage;
import com.valrarex.fragment.ActionResultFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubserver.AState;
import stubserver.StubServer;

/** The booking's rules and error paths: the day limit, a coach with fewer than seven open days, a slot taken meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class BookRulesTest {

    /**
     * Set by setUp to the phone BookFlow.signIn creates; coupon and lessons filter the server's
     * lists by it.
     */
    private String phone;

    @Before
    public void setUp() {
        phone = BookFlow.signIn();
    }

    @After
    public void tearDown() {
        BookFlow.cleanUp();
    }

    /**
     * Opens the booking screen for one coach through its teacherId extra, without going through
     * Home.
     */
    static FastOrderActivity openForCoach(String teacherId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastOrderActivity.class).putExtra("teacherId", teacherId);
        return BookFlow.open(intent);
    }

    @Test
    public void aThirdLessonOnOneWeekdayIsRefused() {
        FastOrderActivity fast = BookFlow.openFromHome();
        int tab = 1;
        // Starting from tab 1, skips tabs whose "week" argument is 0 or 6, the only values where
        // value % 6 is 0. A tab with week "6" is passed over, and one with "3" is kept.
        while (Integer.parseInt(BookFlow.page(fast, tab).getArguments().getString("week")) % 6 == 0) {
            tab++;
        }
        // Taps the first three cells of that one tab; the third tap is expected to be refused.
        for (int pos = 0; pos < 3; pos++) {
            BookFlow.tap(fast, tab, pos);
        }
        assertEquals("平时每天最多只能预约 2 节课", ShadowToast.getTextOfLatestToast());
        // Character 4 of the counter text is the digit N. In "已选择 2 节课" the characters 已, 选, 择 and
        // the space take indexes 0 to 3, so index 4 holds '2' and the count reads 2.
        assertEquals(2, BookFlow.view(fast, R.id.order_count).getText().toString().charAt(4) - '0');
    }

    @Test
    public void aCoachOpenForThreeDaysCanBeBooked() {
        FastOrderActivity fast = openForCoach("1004");
        // Three fragments, meaning three day tabs rather than the seven that Home opens.
        assertEquals(3, fast.getSupportFragmentManager().getFragments().size());
        int[] slot = BookFlow.bookable(fast, 0);
        BookFlow.tap(fast, slot[0], slot[1]);
        fast.findViewById(R.id.order_confirm).performClick();
        TestServer.idleUntil(() -> shadowOf(fast).peekNextStartedActivity() != null);
        assertEquals(OrderCommitActivity.class.getName(), shadowOf(fast).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSlotTakenMeanwhileIsRefusedAndItsTabReloads() throws Exception {
        FastOrderActivity fast = openForCoach("1001");
        int[] slot = BookFlow.bookable(fast, 0);
        BookFlow.tap(fast, slot[0], slot[1]);

        StubServer server = StubServer.shared();
        // Tab n shows the day n days from today, so the slot's date is today plus its tab index.
        LocalDate day = LocalDate.now().plusDays(slot[0]);
        // The order id has the form "MM-dd:slot:weekday:yyyyMMdd". The slot is counted from 1, and
        // the weekday is taken % 7, so Sunday's 7 becomes 0 and Monday stays 1. Position 0 on a
        // Monday gives "MM-dd:1:1:yyyyMMdd".
        String orderIds = day.format(DateTimeFormatter.ofPattern("MM-dd")) + ":" + (slot[1] + 1) + ":"
                + day.getDayOfWeek().getValue() % 7 + ":" + day.format(DateTimeFormatter.BASIC_ISO_DATE);
        // A second user takes the same slot of coach 1001 through the server's reserve endpoint,
        // outside the app.
        String other = "sid=" + server.a.signIn("13911112222") + "&cityId=110100&courseId=2&teacherId=1001&orderIds=" + orderIds;
        assertEquals(200, post(server.baseUrl() + "reserve/period/confirmreserve", other));

        // Confirming now must fail with a dialog, reload the tab so the slot shows as booked,
        // clear the selection and start no screen.
        fast.findViewById(R.id.order_confirm).performClick();
        TestServer.idleUntil(() -> message().startsWith("所选课程已被预约"));
        TestServer.idleUntil(() -> "已预约".equals(BookFlow.status(fast, slot[0], slot[1])));
        assertEquals("已选择 0 节课", BookFlow.view(fast, R.id.order_count).getText().toString());
        assertEquals(null, shadowOf(fast).getNextStartedActivity());
    }

    @Test
    public void anUnpaidWeChatPaymentBooksNothingAndGivesTheCouponBack() throws Exception {
        FragmentHostingActivity payment = BookFlow.host(BookFlow.toPayment(phone));
        // Chooses WeChat as the payment method.
        TestServer.tap(payment.findViewById(R.id.we_chat_check_box));
        // Cleared so that the wait below sees only toasts from this payment.
        ShadowToast.reset();
        TestServer.tap(payment.findViewById(R.id.payment_confirm));
        // The payment may either start a WeChat screen or answer with a toast; either one ends the
        // wait.
        TestServer.idleUntil(() -> shadowOf(payment).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        Intent weChat = shadowOf(payment).getNextStartedActivity();
        if (weChat != null) {
            // When a screen was started, it is built from the Intent's class name so it runs and
            // reports its result.
            Robolectric.buildActivity(Class.forName(weChat.getComponent().getClassName()).asSubclass(Activity.class), weChat).setup();
        }
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // Waits until the server marks this user's coupon as unused again.
        TestServer.idleUntil(() -> !coupon().used);
        assertEquals(0, lessons().size());
        assertEquals(null, shadowOf(payment).getNextStartedActivity());
        assertEquals(false, payment.isFinishing());
    }

    @Test
    public void packageLessonsFromACoachAreBookedWithVouchersWithoutPayment() {
        // Three lesson vouchers on the server, with pay type 2 and package buying set locally, so
        // the booking is paid from vouchers.
        TestServer.start().a.profile(phone).lessonNum = 3;
        LocalStorage.setPayType(2);
        LocalStorage.setBuyPackage(true);
        LocalStorage.setFastOrderFlag(1);
        FastOrderActivity fast = openForCoach("1002");
        int[] slot = null;
        // Searches the tabs in order, and the first five cells of each, for one showing "可预约". The
        // loops stop once slot is set, and the test relies on such a cell existing within those
        // five.
        for (int tab = 0; slot == null; tab++) {
            for (int pos = 0; pos < 5 && slot == null; pos++) {
                if ("可预约".equals(BookFlow.status(fast, tab, pos))) {
                    slot = new int[]{tab, pos};
                }
            }
        }
        BookFlow.tap(fast, slot[0], slot[1]);
        assertEquals("已选择 1 节课", BookFlow.view(fast, R.id.order_count).getText().toString());
        OrderCommitActivity commit = BookFlow.preview(BookFlow.tapAndNext(fast, R.id.order_confirm));
        // With vouchers, the fee reads in lesson hours ("1学时") rather than in money.
        assertEquals("1学时", BookFlow.view(commit, R.id.fee_info).getText().toString());

        Intent result = BookFlow.tapAndNext(commit, R.id.order_confirm);
        assertEquals(ActionResultFragment.class.getName(), result.getStringExtra("fragment_class"));
        // One voucher is spent: 3 before, 2 after.
        assertEquals(2, TestServer.start().a.profile(phone).lessonNum);
        FragmentHostingActivity done = BookFlow.host(result);
        assertEquals("成功预约，请等待教练确认订单！", BookFlow.view(done, R.id.fragment_actionResult_text1).getText().toString());
    }

    /**
     * This user's first coupon on the server, or null when there is none.
     */
    AState.Coupon coupon() {
        for (AState.Coupon c : TestServer.start().a.coupons) {
            if (c.phone.equals(phone)) {
                return c;
            }
        }
        return null;
    }

    /**
     * All of the server's orders placed with this user's phone, in the server's order.
     */
    List<AState.Order> lessons() {
        List<AState.Order> list = new ArrayList<>();
        for (AState.Order o : TestServer.start().a.orders) {
            if (o.phone.equals(phone)) {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * The message of the latest dialog, or "" when there is no dialog or it has no message view,
     * so callers can use startsWith directly.
     */
    static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null ? null : (TextView) d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    /**
     * Posts a form-encoded body and returns only the HTTP status code; the response body is never
     * read. The form is sent exactly as given, so callers supply it already encoded.
     */
    static int post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return c.getResponseCode();
    }
}
