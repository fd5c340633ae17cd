// Stand-in for xUtils 2 (not served by Maven Central): loads an image URL on a thread and
// reports it to the callback on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {

	private final BitmapDisplayConfig config = new BitmapDisplayConfig();

	public BitmapUtils(Context context) {
	}

	/**
	 * The argument is ignored here, while xUtils uses it to decode loaded images.
	 */
	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config bitmapConfig) {
		return this;
	}

	public <T extends View> void display(final T container, final String uri, final DefaultBitmapLoadCallBack<T> callBack) {
		callBack.onPreLoad(container, uri, config);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap b = null;
				try {
					InputStream in = new URL(uri).openStream();
					b = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					b = null;
				}
				final Bitmap bitmap = b;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							// There is no cache here, so loads always report URI, unlike xUtils.
							callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
						} else {
							callBack.onLoadFailed(container, uri, null);
						}
					}
				});
			}
		}).start();
	}
}
