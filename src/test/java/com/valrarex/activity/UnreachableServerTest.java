package com.valrarex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.valrarex.TestServer;
import com.valrarex.data.LocalStorage;
import com.valrarex.http.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * With the server unreachable the start goes straight home (no crash). Api reads the server
 * setting into static fields once per sandbox, so this class runs in a sandbox of its own (one more
 * instrumented package than the other tests: Robolectric keeps one sandbox per configuration).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.valrarex.http")
public class UnreachableServerTest {

    @Test
    public void unreachableServerGoesHome() {
        LocalStorage.setFirstRun(false);
        LocalStorage.setServerUrl("http://127.0.0.1:9/");
        assertEquals("http://127.0.0.1:9/", Api.HTTP_URL_BASE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.idleUntil(() -> splash.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
