/*
 * Robolectric tests of the home screen and the drawer's actions, run from MainActivity. setUp
 * signs in a student at a fixed position, starts the home and waits until the city label shows the
 * resolved city, so every test begins after the sign-in and location step. Drawer entries are
 * triggered by position with performItemClick, and follow picks up the activity each step starts.
 * The checks cover LocalStorage, the intents that were started, dialogs and adapter contents.
 */
package com.valrarex.b;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.MainActivity;
import com.valrarex.activity.SplashActivity;
import com.valrarex.activity.WebViewActivity;
import com.valrarex.data.LocalStorage;
import com.valrarex.model.Notification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import stubserver.BRoutes;

import static com.valrarex.TestServer.idleUntil;
import static com.valrarex.b.BTestSupport.follow;
import static com.valrarex.b.BTestSupport.startHome;
import static com.valrarex.b.BTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gen B's home and the drawer's jobs, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private BRoutes.Student student;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        student = BTestSupport.signedInStudent(39.91, 116.40);
        home = startHome();
        // The city label only shows the city once the position has been resolved, so waiting for
        // it ensures the session has started.
        idleUntil(() -> "北京".equals(text(home.get(), R.id.city_text)));
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
    }

    /**
     * Triggers a drawer entry by position, without touching a view; the tests use position 2 for
     * messages, 3 for customer service and 4 for settings.
     */
    private void drawerItem(int position) {
        ListView drawer = (ListView) home.get().findViewById(R.id.list_view);
        drawer.performItemClick(null, position, position);
    }

    /** Signs in again, takes the city of the position, loads its banners, installs the update. */
    @Test
    public void homeStartsTheSession() throws Exception {
        MainActivity activity = home.get();
        assertEquals("新学员首单立减50元", text(activity, R.id.discount_rule));
        assertEquals(1, LocalStorage.getCurrentUser().getCity());
        ViewPager banners = (ViewPager) activity.findViewById(R.id.view_pager);
        idleUntil(() -> banners.getAdapter().getCount() == 3);
        assertEquals(3, LocalStorage.getBanners().size());
        // The drawer lists five entries.
        assertEquals(5, ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals(student.mobile, text(activity, R.id.phone));
        // The update dialog appears asynchronously, after the version check has returned.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(BTestSupport.dialogMessage().contains("版本 2"));
        // The storage permission is granted before the click, so the download and install that
        // follow run with it in place.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // read() returns -1 on an empty stream, so a value of at least 0 shows the install URI
        // resolves to data with at least one byte.
        assertTrue(activity.getContentResolver().openInputStream(install.getData()).read() >= 0);
    }

    /** Switch city (135) makes the picked city the user's city. */
    @Test
    public void switchCity() throws Exception {
        BTestSupport.openDrawer(home.get());
        TestServer.tap(home.get().findViewById(R.id.switch_city));
        FragmentHostingActivity host = follow(home.get(), FragmentHostingActivity.class);
        ListView cities = (ListView) host.findViewById(R.id.list_view);
        idleUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3);
        // Position 1 is the second of the three cities, which the next line expects to be city id
        // 2.
        cities.performItemClick(null, 1, 1);
        assertEquals(2, LocalStorage.getCurrentUser().getCity());
        // Picking a city also finishes the city list.
        assertTrue(host.isFinishing());
        // Pause and resume make the home refresh its city label from the saved user.
        home.pause().resume();
        assertEquals("上海", text(home.get(), R.id.city_text));
    }

    /** The package tile and a banner (showing its picture from the server) open their web pages. */
    @Test
    public void promotionAndPackagePages() throws Exception {
        MainActivity activity = home.get();
        TestServer.tap(activity.findViewById(R.id.discount_plan));
        // The tap starts the web page at once, so no idling is needed before reading the intent.
        Intent packages = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), packages.getComponent().getClassName());
        assertTrue(packages.getStringExtra(WebViewActivity.URL).contains("/city/1/channel/app.html"));
        assertEquals("优惠套餐", packages.getStringExtra(WebViewActivity.TITLE));

        ViewPager banners = (ViewPager) activity.findViewById(R.id.view_pager);
        idleUntil(() -> banners.getChildCount() > 0);
        // Waits until the banner's picture has arrived from the server, before the banner is
        // tapped.
        TestServer.idleUntilPicture((ImageView) banners.getChildAt(0).findViewById(R.id.image), 320);
        TestServer.tap(banners.getChildAt(0));
        Intent banner = shadowOf(activity).getNextStartedActivity();
        assertTrue(banner.getStringExtra(WebViewActivity.URL).startsWith("https://cms.school.example/banner/1/"));
    }

    /** The message centre lists the user's messages under their days. */
    @Test
    public void messageCentre() throws Exception {
        BRoutes.current().notify(student, "2026-12-01", 3, "钱包到账100元");
        BRoutes.current().notify(student, "2026-12-02", 1, "您的课程已预约成功");
        BRoutes.current().notify(student, "2026-12-02", 4, "账单已生成");
        drawerItem(2);
        FragmentHostingActivity host = follow(home.get(), FragmentHostingActivity.class);
        ListView list = (ListView) host.findViewById(R.id.list_view);
        // a header, two day rows and three messages
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        ListAdapter adapter = list.getAdapter();
        // The later day comes first, at row 1, followed by its two messages at rows 2 and 3.
        assertEquals("2026-12-02", adapter.getItem(1).toString());
        assertEquals("您的课程已预约成功", ((Notification) adapter.getItem(2)).getContent());
        // The earlier day follows at row 4, with its single message at row 5.
        assertEquals("2026-12-01", adapter.getItem(4).toString());
    }

    /** The drawer's customer service line opens the dialer. */
    @Test
    public void callCustomerService() {
        drawerItem(3);
        Intent dial = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the customer service number as a tel: URI.
        assertEquals("tel:400 000 0000", dial.getDataString());
    }

    /** Settings shows the about page (130) and logs out to the app's start. */
    @Test
    public void settingsAboutAndLogout() throws Exception {
        drawerItem(4);
        FragmentHostingActivity settings = follow(home.get(), FragmentHostingActivity.class);
        TestServer.tap(settings.findViewById(R.id.about_us));
        FragmentHostingActivity about = follow(settings, FragmentHostingActivity.class);
        idleUntil(() -> text(about, R.id.content).contains("示例驾校"));

        // Logging out is confirmed through the dialog's positive button.
        TestServer.tap(settings.findViewById(R.id.log_out));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logging out clears the current user asynchronously; the next activity started is the
        // splash screen.
        idleUntil(() -> LocalStorage.getCurrentUser() == null);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
