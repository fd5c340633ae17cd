/*
 * Tests the rules behind coach lists, reviews, collecting, cancelling and rating. Each test signs
 * in a fixed phone through CoachTestSupport and hosts one fragment per screen. Lists are paged by
 * scrolling or by calling the fragments' refresh and load-more listeners directly, and server
 * failures are produced by swapping a stub route and later restoring it. Checks use toasts, list
 * item counts, confirm dialogs, the Intents that screens start, and the stub server's order
 * objects, which the screens change in place.
 */
package com.valrarex.fragment;

import static com.valrarex.CoachTestSupport.confirmDialog;
import static com.valrarex.CoachTestSupport.count;
import static com.valrarex.CoachTestSupport.dialogMessage;
import static com.valrarex.CoachTestSupport.host;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.valrarex.CoachTestSupport;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.data.LocalStorage;

import butterknife.internal.DebouncingOnClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AState;
import stubserver.StubServer;

/** The rules the coach and order jobs rest on: paging ends, collect once, the cancel fee, rating only after the lesson. */
@RunWith(RobolectricTestRunner.class)
public class CoachRulesTest {

    @Before
    public void setUp() {
        // Butter Knife's debouncing turns its static enabled flag off after a click until a posted
        // reset runs. Setting it to true means the first click of each test is not dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Builds a FragmentHostingActivity Intent for the given fragment class with one string extra;
     * callers that need none pass a throwaway key with null.
     */
    static Intent fragment(Class<?> fragment, String key, String value) {
        return new Intent(RuntimeEnvironment.application, FragmentHostingActivity.class)
                .putExtra(FragmentHostingActivity.FRAGMENT_CLASS, fragment.getName()).putExtra(key, value);
    }

    @Test
    public void coachesAndReviewsPageUntilTheLastThenTellNoMore() {
        CoachTestSupport.signIn("13800003001");
        String noMore = RuntimeEnvironment.application.getString(R.string.no_more_data);
        FragmentHostingActivity coaches = host(fragment(CoachOrderFragment.class, "x", null).putExtra("coach_type", 1));
        final RecyclerView rv = (RecyclerView) coaches.findViewById(R.id.can_content_view);
        // The first page shows three coaches. Scrolling to the bottom loads a fourth, and one more
        // scroll finds nothing further and shows the no-more-data toast.
        TestServer.idleUntil(() -> count(rv) == 3);
        CoachTest.scrolledToBottom(rv);
        TestServer.idleUntil(() -> count(rv) == 4); // Beijing's coaches
        CoachTest.scrolledToBottom(rv);
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());

        // The review list of coach 1001, opened through CoachTestSupport.register.
        FragmentHostingActivity all = host(CoachTestSupport.register(215, "teacherId", "1001"));
        final RecyclerView reviews = (RecyclerView) all.findViewById(R.id.can_content_view);
        TestServer.idleUntil(() -> count(reviews) == 10);
        // the user pulls up at the end of the list
        CanRefreshLayout.OnLoadMoreListener pullUp = (AllAppraiseFragment) all.getSupportFragmentManager().findFragmentById(R.id.container);
        pullUp.onLoadMore();
        // Ten reviews, then two more for 12 in all; the next load shows the no-more-data toast.
        TestServer.idleUntil(() -> count(reviews) == 12);
        pullUp.onLoadMore();
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());
    }

    /** A refresh the server refuses still ends: the next pull loads page 1 again. */
    @Test
    public void aRefusedRefreshLetsTheNextOneRun() {
        StubServer server = CoachTestSupport.signIn("13800003006");
        FragmentHostingActivity coaches = host(fragment(CoachOrderFragment.class, "x", null).putExtra("coach_type", 1));
        final RecyclerView rv = (RecyclerView) coaches.findViewById(R.id.can_content_view);
        TestServer.idleUntil(() -> count(rv) == 3);
        CoachTest.scrolledToBottom(rv);
        TestServer.idleUntil(() -> count(rv) == 4);
        // The original route is taken from the server's private map, where its key has a leading
        // slash, so it can be put back later.
        Map<String, StubServer.Route> routes = ReflectionHelpers.getField(server, "routes");
        StubServer.Route teachers = routes.get("/reserve/teachers");
        // Every teachers request now answers with code 1 and a busy message.
        server.on("reserve/teachers", r -> Map.of("code", 1, "message", "服务器繁忙"));
        CanRefreshLayout.OnRefreshListener pull = (CoachOrderFragment) coaches.getSupportFragmentManager().findFragmentById(R.id.container);
        pull.onRefresh();
        TestServer.idleUntil(() -> ShadowToast.showedToast("服务器繁忙"));
        // Restores the original handler.
        server.on("reserve/teachers", teachers);
        // onRefresh is called again on each check until page 1's three coaches are back, which
        // shows the refused refresh did not leave the list stuck.
        TestServer.idleUntil(() -> {
            pull.onRefresh();
            return count(rv) == 3;
        });
    }

    @Test
    public void aCoachIsCollectedOnceAndNoCollectsShowTheEmptyView() {
        CoachTestSupport.signIn("13800003002");
        // Two detail screens of the same coach: collecting from the first succeeds, and collecting
        // from the second fails because the coach is already collected.
        FragmentHostingActivity first = host(CoachTestSupport.register(211, "teacherId", "1005"));
        FragmentHostingActivity second = host(CoachTestSupport.register(211, "teacherId", "1005"));
        TestServer.idleUntil(() -> true);
        TestServer.tap(first.findViewById(R.id.fragment_coachDetail_collection));
        TestServer.idleUntil(() -> ShadowToast.showedToast("收藏成功"));
        TestServer.tap(second.findViewById(R.id.fragment_coachDetail_collection));
        TestServer.idleUntil(() -> ShadowToast.showedToast("收藏失败"));

        // A different user with nothing collected. The collected-coach list (coach_type 2) hides
        // its refresh view and shows the empty view.
        CoachTestSupport.signIn("13800003003");
        FragmentHostingActivity mine = host(fragment(CoachOrderFragment.class, "x", null).putExtra("coach_type", 2));
        TestServer.idleUntil(() -> mine.findViewById(R.id.refresh).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void cancellingWithinADayOfTheLessonKeeps30PercentOfThePrice() {
        StubServer server = CoachTestSupport.signIn("13800003004");
        // The lesson starts two hours from now, inside the 24-hour window.
        long start = System.currentTimeMillis() + 2 * 3600 * 1000L;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
        // The price is 100, so keeping 30% means a fee of 30 and a refund of 70. The dialog, the
        // started screen's "massage" extra and the order's fee all show these amounts.
        AState.Order o = server.a.addOrder("13800003004", "1005", day.format(new Date(start)), hm.format(new Date(start)), "23:59", "3", 100);
        FragmentHostingActivity detail = host(CoachTestSupport.register(210, "lessonOrderId", o.lessonOrderId));
        View cancel = detail.findViewById(R.id.fragment_orderDetail_cancel);
        // Taps cancel on each check once it is shown, until the confirm dialog's message appears.
        TestServer.idleUntil(() -> {
            if (cancel.isShown()) {
                TestServer.tap(cancel);
            }
            return dialogMessage().startsWith("距上课");
        });
        assertEquals("距上课不足24小时，取消将扣除30元，确定取消吗？", dialogMessage());
        confirmDialog();
        assertEquals("预约已取消，退款70元", CoachTestSupport.nextStarted(detail).getStringExtra("massage"));
        assertEquals(30, o.fee);
    }

    @Test
    public void aLessonIsRatedOnlyOnceItIsOver() {
        StubServer server = CoachTestSupport.signIn("13800003005");
        // A 09:00 to 10:00 lesson on the day CoachTestSupport.day(1) gives, which is not yet held
        // when it is rated.
        AState.Order o = server.a.addOrder("13800003005", "1003", CoachTestSupport.day(1), "09:00", "10:00", "2", 100);
        // Sets the feedback screen to rating mode.
        LocalStorage.setFeedbackType(FeedbackFragment.APPRAISE);
        FragmentHostingActivity feedback = host(fragment(FeedbackFragment.class, "teacherId", "1003")
                .putExtra("lessonOrderId", o.lessonOrderId));
        TestServer.tap(feedback.findViewById(R.id.submit));
        TestServer.idleUntil(() -> true);
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());

        ((RatingBar) feedback.findViewById(R.id.star)).setRating(3);
        ((EditText) feedback.findViewById(R.id.appraise_editText)).setText("还没上课");
        // With a rating and text, the submission is sent. The screen finishes and reports failure,
        // and the order keeps status 1.
        TestServer.tap(feedback.findViewById(R.id.submit));
        TestServer.idleUntil(feedback::isFinishing);
        assertEquals("评价失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, o.status);
    }
}
