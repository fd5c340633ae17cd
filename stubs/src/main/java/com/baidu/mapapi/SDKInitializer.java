// Stand-in for the Baidu map SDK (not served by Maven Central): SDK start-up (nothing to do here).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
