/*
 * Tests of the rules at the start of the app. The protocol tasks are called directly and
 * synchronously against the stub server, and one test checks HomeActivity when the server cannot
 * be reached. isOk tells whether an answer arrived, and isStatusOk whether the server accepted the
 * request. UserManager holds the user that a login loads.
 */
package com.valrarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.orhanobut.hawk.Hawk;
import com.valrarex.R;
import com.valrarex.constants.CommonConstants;
import com.valrarex.protocol.AroundTask;
import com.valrarex.protocol.LoginTask;
import com.valrarex.protocol.SetProfileTask;
import com.valrarex.ui.activity.HomeActivity;
import com.valrarex.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths of the start: refused login and profile values, the radius, no server. */
@RunWith(RobolectricTestRunner.class)
public class CRulesTest {

	/**
	 * Reset logs the user out, so the null check below means the refused login set no user.
	 */
	@Before
	public void setUp() throws Exception {
		CTestSupport.reset();
	}

	@Test
	public void loginWithUnknownUidIsRefused() throws Exception {
		LoginTask.CommonResponse r = new LoginTask().request("999", null, null, 0, null);
		assertFalse(r.isStatusOk());
		assertNull(UserManager.getInstance().getUser());
	}

	@Test
	public void profileRefusesUnknownLicenceAndKeepsTheOld() throws Exception {
		// Licence type "B2" is refused: the answer arrives but its status is not ok.
		SetProfileTask.CommonResponse r = new SetProfileTask().request("101", null, null, null, 0, "B2", 0, -1);
		assertTrue(r.isOk());
		assertFalse(r.isStatusOk());
		// Logging in again reloads the profile from the server, which shows that the old licence
		// type was kept.
		new LoginTask().request("101", null, null, 0, null);
		assertEquals("C1", UserManager.getInstance().getUser().getLicenseType());
	}

	@Test
	public void aroundLeavesOutCoachesBeyondTwentyKilometres() throws Exception {
		// coach 14 is about 50 km from the city centre, 1 km from here
		AroundTask.CommonResponse far = new AroundTask().request(null, 0, 116.91, 40.30);
		assertEquals(1, far.list.size());
		assertEquals(14, far.list.get(0).getUid());
		// Coordinates far from every coach give an empty list, not a failure.
		assertTrue(new AroundTask().request(null, 0, 100.0, 30.0).list.isEmpty());
	}

	@Test
	public void homeShowsHttpErrorWhenServerIsUnreachable() throws Exception {
		// Port 1 on the local host is used so that every request fails to connect.
		Hawk.put("server_url", "http://127.0.0.1:1/");
		Robolectric.buildActivity(HomeActivity.class).setup();
		// The licence dialog still appears without the server, and picking C1 triggers the failing
		// request.
		CTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.c1).performClick();
		CTestSupport.waitFor(() -> ShadowToast.showedToast(CommonConstants.HTTP_ERROR));
		// The city code stays at the 0 that reset set.
		assertEquals(0, com.valrarex.app.MCApplication.cityCode);
	}
}
