/*
 * Walks the full login from a logged-out Home: booking opens LoginActivity with target 2, the code
 * the stub server recorded for the phone is typed in, and a successful login stores the session
 * and the user info and starts the profile form. The same test then checks the Mine tab, the
 * settings screen showing the server address that TestServer set, and logging out through the
 * confirmation dialog, which clears the login flag and the sid.
 */
package com.valrarex.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.HomeActivity;
import com.valrarex.activity.LoginActivity;
import com.valrarex.data.LocalStorage;
import com.valrarex.fragment.CompleteInfoFragment;
import com.valrarex.fragment.SettingFragment;
import com.valrarex.view.MyAppTitle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Booking from Home asks for a login; the SMS code logs in and the incomplete profile comes
 * next. The Mine tab shows the user, its settings open on the test server's address
 * and log out.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Acct.server();
    }

    @Test
    public void smsCodeLogsInThenSettingsLogOut() {
        HomeActivity home = Acct.home();
        Acct.tap(home, R.id.reservation);
        LoginActivity login = Acct.next(home, LoginActivity.class);
        // The login screen gets its target as an int extra; booking passes 2.
        assertEquals(2, login.getIntent().getIntExtra("target", 0));

        ((EditText) login.findViewById(R.id.login_phone)).setText(Acct.PHONE);
        Acct.tap(login, R.id.login_send_code);
        TestServer.idleUntil(() -> Acct.routes().sentCodes.containsKey(Acct.PHONE));
        ((EditText) login.findViewById(R.id.login_code)).setText(Acct.routes().sentCodes.get(Acct.PHONE));
        Acct.tap(login, R.id.login_commit);
        TestServer.idleUntil(login::isFinishing);

        assertTrue(LocalStorage.hasLogin());
        // The stored sid must be one the server binds to this phone.
        assertEquals(Acct.PHONE, server.a.sessions.get(LocalStorage.getSID()));
        assertEquals(Acct.PHONE, LocalStorage.getUserInfo().getData().getPhone());
        // Consumes the login screen's next intent and checks it opens the profile form.
        Acct.hosted(login, CompleteInfoFragment.class);

        Acct.tap(home, R.id.mineTab);
        // The Mine fragment is looked up by its tag "MINE" to reach its views.
        View mine = home.getSupportFragmentManager().findFragmentByTag("MINE").getView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.fragment_mine_login).getVisibility());
        assertEquals(Acct.PHONE, ((TextView) mine.findViewById(R.id.fragment_mine_phone)).getText().toString());

        // Settings opens from the title bar's right button.
        TestServer.tap(((MyAppTitle) mine.findViewById(R.id.app_title)).getRightButton());
        FragmentHostingActivity settings = Acct.hosted(home, SettingFragment.class);
        // The server flag shows the base URL that TestServer.start stored as the server setting.
        assertEquals(server.baseUrl(), ((TextView) settings.findViewById(R.id.server_flag)).getText().toString());
        TestServer.tap(settings.findViewById(R.id.logout));
        TestServer.idleUntil(() -> true);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Logging out finishes the settings screen only after the dialog's positive button is
        // clicked.
        TestServer.idleUntil(settings::isFinishing);
        assertFalse(LocalStorage.hasLogin());
        assertEquals("", LocalStorage.getSID());
    }
}
