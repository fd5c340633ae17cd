package com.valrarex.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Universal-Image-Loader options. */
public class ImageLoaderUtils {
	/** the given image while loading, for empty URLs and on failure; cached */
	public static DisplayImageOptions buildSimpleOptions(int defaultRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
