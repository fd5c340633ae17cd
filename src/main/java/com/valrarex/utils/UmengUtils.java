/*
 * Starts Umeng update checks: a plain one, or a forced one with a chosen popup setting and
 * listener.
 */
package com.valrarex.utils;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

/** Umeng update checks. */
public class UmengUtils {

	public static void update(Context context) {
		UmengUpdateAgent.update(context);
	}

	public static void forceUpdate(Context context, boolean autoPopup, UmengUpdateListener listener) {
		// Both settings go to the agent before the forced check starts, so that check uses them.
		UmengUpdateAgent.setUpdateAutoPopup(autoPopup);
		UmengUpdateAgent.setUpdateListener(listener);
		UmengUpdateAgent.forceUpdate(context);
	}
}
