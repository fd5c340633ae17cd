// Stand-in for the Umeng update SDK (not served by Maven Central). There is no update service
// here: a check answers from the latest version a test tells of (release), status 0 with that
// version when it is newer than the app's own versionName, else 1 (no update).
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;
	private static boolean autoPopup = true;
	private static UpdateResponse latest;

	/** Test hook: the latest version the update service offers, with its notes (null: none). */
	public static void release(String version, String updateLog) {
		latest = version == null ? null : new UpdateResponse();
		if (latest != null) {
			latest.hasUpdate = true;
			latest.version = version;
			latest.updateLog = updateLog;
		}
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(Context context) {
		String own;
		try {
			own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			own = "0";
		}
		UpdateResponse offer = latest != null && newer(latest.version, own) ? latest : null;
		if (offer != null && autoPopup) {
			showUpdateDialog(context, offer);
		}
		if (listener != null) {
			listener.onUpdateReturned(offer != null ? 0 : 1, offer);
		}
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	/** A plain dialog with the version and its notes. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + response.version).setMessage(response.updateLog)
				.setPositiveButton("确定", null).show();
	}

	/** Whether dotted version a is above b (1.10 above 1.9; a missing part counts 0). */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "")) : 0;
			int q = i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "")) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}
}
