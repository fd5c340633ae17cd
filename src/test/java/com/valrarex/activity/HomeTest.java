/*
 * Opens Home with the city already stored, then checks in one pass the banners, the title's city
 * button, the package tile's description, the flow tile's web screen, the switch between the HOME
 * and MINE fragments, the city choice and the support call. The steps share one activity and one
 * title view, so order matters: the Home tab is restored before the title is tapped.
 */
package com.valrarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.data.LocalStorage;
import com.valrarex.fragment.ChooseCityFragment;
import com.valrarex.view.MyAppTitle;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Home shows the city's banners and its name; the Mine tab opens; the title opens the city choice and calls support. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        TestServer.start();
        // City 110100, named 北京, with first run off, is stored before each test builds Home.
        LocalStorage.saveCityID("110100");
        LocalStorage.saveCityName("北京");
        LocalStorage.setFirstRun(false);
    }

    @Test
    public void homeShowsTheCityBannersAndTheMineTabOpens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View slider = home.findViewById(R.id.my_slider);
        // The banners have arrived once the empty placeholder is gone.
        TestServer.idleUntil(() -> home.findViewById(R.id.empty_banner).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, slider.getVisibility());

        // The title is found in the view of the fragment tagged HOME.
        MyAppTitle title = (MyAppTitle) home.getSupportFragmentManager().findFragmentByTag("HOME").getView().findViewById(R.id.app_title);
        assertEquals("北京", title.getRightButton().getText().toString());
        // the package tile says what it opens; the last tiles scroll into sight
        assertEquals(home.getString(R.string.package_list), home.findViewById(R.id.package1).getContentDescription());
        TestServer.tap(home, R.id.flow);
        assertEquals(WebViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.mineTab).performClick();
        TestServer.idleUntil(() -> true);
        // The tabs hide and show fragments instead of replacing them, so both tags can still be
        // found.
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("MINE").isHidden());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("HOME").isHidden());

        home.findViewById(R.id.homeTab).performClick();
        TestServer.idleUntil(() -> true);
        TestServer.tap(title.getRightButton());
        Intent choose = shadowOf(home).getNextStartedActivity();
        assertEquals(ChooseCityFragment.class.getName(), choose.getStringExtra("fragment_class"));

        // CALL_PHONE is granted before the tap, so the call can start after the dialog is
        // confirmed.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The title's first child is the button that offers the support call.
        TestServer.tap(((android.view.ViewGroup) title).getChildAt(0));
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        TestServer.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
