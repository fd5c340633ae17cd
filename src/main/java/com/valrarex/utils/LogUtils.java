package com.valrarex.utils;

import android.util.Log;

/** Logging of the ui screens. */
public class LogUtils {
	public static void e(String msg) {
		Log.e("MC", String.valueOf(msg));
	}
}
