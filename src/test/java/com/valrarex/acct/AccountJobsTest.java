/*
 * Drives the signed-in account jobs reached from Home against the shared stub server: session
 * refresh and profile caching, the version update download, completing the profile, changing the
 * avatar, the Mine entries and sending feedback. Each test signs in its own phone number through
 * Acct, so the sessions and profiles it creates on the one shared server are keyed apart from
 * those of the other tests. Home is built, then TestServer steps the main looper until the
 * asynchronous answer has landed, and only then do the assertions read LocalStorage or the
 * server's account state.
 */
package com.valrarex.acct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.HomeActivity;
import com.valrarex.activity.ModifyInfoActivity;
import com.valrarex.activity.WebViewActivity;
import com.valrarex.data.LocalStorage;
import com.valrarex.event.DownloadProgressEvent;
import com.valrarex.fragment.CoachOrderFragment;
import com.valrarex.fragment.CompleteInfoFragment;
import com.valrarex.fragment.CouponFragment;
import com.valrarex.fragment.FeedbackFragment;
import com.valrarex.fragment.MyOrderFragment;
import com.valrarex.fragment.PeriodCouponFragment;
import com.valrarex.fragment.StudyProgressFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.AState;
import stubserver.StubServer;

/** The account jobs from Home (each with its own phone). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Set in setUp; its a field holds the server's account state, where sessions maps a sid to its
     * phone and profile(phone) gives that phone's stored profile.
     */
    private StubServer server;
    /**
     * Percentages in the order EventBus delivered them; only the download test registers, so the
     * other tests leave this empty.
     */
    private final List<Integer> progress = new ArrayList<>();

    @Before
    public void setUp() {
        server = Acct.server();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called for each DownloadProgressEvent posted while this instance is registered.
     */
    @Subscribe
    public void onProgress(DownloadProgressEvent event) {
        progress.add(event.getPercent());
    }

    @Test
    public void homeRefreshesADueSessionAndCachesTheProfile() {
        String old = Acct.signIn("13800000004");
        // signIn stored the refresh time as now; setting it to 0 makes the session look due for
        // refresh when Home starts.
        LocalStorage.saveFlushSidTime(0);
        // Set on the server before Home starts, so the profile Home fetches already carries the
        // name and lessonNum.
        Acct.completeProfile("13800000004").lessonNum = 3;
        Acct.home();
        // The refresh must issue a new sid, bind it to the same phone on the server and drop the
        // old sid from the server's sessions.
        assertNotEquals(old, LocalStorage.getSID());
        assertEquals("13800000004", server.a.sessions.get(LocalStorage.getSID()));
        assertFalse(server.a.sessions.containsKey(old));
        // The name comes only from completeProfile, so it shows the server's profile was fetched
        // and cached locally.
        assertEquals("王小明", LocalStorage.getUserInfo().getData().getName());
        assertTrue(LocalStorage.hasBuyPackage());
        assertEquals(2, LocalStorage.getPayType());
    }

    @Test
    public void homeOffersANewerVersionThenDownloadsAndInstallsIt() throws Exception {
        // Registered before Home starts so that no progress event of the download is missed;
        // tearDown unregisters it.
        EventBus.getDefault().register(this);
        // Adds release 9.9 to the shared server; the finally block removes this last entry again
        // even when an assertion fails, so later tests see no newer version.
        Acct.routes().release("9.9", "修复已知问题", false);
        try {
            HomeActivity home = Acct.home();
            View dialog = home.findViewById(R.id.version_update_dialog);
            // The dialog turns visible only after the version check answers, hence the polling.
            TestServer.idleUntil(() -> dialog.getVisibility() == View.VISIBLE);
            // The text is "V", the version, a line break, then the release notes.
            assertEquals("V9.9\n修复已知问题", ((TextView) dialog.findViewById(R.id.content)).getText().toString());

            TestServer.tap(home.findViewById(R.id.update_now));
            // The install intent is started only when the download has ended.
            TestServer.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
            Intent install = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The intent's data path names the downloaded file; its bytes must match what the
            // server serves for 9.9.
            assertEquals("PK stand-in apk 9.9", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
            // The last progress event must report the download complete.
            assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        } finally {
            Acct.routes().releases.remove(Acct.routes().releases.size() - 1);
        }
    }

    @Test
    public void homeAsksForTheProfileAndSavesIt() {
        // No completeProfile here, so the profile is incomplete and booking opens the profile form
        // instead.
        Acct.signIn("13800000022");
        HomeActivity home = Acct.home();
        Acct.tap(home, R.id.reservation);
        FragmentHostingActivity host = Acct.hosted(home, CompleteInfoFragment.class);
        // Waits until the form has filled in the 11-digit phone, so the typed fields aren't
        // overwritten by the loaded data.
        TestServer.idleUntil(() -> ((EditText) host.findViewById(R.id.phone)).getText().length() == 11);

        ((EditText) host.findViewById(R.id.name)).setText("李小红");
        ((EditText) host.findViewById(R.id.id_number)).setText(Acct.ID_CARD);
        // Both rows open popup pickers; confirming without moving them keeps their initial values,
        // which the server later holds as sex "1" and license type "C1".
        for (int row : new int[]{R.id.rl_gender, R.id.rl_study_type}) {
            TestServer.tap(host.findViewById(row));
            TestServer.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.view_selectpic_popupwindow_confirm));
            // A condition that is true at once runs the main looper a single time, letting the
            // popup close before the next row.
            TestServer.idleUntil(() -> true);
        }
        TestServer.tap(host.findViewById(R.id.commit));
        // The form finishes only after saving, so the server's profile can be read once it is
        // finishing.
        TestServer.idleUntil(host::isFinishing);

        AState.Profile p = server.a.profile("13800000022");
        assertArrayEquals(new String[]{"李小红", Acct.ID_CARD, "1", "C1"}, new String[]{p.name, p.idCard, p.sex, p.licenseType});
    }

    @Test
    public void mineOpensMyInfoAndAPhotoBecomesTheAvatar() {
        // Granted beforehand, since the avatar is taken with the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Acct.signIn("13800000023");
        Acct.completeProfile("13800000023");
        HomeActivity home = Acct.home();
        Acct.tap(home, R.id.mineTab);
        Acct.tap(home, R.id.fragment_mine_login);
        ModifyInfoActivity info = Acct.next(home, ModifyInfoActivity.class);
        TextView phone = (TextView) info.findViewById(R.id.fragment_modify_phone);
        // The masked phone shows the info screen has loaded the user: 13800000023 becomes
        // 138****0023.
        TestServer.idleUntil(() -> "138****0023".equals(phone.getText().toString()));

        TestServer.tap(info.findViewById(R.id.fragment_modify_imageRL));
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the first list entry as a user would, with a freshly made row view; it starts the
        // camera for a result.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        // Answers the camera request with a 156×156 bitmap in the "data" extra, the way a capture
        // intent returns its thumbnail; the upload then sets headImg on the server.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(156, 156, Bitmap.Config.ARGB_8888)));
        TestServer.idleUntil(() -> !server.a.profile("13800000023").headImg.isEmpty());

        // back on Home (Android resumes it, and it refreshes the cached profile), 我的 shows the
        // uploaded picture as the server serves it
        info.finish();
        // onResume is protected, so it is called reflectively to make Home refresh its cached
        // profile as Android would.
        ReflectionHelpers.callInstanceMethod(home, "onResume");
        TestServer.idleUntil(() -> LocalStorage.getUserInfo().getData().getHeadImg().equals(server.a.profile("13800000023").headImg));
        // Leaving Mine and coming back makes it show the newly cached profile.
        TestServer.tap(home, R.id.homeTab);
        TestServer.tap(home, R.id.mineTab);
        // 156 is the width of the uploaded bitmap, so this holds only once the picture served from
        // headImg is displayed.
        TestServer.idleUntilPicture((ImageView) home.findViewById(R.id.userHead), 156);
    }

    @Test
    public void mineEntriesOpenTheirScreens() {
        Acct.signIn("13800000024");
        HomeActivity home = Acct.home();
        Acct.tap(home, R.id.mineTab);
        // entries[i] must open screens[i], so both arrays keep the same order and length.
        int[] entries = {R.id.mineOrder, R.id.mineProgress, R.id.mineCoach, R.id.mineClass, R.id.mineCoupon, R.id.mineFeedback};
        Class<?>[] screens = {MyOrderFragment.class, StudyProgressFragment.class, CoachOrderFragment.class,
                PeriodCouponFragment.class, CouponFragment.class, FeedbackFragment.class};
        for (int i = 0; i < entries.length; i++) {
            TestServer.tap(home, entries[i]);
            // getNextStartedActivity consumes the intent, so each pass reads only the intent its
            // own tap started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getStringExtra("fragment_class"));
        }
        TestServer.tap(home, R.id.mineContract);
        // The contract screen is started asynchronously, unlike the entries above.
        TestServer.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent contract = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), contract.getComponent().getClassName());
        // The URL is the server base, the page path and the signed-in phone as a query parameter.
        assertEquals(server.baseUrl() + "page/contract.html?phone=13800000024", contract.getStringExtra("url"));
    }

    @Test
    public void mineSendsFeedback() {
        Acct.signIn("13800000021");
        HomeActivity home = Acct.home();
        Acct.tap(home, R.id.mineTab);
        TestServer.tap(home, R.id.mineFeedback);
        FragmentHostingActivity host = Acct.hosted(home, FeedbackFragment.class);
        // The form comes pre-filled with the signed-in phone.
        assertEquals("13800000021", ((EditText) host.findViewById(R.id.phoneEditText)).getText().toString());
        ((EditText) host.findViewById(R.id.editText)).setText("希望增加夜间练车");
        TestServer.tap(host.findViewById(R.id.submit));
        TestServer.idleUntil(host::isFinishing);
        // Each submission is recorded on the server as {phone, text}; the last entry is this
        // test's.
        String[] last = Acct.routes().feedback.get(Acct.routes().feedback.size() - 1);
        assertArrayEquals(new String[]{"13800000021", "希望增加夜间练车"}, last);
    }
}
