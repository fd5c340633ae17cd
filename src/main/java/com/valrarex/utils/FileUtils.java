package com.valrarex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * File helpers (shared by the app's generations).
 */
public class FileUtils {

	/** where the camera writes a photo before cropping */
	public static String getTakePhotoTempPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "valrarex");
		dir.mkdirs();
		return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
	}

	/** hands a downloaded apk to the system installer */
	public static void installApk(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
