/*
 * Checks the first-run city choice. With coarse location granted and a fixed test location in an
 * unserved city, the splash screen is expected to start ChooseCityFragment instead of Home. The
 * city list is then laid out by hand, and tapping the second city stores its id and name, starts
 * Home, and finishes both the choice and the splash screen. tearDown clears the test location so
 * later tests do not see it.
 */
package com.valrarex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.HomeActivity;
import com.valrarex.activity.SplashActivity;
import com.valrarex.data.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Located in a city that is not served, the start gives way to the city choice; a tap chooses it. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityTest {

    @Before
    public void setUp() {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocationClient.setTestLocation(30.2741, 120.1551, "0571");
    }

    @After
    public void tearDown() {
        AMapLocationClient.setTestLocation(null, null, null);
    }

    @Test
    public void unservedCityOpensTheChoiceAndATapStoresTheCity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the splash screen has started its next screen.
        TestServer.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent choose = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChooseCityFragment.class.getName(), choose.getStringExtra("fragment_class"));

        FragmentHostingActivity host = Robolectric.buildActivity(FragmentHostingActivity.class, choose).setup().get();
        final RecyclerView cities = (RecyclerView) host.findViewById(R.id.fragment_chooseCity_citys);
        // Each check measures the list and lays it out at 1080×1920 so its children exist to be
        // counted; the wait ends when four cities show.
        TestServer.idleUntil(() -> {
            cities.measure(0, 0);
            cities.layout(0, 0, 1080, 1920);
            return cities.getChildCount() == 4;
        });
        // The title text is the third child of the app_title group.
        assertEquals("选择城市", ((TextView) ((ViewGroup) host.findViewById(R.id.app_title)).getChildAt(2)).getText().toString());
        TextView shanghai = (TextView) cities.getChildAt(1).findViewById(R.id.text);
        assertEquals("上海", shanghai.getText().toString());
        // Taps the whole row, not only its text view.
        cities.getChildAt(1).performClick();

        assertEquals("310100", LocalStorage.getCityID());
        assertEquals("上海", LocalStorage.getCityName());
        assertEquals(HomeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
        assertTrue(splash.isFinishing());
    }
}
