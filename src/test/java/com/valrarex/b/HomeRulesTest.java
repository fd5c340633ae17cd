/*
 * Robolectric tests of the rules behind the home and the message centre. There is no @Before,
 * because each test signs in its own student at the position it needs and then starts the home.
 * tearDown relies on every test having assigned home. dialogWith searches all shown dialogs for
 * one whose message contains a given text.
 */
package com.valrarex.b;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.MainActivity;
import com.valrarex.data.LocalStorage;
import com.valrarex.fragment.MessageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BRoutes;

import static com.valrarex.TestServer.idleUntil;
import static com.valrarex.b.BTestSupport.startHome;
import static com.valrarex.b.BTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the home and the message centre rest on: served cities, the sign-in, paging. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    private ActivityController<MainActivity> home;

    @After
    public void tearDown() {
        home.pause().stop().destroy();
    }

    /**
     * Returns the first shown dialog whose standard message view contains the text, or null if
     * none does; dialogs without such a view are skipped.
     */
    private static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) d.findViewById(android.R.id.message);
            if (message != null && message.getText().toString().contains(text)) {
                return d;
            }
        }
        return null;
    }

    /** A position far from every served city: the home offers to switch city (135). */
    @Test
    public void unservedCityOffersSwitch() throws Exception {
        // Position (0, 0) is far from every city the stub server serves.
        BTestSupport.signedInStudent(0, 0);
        home = startHome();
        idleUntil(() -> dialogWith("暂未开通服务") != null);
        ((AlertDialog) dialogWith("暂未开通服务")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(FragmentHostingActivity.class.getName(), next.getComponent().getClassName());
        // The switch-city screen is reached through FragmentHostingActivity, with fragment id 135
        // passed in the intent.
        assertEquals(135, next.getIntExtra("fragment_id", 0));
    }

    /** The re-login code only works on the device of the last sign-in. */
    @Test
    public void reloginRefusedFromAnotherDevice() throws Exception {
        BRoutes.Student student = BTestSupport.signedInStudent(39.91, 116.40);
        // Changes the device recorded on the server after sign-in, so the home's re-login no
        // longer matches.
        student.device = "another-device";
        home = startHome();
        idleUntil(() -> ShadowToast.showedToast("验证码错误"));
        // A failed re-login leaves the city at 0, because no city is resolved.
        assertEquals(0, LocalStorage.getCurrentUser().getCity());
    }

    /** Messages come ten a page; past the last page the list says there are no more. */
    @Test
    public void messagesPageUntilTheEnd() throws Exception {
        BRoutes.Student student = BTestSupport.signedInStudent(39.91, 116.40);
        // Twelve messages, each on a different day, so every page adds one day row per message.
        for (int i = 0; i < 12; i++) {
            BRoutes.current().notify(student, "2026-11-" + (10 + i), 3, "消息" + i);
        }
        home = startHome();
        FragmentHostingActivity.startFragment(home.get(), 105);
        FragmentHostingActivity host = BTestSupport.follow(home.get(), FragmentHostingActivity.class);
        ListView list = (ListView) host.findViewById(R.id.list_view);
        // a header, then a day row and a message per day
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        MessageFragment fragment = (MessageFragment) host.getSupportFragmentManager().getFragments().get(0);
        // Called directly instead of scrolling the list to its end.
        fragment.shouldLoadMore();
        // The second page holds the last 2 messages, each on its own day: 21 + 2 + 2 gives 25.
        idleUntil(() -> list.getAdapter().getCount() == 25);
        // A third request finds nothing further and shows the no-more toast.
        fragment.shouldLoadMore();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    /** Feedback (122 from settings): the server refuses an empty text and keeps a typed one. */
    @Test
    public void feedbackNeedsText() throws Exception {
        BRoutes.Student student = BTestSupport.signedInStudent(39.91, 116.40);
        home = startHome();
        FragmentHostingActivity.startFragment(home.get(), 122);
        FragmentHostingActivity host = BTestSupport.follow(home.get(), FragmentHostingActivity.class);
        // The first submit is sent with an empty text, and the server must refuse it.
        TestServer.tap(host.findViewById(R.id.submit));
        idleUntil(() -> ShadowToast.showedToast("反馈内容不能为空"));
        ((EditText) host.findViewById(R.id.content)).setText("希望增加夜间课时");
        TestServer.tap(host.findViewById(R.id.submit));
        // Once accepted, the feedback screen finishes, and the stub student's first feedback entry
        // holds the typed text.
        idleUntil(host::isFinishing);
        assertEquals("希望增加夜间课时", student.feedback.get(0));
    }

    /** No messages: the list says so. */
    @Test
    public void noMessages() throws Exception {
        BTestSupport.signedInStudent(39.91, 116.40);
        home = startHome();
        FragmentHostingActivity.startFragment(home.get(), 105);
        FragmentHostingActivity host = BTestSupport.follow(home.get(), FragmentHostingActivity.class);
        // With no messages, the list shows its empty text.
        idleUntil(() -> "暂时没有任何消息".equals(text(host, R.id.empty_text)));
        assertTrue(host.findViewById(R.id.progress_view).isShown());
    }
}
