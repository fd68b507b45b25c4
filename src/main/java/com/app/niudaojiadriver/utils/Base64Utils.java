/*
 * Decodes standard Base64 text to bytes; malformed input throws IllegalArgumentException.
 */
package com.app.niudaojiadriver.utils;

import android.util.Base64;

public class Base64Utils {

	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}

}
