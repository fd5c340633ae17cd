/*
 * Drives the student's profile screens end to end under Robolectric against the test server. setUp
 * signs a student in, waits for the home screen to show the located city and its first dialog,
 * then dismisses that dialog. Each test walks UserActivity and the FragmentHostingActivity screens
 * it starts, then asserts on the server's Student record and on LocalStorage. Every screen after
 * the home is built from the Intent the previous one launched, through open, which records each
 * controller so tearDown can destroy them all, then the home, before clearing the test location.
 */
package com.valrarex.b;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.AMapLocationClient;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.MainActivity;
import com.valrarex.activity.UserActivity;
import com.valrarex.data.LocalStorage;
import com.valrarex.model.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BProfileRoutes;
import stubserver.BRoutes;

import static com.valrarex.TestServer.idleUntil;
import static com.valrarex.TestServer.tap;
import static com.valrarex.b.BTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gen B's profile jobs, from MainActivity's user button. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * The server-side record of the signed-in student; assertions read its fields to see what the
     * app actually sent.
     */
    private BRoutes.Student student;
    /**
     * Started in setUp and destroyed last in tearDown, after every screen it led to.
     */
    private ActivityController<MainActivity> home;
    /**
     * Controllers started through open, kept newest first because open inserts at index 0.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Signs the student in at these test coordinates; the city the home then shows for them is
        // awaited on the next line.
        student = BTestSupport.signedInStudent(39.91, 116.40);
        home = BTestSupport.startHome();
        idleUntil(() -> "北京".equals(text(home.get(), R.id.city_text)));
        // The home raises a dialog once loaded; dismissing it here keeps it from being the one
        // getLatestDialog returns when a test opens its own dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
    }

    @After
    public void tearDown() {
        // Newest screens are destroyed first, so each is torn down before the screen that launched
        // it.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        home.pause().stop().destroy();
        // Clears the location the AMap client reports, which pickupAddresses moves to other
        // coordinates partway through.
        AMapLocationClient.setTestLocation(null, null, null);
    }

    /**
     * The tap only records the Intent the home launched, so open must follow it to get a running
     * UserActivity.
     */
    private ActivityController<UserActivity> openUser() {
        BTestSupport.openDrawer(home.get());
        TestServer.tap(home.get().findViewById(R.id.user));
        return open(UserActivity.class, home.get());
    }

    /** The screen the activity started last; all are destroyed after the test (EventBus subscribers). */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Activity from) {
        // getNextStartedActivity takes the Intent off the shadow's queue, so each launch can be
        // followed only once; setup runs the activity through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
        // Index 0 keeps the list newest first, which sets the order tearDown destroys in.
        opened.add(0, controller);
        return controller;
    }

    /**
     * Returns the live activity; its controller still goes into opened, so tearDown destroys it.
     */
    private FragmentHostingActivity next(Activity from) {
        return open(FragmentHostingActivity.class, from).get();
    }

    /**
     * Clicks row item of the latest AlertDialog's list, passing item as both position and id; it
     * is static so ProfileRulesTest can reuse it.
     */
    static void pick(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    /**
     * The cast fails if the view with this id is not an EditText; static for ProfileRulesTest as
     * well.
     */
    static void type(FragmentHostingActivity host, int id, String text) {
        ((EditText) host.findViewById(id)).setText(text);
    }

    /** The first-time profile uploads the photo, saves name, gender, licence, goes to MainActivity. */
    @Test
    public void firstTimeProfile() throws Exception {
        // The stored user gets a default pickup address before the screen opens;
        // profileNeedsAPickupAddress shows that saving without one is refused.
        User user = LocalStorage.getCurrentUser();
        User.AddressEntity pickup = new User.AddressEntity();
        pickup.setAddress("北京人民广场");
        user.setDefaultAdress(pickup);
        LocalStorage.saveCurrentUser(user);
        // Opened directly with the SAVE_PROFILE type rather than through openUser, so its
        // controller is not in opened.
        UserActivity profile = Robolectric.buildActivity(UserActivity.class,
                new Intent().putExtra("type", UserActivity.SAVE_PROFILE)).setup().get();
        ((EditText) profile.findViewById(R.id.name)).setText("王小明");
        tap(profile, R.id.choose_gender);
        // The second gender row; the server then holds sex "2", asserted at the end.
        pick(1);
        tap(profile, R.id.choose_license);
        // The second licence row, which the server records as "C2".
        pick(1);
        // Camera and storage permissions are granted before the avatar tap; pick(0) then takes the
        // first row of the avatar dialog.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(profile, R.id.choose_avatar);
        pick(0);
        // Answers the launch the avatar row made with RESULT_OK and a 300x300 bitmap under the
        // "data" extra.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        // The upload counts as done once the server's avatar URL names this student's uid, and
        // only then is the locally stored avatar compared with it.
        idleUntil(() -> student.avatar.contains("avatar?uid=" + student.uid));
        idleUntil(() -> student.avatar.equals(LocalStorage.getCurrentUser().getAvatar()));
        tap(profile, R.id.save);
        idleUntil(() -> profile.isFinishing());
        // Saving finishes the profile screen; the activity it starts next must be MainActivity.
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("王小明", student.name);
        assertEquals("2", student.sex);
        assertEquals("C2", student.license_type);
    }

    /** Real-name verification (118) marks the user verified. */
    @Test
    public void realName() throws Exception {
        ActivityController<UserActivity> user = openUser();
        UserActivity profile = user.get();
        // The tap launches the verification screen, followed by next.
        tap(profile, R.id.validate_name);
        FragmentHostingActivity host = next(profile);
        type(host, R.id.name, "王小明");
        type(host, R.id.id_number, "110105199003071239");
        tap(host, R.id.validate);
        // The screen finishes once the server accepts the name and ID number, which sets
        // real_audit to 1.
        idleUntil(() -> host.isFinishing());
        assertEquals(1, student.real_audit);
        // The screen is cycled through pause and resume before its label is read.
        user.pause().resume();
        assertEquals("已认证", text(profile, R.id.validate));
    }

    /** The phone number changes with the code sent to the new number (125). */
    @Test
    public void changePhone() throws Exception {
        ActivityController<UserActivity> user = openUser();
        UserActivity profile = user.get();
        tap(profile, R.id.edit_phone);
        FragmentHostingActivity host = next(profile);
        type(host, R.id.phone, "13911112222");
        tap(host, R.id.fetch_code);
        // The code is read back from what the server recorded as sent to this number, then typed
        // in unchanged.
        idleUntil(() -> BProfileRoutes.sentCode("13911112222") != null);
        type(host, R.id.sms_code, BProfileRoutes.sentCode("13911112222"));
        tap(host, R.id.confirm);
        idleUntil(() -> host.isFinishing());
        assertEquals("13911112222", student.mobile);
        user.pause().resume();
        assertEquals("13911112222", text(profile, R.id.phone));
    }

    /**
     * 128 prompts for an address → 119 → 124 (map list) sets home, 127 (search, in the
     * located city's places) sets the company; choosing home makes it the default with its id.
     */
    @Test
    public void pickupAddresses() throws Exception {
        ActivityController<UserActivity> user = openUser();
        UserActivity profile = user.get();
        tap(profile, R.id.pick_up);
        // The chooser's controller is kept so it can be paused and resumed later in the test.
        ActivityController<FragmentHostingActivity> chooser = open(FragmentHostingActivity.class, profile);
        FragmentHostingActivity choose = chooser.get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentHostingActivity edit = next(choose);

        tap(edit, R.id.home);
        FragmentHostingActivity map = next(edit);
        ListView places = (ListView) map.findViewById(R.id.list_view);
        // Waits for more than one place so that row 1 exists to click.
        idleUntil(() -> places.getAdapter() != null && places.getCount() > 1);
        places.performItemClick(null, 1, 1);
        // Picking a row saves the home address on the server and finishes the map screen, which is
        // asserted straight after.
        idleUntil(() -> student.hmeAdress != null);
        assertTrue(map.isFinishing());
        assertEquals("东城区中山路1号", student.hmeAdress.address);
        assertEquals(student.hmeAdress.address, text(edit, R.id.home_text));

        AMapLocationClient.setTestLocation(31.2304, 121.4737, "021"); // the company is in Shanghai
        tap(edit, R.id.firm);
        FragmentHostingActivity map2 = next(edit);
        idleUntil(() -> ((ListView) map2.findViewById(R.id.list_view)).getAdapter() != null);
        tap(map2, R.id.search);
        FragmentHostingActivity search = next(map2);
        type(search, R.id.keyword, "驾校");
        ListView found = (ListView) search.findViewById(R.id.list_view);
        idleUntil(() -> found.getCount() > 0);
        found.performItemClick(null, 0, 0);
        idleUntil(() -> student.comanyAdress != null);
        assertEquals("上海驾校训练场", student.comanyAdress.address);
        assertTrue(map2.isFinishing());

        // Once the chooser is paused and resumed, tapping its home entry finishes it and makes the
        // home address the default, checked locally by id and on the server by value.
        chooser.pause().resume();
        tap(choose, R.id.home);
        idleUntil(() -> choose.isFinishing());
        assertEquals(student.hmeAdress.id, LocalStorage.getCurrentUser().getDefaultAdress().getId());
        assertEquals(student.hmeAdress, student.defaultAdress);
    }
}
