/*
 * Supplies file paths for pictures: a fixed cache path for the camera to write to, and reduced
 * JPEG copies of pictures written under new names in the cache folder.
 */
package com.app.niudaojiadriver.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.niudaojiadriver.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Paths of the camera's temp file and of compressed copies of pictures.
 */
public class PictureUtils {

	private static final int MAX_SIZE = 1024;
	private static PictureUtils instance;

	/**
	 * Lazy singleton created on the first call, without locking.
	 */
	public static PictureUtils instance() {
		if (instance == null) {
			instance = new PictureUtils();
		}
		return instance;
	}

	/**
	 * The file path the camera writes its picture to.
	 */
	public String getUriPath() {
		// The same path every time, so each capture replaces the previous one.
		return new File(MyApplication.instance.getCacheDir(), "capture/capture.jpg").getAbsolutePath();
	}

	/**
	 * A file path as a Uri string.
	 */
	public String getUriPath(String filePath) {
		return "file://" + filePath;
	}

	/**
	 * Scales the picture down to at most MAX_SIZE pixels a side and writes a JPEG copy.
	 */
	public String compressFileToFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the size is read and no pixels are allocated.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until both sides fit: 4000x3000 needs 4, giving 1000x750.
		while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A file that cannot be decoded returns null here and is reported as
		// IllegalArgumentException.
		if (bitmap == null) {
			throw new IllegalArgumentException("not a picture: " + path);
		}
		return compressBitmapToFile(bitmap);
	}

	public String compressBitmapToFile(Bitmap bitmap) {
		File file = new File(MyApplication.instance.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			// A write failure surfaces as an unchecked IllegalStateException rather than as a null
			// path.
			throw new IllegalStateException(e);
		}
		return file.getAbsolutePath();
	}

}
