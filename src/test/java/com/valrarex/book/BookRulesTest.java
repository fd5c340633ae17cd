package com.valrarex.book;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FastOrderActivity;
import com.valrarex.activity.OrderCommitActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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

import stubserver.StubServer;

/** The booking's rules and error paths: the day limit, a coach with fewer than seven open days, a slot taken meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class BookRulesTest {

    @Before
    public void setUp() {
        BookFlow.signIn();
    }

    @After
    public void tearDown() {
        EventBus.clearCaches();
    }

    static FastOrderActivity openForCoach(String teacherId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastOrderActivity.class).putExtra("teacherId", teacherId);
        return BookFlow.open(intent);
    }

    @Test
    public void aThirdLessonOnOneWeekdayIsRefused() {
        FastOrderActivity fast = BookFlow.openFromHome();
        int tab = 1;
        while (Integer.parseInt(BookFlow.page(fast, tab).getArguments().getString("week")) % 6 == 0) {
            tab++;
        }
        for (int pos = 0; pos < 3; pos++) {
            BookFlow.tap(fast, tab, pos);
        }
        assertEquals("平时每天最多只能预约 2 节课", ShadowToast.getTextOfLatestToast());
        assertEquals(2, BookFlow.view(fast, R.id.order_count).getText().toString().charAt(4) - '0');
    }

    @Test
    public void aCoachOpenForThreeDaysCanBeBooked() {
        FastOrderActivity fast = openForCoach("1004");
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
        LocalDate day = LocalDate.now().plusDays(slot[0]);
        String orderIds = day.format(DateTimeFormatter.ofPattern("MM-dd")) + ":" + (slot[1] + 1) + ":"
                + day.getDayOfWeek().getValue() % 7 + ":" + day.format(DateTimeFormatter.BASIC_ISO_DATE);
        String other = "sid=" + server.a.signIn("13911112222") + "&cityId=110100&courseId=2&teacherId=1001&orderIds=" + orderIds;
        assertEquals(200, post(server.baseUrl() + "reserve/period/confirmreserve", other));

        fast.findViewById(R.id.order_confirm).performClick();
        TestServer.idleUntil(() -> message().startsWith("所选课程已被预约"));
        TestServer.idleUntil(() -> "已预约".equals(BookFlow.status(fast, slot[0], slot[1])));
        assertEquals("已选择 0 节课", BookFlow.view(fast, R.id.order_count).getText().toString());
        assertEquals(null, shadowOf(fast).getNextStartedActivity());
    }

    static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null ? null : (TextView) d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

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
