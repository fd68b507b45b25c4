/*
 * Wraps the Universal Image Loader singleton to load images from URLs into ImageViews; every call
 * gets the loader through one helper that sets it up with the default configuration on first use,
 * so no setup is needed elsewhere.
 */
package com.app.niudaojiadriver.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.app.niudaojiadriver.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtil {

	/**
	 * ImageLoader must be initialised before it displays anything, so the first caller initialises
	 * it with the application context.
	 */
	private static ImageLoader loader() {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(MyApplication.instance));
		}
		return loader;
	}

	public static void display(String url, ImageView iv) {
		// An empty or null URL does nothing, leaving the view's current image in place.
		if (!TextUtils.isEmpty(url)) {
			loader().displayImage(url, iv);
		}
	}

	public static void diaPlayNormal(String url, ImageView iv, int defaultResId, ImageLoadingListener listener) {
		// One resource stands for loading, empty URL and failure; loaded bitmaps are kept in the
		// memory cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).cacheInMemory(true).build();
		loader().displayImage(url, iv, options, listener);
	}

	public static void disPlayRounded(String url, ImageView iv, int defaultResId, int radius,
			ImageLoadingListener listener) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(radius)).build();
		loader().displayImage(url, iv, options, listener);
	}

}
