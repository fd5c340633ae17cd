/*
 * Exercises the order list under Mine against a stub server. Each test first seeds an order with
 * booked, which signs the phone in and adds the order to the stub state. It then opens the list
 * with orders and acts on a row. The same row button leads to calling the coach, rating the lesson
 * or booking again, depending on the order's state. The checks cover the dialog text, the started
 * intent and, where a test holds the returned AState.Order, the status the server wrote back into
 * it.
 */
package com.valrarex.fragment;

import static com.valrarex.CoachTestSupport.confirmDialog;
import static com.valrarex.CoachTestSupport.count;
import static com.valrarex.CoachTestSupport.day;
import static com.valrarex.CoachTestSupport.dialogMessage;
import static com.valrarex.CoachTestSupport.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valrarex.CoachTestSupport;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.HomeActivity;
import com.valrarex.data.LocalStorage;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AState;
import stubserver.StubServer;

/** My orders and an order's detail, cancel, call the coach, rate, book again. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Set by booked, so it is null until a test calls booked.
     */
    private StubServer server;
    private String phone;

    @Before
    public void setUp() {
        // Butterknife's debouncing listeners share this static flag. A click clears it until a
        // posted reset runs, so it is set to true here so that no test starts with its clicks
        // ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    private AState.Order booked(String phone, String teacherId, int inDays) {
        this.phone = phone;
        server = CoachTestSupport.signIn(phone);
        // inDays counts from today: 3 gives an upcoming lesson (待上课), while -1 or -2 give a lesson
        // already past (待评价). Every seeded order runs from 09:00 to 10:00 at a price of 100.
        return server.a.addOrder(phone, teacherId, day(inDays), "09:00", "10:00", "2", 100);
    }

    /** Mine → my orders, once its rows are shown. */
    private RecyclerView orders(int rows) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.mineTab).performClick();
        TestServer.idleUntil(() -> true);
        home.findViewById(R.id.mineOrder).performClick();
        FragmentHostingActivity list = host(shadowOf(home).getNextStartedActivity());
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.can_content_view);
        // rows is the number of orders the seeded state should list; the wait ends only when
        // exactly that many are shown.
        TestServer.idleUntil(() -> count(rv) == rows);
        return rv;
    }

    private View button(RecyclerView rv, int row, int id) {
        return CoachTest.row(rv, row).findViewById(id);
    }

    @Test
    public void myOrdersAndAnOrderDetail() {
        AState.Order o = booked("13800001601", "1003", 3);
        RecyclerView rv = orders(1);
        assertEquals("待上课", CoachTest.text(rv, 0, R.id.item_myOrder_state));
        assertEquals("科目二", CoachTest.text(rv, 0, R.id.item_myOrder_number));

        TestServer.tap(button(rv, 0, R.id.item_myOrder_linearLayout_content));
        Intent i = shadowOf((android.app.Activity) rv.getContext()).getNextStartedActivity();
        // 210 is the fragment id the list opens an order's detail with.
        assertEquals(210, i.getIntExtra("fragment_id", 0));
        FragmentHostingActivity detail = host(i);
        final TextView time = (TextView) detail.findViewById(R.id.fragment_orderDetail_orderTime);
        // The detail shows the order's date followed by its 09:00-10:00 hours.
        TestServer.idleUntil(() -> time.getText().toString().equals(o.date + " 09:00-10:00"));
        assertEquals("张华", ((TextView) detail.findViewById(R.id.fragment_orderDetail_name)).getText().toString());
    }

    @Test
    public void cancelABookingFreesItsSlot() {
        AState.Order o = booked("13800001701", "1001", 3);
        RecyclerView rv = orders(1);
        View cancel = button(rv, 0, R.id.item_myOrder_cancle);
        // The tap is repeated on each poll until the confirmation dialog appears.
        TestServer.idleUntil(() -> {
            TestServer.tap(cancel);
            return dialogMessage().startsWith("距上课");
        });
        // A lesson three days away is more than 24 hours off, so the free-cancel wording is shown.
        assertEquals("距上课24小时以上，可免费取消，确定取消吗？", dialogMessage());
        confirmDialog();
        Intent result = CoachTestSupport.nextStarted((android.app.Activity) rv.getContext());
        assertEquals(101, result.getIntExtra("fragment_id", 0));
        // The refund equals the order's price of 100 set in booked; the extra key is spelled as
        // the app reads it.
        assertEquals("预约已取消，退款100元", result.getStringExtra("massage"));
        // After the cancel, the server's copy of the order holds status 6, and its slot is removed
        // from the booked set.
        assertEquals(6, o.status);
        assertFalse(server.a.bookedSlots.contains(o.slot()));
    }

    @Test
    public void callTheCoachOfAnOrder() {
        // Granting CALL_PHONE lets the confirmed dialog start ACTION_CALL directly.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.CALL_PHONE);
        booked("13800001801", "1002", 2);
        RecyclerView rv = orders(1);
        TestServer.tap(button(rv, 0, R.id.item_myOrder_phone));
        assertEquals("确定拨打教练电话吗？", dialogMessage());
        confirmDialog();
        Intent call = shadowOf(RuntimeEnvironment.application).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled is coach 1002's.
        assertEquals("tel:13900001002", call.getDataString());
    }

    @Test
    public void rateAFinishedLesson() {
        AState.Order o = booked("13800001901", "1004", -1);
        RecyclerView rv = orders(1);
        assertEquals("待评价", CoachTest.text(rv, 0, R.id.item_myOrder_state));
        // On a past order, the same phone button offers rating instead of calling.
        TestServer.tap(button(rv, 0, R.id.item_myOrder_phone));
        assertEquals("确定评价该教练吗？", dialogMessage());
        confirmDialog();
        FragmentHostingActivity feedback = host(shadowOf((android.app.Activity) rv.getContext()).getNextStartedActivity());
        ((RatingBar) feedback.findViewById(R.id.star)).setRating(4);
        ((EditText) feedback.findViewById(R.id.appraise_editText)).setText("倒车入库讲得很清楚");
        TestServer.tap(feedback.findViewById(R.id.submit));
        // The feedback screen finishes once the server accepts the rating, and the order is then
        // at status 5.
        TestServer.idleUntil(feedback::isFinishing);
        assertEquals(5, o.status);
        // 215 opens the review list of a coach; the new review is its only row.
        FragmentHostingActivity reviews = host(CoachTestSupport.register(215, "teacherId", "1004"));
        final RecyclerView list = (RecyclerView) reviews.findViewById(R.id.can_content_view);
        TestServer.idleUntil(() -> count(list) == 1);
        assertEquals("倒车入库讲得很清楚", CoachTest.text(list, 0, android.R.id.text1));
    }

    @Test
    public void bookAgainWithTheSameCoach() {
        booked("13800002001", "1002", -2).status = 5;
        RecyclerView rv = orders(1);
        TestServer.tap(button(rv, 0, R.id.item_myOrder_phone));
        assertEquals("确定再次预约该教练吗？", dialogMessage());
        confirmDialog();
        Intent again = shadowOf((android.app.Activity) rv.getContext()).getNextStartedActivity();
        // Booking again opens the coach's detail, 211, for the same teacher, and sets the
        // fast-order flag as booking from the detail does.
        assertEquals(211, again.getIntExtra("fragment_id", 0));
        assertEquals("1002", again.getStringExtra("teacherId"));
        assertEquals(1, LocalStorage.getFastOrderFlag());
    }
}
