package com.valrarex.utils;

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
}
