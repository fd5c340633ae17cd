/*
 * One test sends the broadcast the push SDK sends for a message, with category and package
 * "com.valrarex" and empty JSON extras. HomeActivity is created first. After one idle of the main
 * looper, the test looks for the message text in the log under the tag "MC". Unlike
 * CMiscTest.receivePush, it idles only once and does not poll.
 */
package com.valrarex.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valrarex.ui.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;

/** A message broadcast the way the push SDK sends it goes through ui.service.MyReceiver to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Before
	public void setUp() throws Exception {
		// Reset clears the static state and the logged-in user before the home screen is built.
		CTestSupport.reset();
	}

	@Test
	public void aPushedMessageReachesTheHomeScreen() {
		Robolectric.buildActivity(HomeActivity.class).setup();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.addCategory("com.valrarex").setPackage("com.valrarex")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "教练已确认您的预约").putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
		// A single idle must let the receiver and the home screen handle the message; the log is
		// checked only once after it.
		shadowOf(Looper.getMainLooper()).idle();
		boolean reached = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MC")) {
			// Any "MC" log entry with exactly this text counts.
			reached |= "教练已确认您的预约".equals(item.msg);
		}
		assertTrue(reached);
	}
}
