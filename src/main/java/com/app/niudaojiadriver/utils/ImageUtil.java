/*
 * Converts picture data between an InputStream, a JPEG-compressed Bitmap and a file in the app's
 * cache folder.
 */
package com.app.niudaojiadriver.utils;

import android.graphics.Bitmap;

import com.app.niudaojiadriver.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

	/**
	 * Writes the stream to a new file in the cache folder; null when that fails.
	 */
	public static File inputStreamToFile(InputStream in) {
		// nanoTime gives each copy its own name, so earlier files are not overwritten.
		File file = new File(MyApplication.instance.getCacheDir(), "img_" + System.nanoTime() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static InputStream bitmap2InputStream(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality runs from 0 to 100; the whole JPEG is held in memory.
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return new ByteArrayInputStream(out.toByteArray());
	}

}
