package com.valrarex.acct;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valrarex.TestServer;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.HomeActivity;
import com.valrarex.data.LocalStorage;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

import stubserver.AAcctRoutes;
import stubserver.AState;
import stubserver.StubServer;

/** Shared by the account tests: the server, a signed-in user, Home and the screens it starts. */
final class Acct {

    static final String PHONE = "13800138000";
    static final String ID_CARD = "11010519491231002X";

    private Acct() {
    }

    /** Starts the server (home city Beijing, not the first run) and resets ButterKnife's click guard. */
    static StubServer server() {
        StubServer server = TestServer.start();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        LocalStorage.saveCityID("110100");
        LocalStorage.saveCityName("北京");
        LocalStorage.setFirstRun(false);
        return server;
    }

    static AAcctRoutes routes() {
        return AAcctRoutes.of(TestServer.start());
    }

    /** Signs a phone in through the server's session, as the login screen stores it. */
    static String signIn(String phone) {
        String sid = TestServer.start().a.signIn(phone);
        LocalStorage.setSID(sid);
        LocalStorage.setHasLogin(true);
        LocalStorage.setPhone(phone);
        LocalStorage.saveFlushSidTime(new Date().getTime());
        return sid;
    }

    /** The server's profile of a phone, filled in completely. */
    static AState.Profile completeProfile(String phone) {
        AState.Profile p = TestServer.start().a.profile(phone);
        p.name = "王小明";
        p.idCard = ID_CARD;
        p.sex = "1";
        p.licenseType = "C1";
        return p;
    }

    /** Home as the user sees it after the start, with the user info it loads on resume. */
    static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        if (LocalStorage.hasLogin()) {
            TestServer.idleUntil(() -> LocalStorage.getUserInfo() != null);
        }
        return home;
    }

    /** Clicks a view and lets the looper run (ButterKnife swallows a second click until it idles). */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestServer.idleUntil(() -> true);
    }

    /** The screen an activity started, built and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The FragmentHostingActivity an activity started for a fragment class, built and shown. */
    static FragmentHostingActivity hosted(Activity from, Class<?> fragment) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !fragment.getName().equals(intent.getStringExtra("fragment_class"))) {
            throw new AssertionError("expected " + fragment.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(FragmentHostingActivity.class, intent).setup().get();
    }
}
