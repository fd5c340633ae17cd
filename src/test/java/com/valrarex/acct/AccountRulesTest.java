/*
 * Checks that the account screens refuse bad input and leave no trace: a wrong SMS code, a session
 * the server no longer knows, an ID number whose last character differs from the valid ID_CARD,
 * and blank feedback. Each test asserts the toast the app shows and that nothing was stored,
 * locally or on the server.
 */
package com.valrarex.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.HomeActivity;
import com.valrarex.activity.LoginActivity;
import com.valrarex.data.LocalStorage;
import com.valrarex.fragment.CompleteInfoFragment;
import com.valrarex.fragment.FeedbackFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The account rules: a wrong SMS code, a stale session, an invalid ID number, empty feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Acct.server();
    }

    @Test
    public void aCodeOtherThanTheSentOneIsRefused() {
        // No signIn here, so Home starts logged out and Mine shows the logged-out avatar.
        HomeActivity home = Acct.home();
        Acct.tap(home, R.id.mineTab);
        Acct.tap(home, R.id.userHead_unlogin);
        LoginActivity login = Acct.next(home, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000061");
        Acct.tap(login, R.id.login_send_code);
        // The server records the code it sent to each phone; wait until it has one for this phone.
        TestServer.idleUntil(() -> Acct.routes().sentCodes.containsKey("13800000061"));
        int sent = Integer.parseInt(Acct.routes().sentCodes.get("13800000061"));
        ((EditText) login.findViewById(R.id.login_code)).setText(String.format("%04d", (sent + 1) % 10000));
        Acct.tap(login, R.id.login_commit);
        TestServer.idleUntil(() -> ShadowToast.showedToast("验证码错误"));
        // A refused code leaves no login flag, an empty sid and the login screen still open.
        assertFalse(LocalStorage.hasLogin());
        assertEquals("", LocalStorage.getSID());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aStaleSessionIsNotRefreshed() {
        String sid = Acct.signIn("13800000062");
        // With the sid gone from the server and the refresh time at 0, Home tries to refresh a
        // session the server no longer knows.
        server.a.sessions.remove(sid);
        LocalStorage.saveFlushSidTime(0);
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestServer.idleUntil(() -> ShadowToast.showedToast("请重新登录"));
        // The local sid stays as it was and no user info is cached.
        assertEquals(sid, LocalStorage.getSID());
        assertNull(LocalStorage.getUserInfo());
    }

    @Test
    public void anIdNumberWithAWrongCheckDigitIsNotSaved() {
        Acct.signIn("13800000063");
        HomeActivity home = Acct.home();
        Acct.tap(home, R.id.mineTab);
        Acct.tap(home, R.id.fragment_mine_login);
        FragmentHostingActivity host = Acct.hosted(home, CompleteInfoFragment.class);
        TestServer.idleUntil(() -> ((EditText) host.findViewById(R.id.phone)).getText().length() == 11);
        ((EditText) host.findViewById(R.id.name)).setText("李小红");
        ((EditText) host.findViewById(R.id.id_number)).setText("110105194912310021");
        for (int row : new int[]{R.id.rl_gender, R.id.rl_study_type}) {
            TestServer.tap(host.findViewById(row));
            TestServer.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_selectpic_popupwindow_confirm));
            TestServer.idleUntil(() -> true);
        }
        TestServer.tap(host.findViewById(R.id.commit));
        // One looper pass lets the validation toast show.
        TestServer.idleUntil(() -> true);
        assertEquals(host.getString(R.string.is_number), ShadowToast.getTextOfLatestToast());
        // The server profile's name is still empty, so nothing was saved.
        assertEquals("", server.a.profile("13800000063").name);
    }

    @Test
    public void emptyFeedbackIsRefusedBeforeSending() {
        HomeActivity home = Acct.home();
        Acct.tap(home, R.id.mineTab);
        TestServer.tap(home, R.id.mineFeedback);
        FragmentHostingActivity host = Acct.hosted(home, FeedbackFragment.class);
        // Counted before submitting, so the last assertion proves no feedback reached the server.
        int before = Acct.routes().feedback.size();
        ((EditText) host.findViewById(R.id.editText)).setText("   ");
        ((EditText) host.findViewById(R.id.phoneEditText)).setText("13800000064");
        TestServer.tap(host.findViewById(R.id.submit));
        TestServer.idleUntil(() -> true);
        assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Acct.routes().feedback.size());
        assertFalse(host.isFinishing());
    }
}
