package com.valrarex.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valrarex.app.MCApplication;

/** A toast from any thread (posted to the UI thread). */
public class ToastUtils {
	public static void show(final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MCApplication.getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
