/*
 * Start-of-app tests through the stub server. They check the splash delay, measured by idling the
 * main looper for fixed times, and HomeActivity's map: the licence dialog, the coach markers, the
 * coach pop and the coach screen it opens. A last test saves a course choice. Baidu map markers
 * appear as views tagged with their Marker, which is how the tests find and tap them.
 */
package com.valrarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.app.MCApplication;
import com.valrarex.protocol.LoginTask;
import com.valrarex.ui.activity.HomeActivity;
import com.valrarex.ui.activity.SplashActivity;
import com.valrarex.ui.activity.TeacherInforActivity;
import com.valrarex.utils.PreferenceUtils;
import com.valrarex.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Gen C's start jobs, from ui.activity.SplashActivity / HomeActivity through the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CStartTest {

	/**
	 * Reset sets the location to Beijing, which the map flow below depends on.
	 */
	@Before
	public void setUp() throws Exception {
		CTestSupport.reset();
	}

	/** The splash opens HomeActivity after 1.2 s and closes */
	@Test
	public void splashOpensHomeAfterDelay() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The skip control is not shown on this splash.
		assertFalse(splash.findViewById(R.id.ll_skip).isShown());
		// At 1100 ms nothing has started; a further 200 ms (1300 ms in total) passes the 1.2 s
		// delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes once it has started HomeActivity.
		assertTrue(splash.isFinishing());
	}

	/** Location, licence type, coaches around as markers, pop, coach screen */
	@Test
	public void coachesNearMeOnTheMap() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		MapView mapView = (MapView) home.findViewById(R.id.map_view);
		final BaiduMap map = mapView.getMap();
		// The licence dialog appears only after the location, so the test waits for it.
		CTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		TestServer.tap(ShadowDialog.getLatestDialog().findViewById(R.id.c1));
		CTestSupport.waitFor(() -> !map.getMarkers().isEmpty());
		// The city code is set once the location has been handled.
		assertEquals(131, MCApplication.cityCode);
		List<Marker> markers = map.getMarkers();
		assertEquals(2, markers.size());
		// Markers are taken in list order, and the first one is the coach whose name is checked
		// below.
		View wang = mapView.findViewWithTag(markers.get(0)), zhang = mapView.findViewWithTag(markers.get(1));
		TestServer.tap(wang);
		TextView name = (TextView) home.findViewById(R.id.name);
		assertEquals("王教练", name.getText().toString());
		// the map centres on him, 张教练 north-west of him; his pop whole in the map, centred above him
		assertEquals(mapView.getWidth() / 2, (wang.getLeft() + wang.getRight()) / 2);
		assertEquals(mapView.getHeight() / 2, (wang.getTop() + wang.getBottom()) / 2);
		assertTrue(zhang.getLeft() < wang.getLeft() && zhang.getTop() < wang.getTop());
		View pop = (View) name.getParent().getParent();
		// A tolerance of 1 px covers integer halving when the pop or the map has an odd width.
		assertEquals(mapView.getWidth() / 2, (pop.getLeft() + pop.getRight()) / 2, 1);
		// The pop lies wholly inside the map and above the marker.
		assertTrue(pop.getTop() > 0 && pop.getBottom() < wang.getTop() && pop.getRight() <= mapView.getWidth());
		TestServer.tap(pop);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(TeacherInforActivity.class.getName(), next.getComponent().getClassName());
		// The coach screen gets the coach's id as the "id" extra.
		assertEquals(11, next.getIntExtra("id", 0));
	}

	/** Licence C2 in TypeDialog: the map shows only C2 coaches */
	@Test
	public void licenceTypeC2ShowsC2Coaches() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final BaiduMap map = ((MapView) home.findViewById(R.id.map_view)).getMap();
		CTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TestServer.tap(dialog.findViewById(R.id.c2));
		// Picking a licence type closes the dialog.
		assertFalse(dialog.isShowing());
		CTestSupport.waitFor(() -> !map.getMarkers().isEmpty());
		assertEquals("C2", MCApplication.carType);
		// Only one coach around offers licence C2.
		assertEquals(1, map.getMarkers().size());
		TestServer.tap(home.findViewById(R.id.map_view).findViewWithTag(map.getMarkers().get(0)));
		assertEquals("李教练", ((TextView) home.findViewById(R.id.name)).getText().toString());
	}

	/** Logged in (stored uid), subject 3 is saved on the server */
	@Test
	public void subjectThreeIsSavedWhenLoggedIn() throws Exception {
		// A stored uid makes HomeActivity log in.
		PreferenceUtils.setString(org.robolectric.RuntimeEnvironment.getApplication(), "uid", "101");
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = c.get();
		CTestSupport.waitFor(() -> UserManager.getInstance().getUser() != null
				&& home.findViewById(R.id.iv1).isSelected());
		TestServer.tap(home, R.id.iv2);
		// The tap sets MCApplication.course at once, while the server save finishes later, hence
		// the wait that follows.
		assertEquals(3, MCApplication.course);
		CTestSupport.waitFor(() -> UserManager.getInstance().getUser().getCourse() == 3);
		// A fresh login reads the course from the server, which shows the choice was saved there
		// and not only locally.
		LoginTask.CommonResponse again = new LoginTask().request("101", null, null, 0, null);
		assertTrue(again.isOk() && again.isStatusOk());
		assertEquals(3, UserManager.getInstance().getUser().getCourse());
	}
}
