/*
 * Drives the coach screens the way a signed-in user reaches them, against a stub server. It covers
 * the paged coaches-near-me list, a coach's detail page and the collected-coach list under Mine.
 * Each test builds its screens with Robolectric and taps views. It then polls with
 * TestServer.idleUntil until server answers are shown, and checks rows, started intents and stored
 * flags. The static row, text and scrolledToBottom helpers are shared with OrderTest.
 */
package com.valrarex.fragment;

import static com.valrarex.CoachTestSupport.count;
import static com.valrarex.CoachTestSupport.host;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarex.CoachTestSupport;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FastOrderActivity;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.HomeActivity;
import com.valrarex.activity.MapActivity;
import com.valrarex.data.LocalStorage;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Coaches near me (paged by distance), a coach's details, my collected coaches. */
@RunWith(RobolectricTestRunner.class)
public class CoachTest {

    /**
     * The stub server for the phone signed in before each test; set only by setUp.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = CoachTestSupport.signIn("13800000701");
    }

    /** The row at the position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Lets the main looper run the layout posted by the scroll, so that a view holder exists
        // for the position before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The user scrolls to the last row and lets go. */
    static void scrolledToBottom(RecyclerView list) {
        // Scrolling to the last row, at getItemCount() - 1, makes that row the last one visible.
        row(list, list.getAdapter().getItemCount() - 1);
        // RecyclerView keeps its single scroll listener in a private field, so the test reads it
        // by reflection and hands it the idle state, as a finger lifted after a fling would.
        RecyclerView.OnScrollListener l = ReflectionHelpers.getField(list, "mScrollListener");
        l.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void coachesNearMeArePagedByDistanceAndOneOpens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.reservation).performClick();
        FragmentHostingActivity list = host(shadowOf(home).getNextStartedActivity());
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.can_content_view);
        // The first page holds three coaches.
        TestServer.idleUntil(() -> count(rv) == 3);
        assertEquals("王建国", text(rv, 0, R.id.item_coash_name));
        assertEquals("0m", text(rv, 0, R.id.item_coach_distance_text));

        scrolledToBottom(rv);
        // A fourth row means the second page was appended after the first three.
        TestServer.idleUntil(() -> count(rv) == 4); // Beijing's coaches only
        // pulled down: page 1 again
        ((CoachOrderFragment) list.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        // A refresh replaces the rows with the first page again rather than adding them, so the
        // count drops back to three.
        TestServer.idleUntil(() -> count(rv) == 3);

        TestServer.tap(row(rv, 1)); // the second nearest
        Intent detail = shadowOf(list).getNextStartedActivity();
        // 211 is the fragment id the detail test passes to register for a coach's detail.
        assertEquals(211, detail.getIntExtra("fragment_id", 0));
        assertEquals("1003", detail.getStringExtra("teacherId"));
    }

    @Test
    public void coachDetailsCollectSchoolMapReviewsAndBooking() {
        // as a row of the coaches near me opens it
        FragmentHostingActivity detail = host(CoachTestSupport.register(211, "teacherId", "1002"));
        final TextView name = (TextView) detail.findViewById(R.id.item_coash_name);
        final TextView collected = (TextView) detail.findViewById(R.id.fragment_coachDetail_collectionText);
        final LinearLayout reviews = (LinearLayout) detail.findViewById(R.id.fragment_coachDetail_AppraiseContent);
        // Both the name and the single review have to be shown before the site rows are counted.
        TestServer.idleUntil(() -> "李明".equals(name.getText().toString()) && reviews.getChildCount() == 1);
        // This coach has two training sites, one child view each.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.fragment_coachDetail_siteContent)).getChildCount());

        TestServer.tap(detail.findViewById(R.id.fragment_coachDetail_collection));
        // The collect label switches to the R.string.collection text once the server accepts the
        // collection.
        TestServer.idleUntil(() -> detail.getString(R.string.collection).equals(collected.getText().toString()));

        // The second site's row opens the map for that site.
        TestServer.tap(((LinearLayout) detail.findViewById(R.id.fragment_coachDetail_siteContent)).getChildAt(1)
                .findViewById(R.id.view_coashdetial_site));
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        com.amap.api.maps2d.MapsInitializer.setNetworkEnable(false); // no map tiles from outside in a test
        MapActivity shown = Robolectric.buildActivity(MapActivity.class, map).setup().get();
        // The map's marker is private, so it is read by reflection; its title is the tapped site's
        // name.
        assertEquals("昌平训练场", ReflectionHelpers.<com.amap.api.maps2d.model.Marker>getField(shown, "marker").getTitle());

        // The condition holds at once; it is used here before the next tap.
        TestServer.idleUntil(() -> true);
        TestServer.tap(detail.findViewById(R.id.fragment_coachDetail_all));
        FragmentHostingActivity all = host(shadowOf(detail).getNextStartedActivity());
        final RecyclerView allList = (RecyclerView) all.findViewById(R.id.can_content_view);
        // The full review list shows the same single review as the detail page.
        TestServer.idleUntil(() -> count(allList) == 1);

        TestServer.idleUntil(() -> true);
        TestServer.tap(detail.findViewById(R.id.fragment_coachDetail_button));
        Intent book = shadowOf(detail).getNextStartedActivity();
        assertEquals(FastOrderActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("1002", book.getStringExtra("teacherId"));
        // Booking from a coach's detail sets the fast-order flag to 1.
        assertEquals(1, LocalStorage.getFastOrderFlag());

        // Mine's "my coach" lists the collected coach
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.mineTab).performClick();
        TestServer.idleUntil(() -> true);
        home.findViewById(R.id.mineCoach).performClick();
        FragmentHostingActivity mine = host(shadowOf(home).getNextStartedActivity());
        final RecyclerView rv = (RecyclerView) mine.findViewById(R.id.can_content_view);
        TestServer.idleUntil(() -> count(rv) == 1);
        assertEquals("李明", text(rv, 0, R.id.item_coash_name));
        assertEquals(View.GONE, mine.findViewById(R.id.layout_empty).getVisibility());
    }
}
