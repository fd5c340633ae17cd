/*
 * Covers two start paths that StartTest doesn't: a located city without an ad, and a failed
 * location. Location comes from AMapLocationClient's static test hooks, so each test sets one.
 * tearDown clears both position and error so no later test inherits them.
 */
package com.valrarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.amap.api.location.AMapLocationClient;
import com.valrarex.TestServer;
import com.valrarex.data.LocalStorage;
import com.valrarex.fragment.ChooseCityFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start's other paths: a city without an ad goes straight home; a failed location asks for the city. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    @Before
    public void setUp() {
        TestServer.start();
        // The location permission is granted so the start goes on to locate the phone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        AMapLocationClient.setTestLocation(null, null, null);
        AMapLocationClient.setTestError(0, null);
    }

    @Test
    public void cityWithoutAdGoesStraightHome() {
        LocalStorage.setFirstRun(false);
        // This position and code resolve to city 310100. That city has no ad, so the splash
        // finishes and starts Home.
        AMapLocationClient.setTestLocation(31.2304, 121.4737, "021");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.idleUntil(() -> splash.isFinishing());
        assertEquals("310100", LocalStorage.getCityID());
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedLocationAsksThenOpensTheCityChoice() {
        // A location error with code 12 and a message. The splash answers with a dialog, and
        // confirming it opens the city choice.
        AMapLocationClient.setTestError(12, "缺少定位权限");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button1).performClick();
        TestServer.idleUntil(() -> splash.isFinishing());
        Intent choose = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChooseCityFragment.class.getName(), choose.getStringExtra("fragment_class"));
        assertTrue(splash.isFinishing());
    }
}
