package com.valrarex.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/** Universal-Image-Loader options. */
public class ImageLoaderUtils {
	/** the given image while loading, for empty URLs and on failure; cached */
	public static DisplayImageOptions buildSimpleOptions(int defaultRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/** url into iv, defaultRes while loading or on failure; round draws it as a circle */
	public static void display(String url, ImageView iv, int defaultRes, boolean round) {
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cloneFrom(buildSimpleOptions(defaultRes));
		if (round) {
			b.displayer(new CircleBitmapDisplayer());
		}
		ImageLoader.getInstance().displayImage(url, iv, b.build());
	}
}
