/*
 * Follows the first run of the start screen. The location hook gives a position that resolves to
 * 110100, 北京. The ad for that city then loads in the WebView, the skip control appears after the
 * load, and the guide follows. Time is advanced by hand on the main looper, so the checks rest on
 * those delays.
 */
package com.valrarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.amap.api.location.AMapLocationClient;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.data.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/** The start locates the phone, matches the city, shows the city's full-screen ad, then the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestServer.start();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocationClient.setTestLocation(39.9087, 116.3975, "010");
    }

    @After
    public void tearDown() {
        // Clears the static test location so other classes don't start from it.
        AMapLocationClient.setTestLocation(null, null, null);
    }

    @Test
    public void firstRunShowsTheCityAdThenTheGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final WebView web = (WebView) splash.findViewById(R.id.web_view);
        // The ad loads only after locating and matching the city, so this wait covers both.
        TestServer.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);

        assertEquals("110100", LocalStorage.getCityID());
        assertEquals("北京", LocalStorage.getCityName());
        String adUrl = shadowOf(web).getLastLoadedUrl();
        assertTrue(adUrl, adUrl.endsWith("img/banner.png?id=1"));

        // Robolectric's WebView renders nothing, so the page's finish is fired by hand to start
        // the ad's timing.
        shadowOf(web).getWebViewClient().onPageFinished(web, adUrl);
        // 300 ms after the finish, the skip control is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_skip).getVisibility());

        // Three more seconds pass: the splash starts the guide and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
