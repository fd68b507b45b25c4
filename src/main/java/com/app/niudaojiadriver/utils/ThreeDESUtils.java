/*
 * Decrypts server data with Triple DES.
 */
package com.app.niudaojiadriver.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES of the recharge answers. The 24-byte key is a setting shared with the server
 * (system property wl.des.key).
 */
public class ThreeDESUtils {

	/**
	 * Read once when the class loads; the property, when set, replaces the default, and its UTF-8
	 * bytes form the key.
	 */
	private static final String KEY = System.getProperty("wl.des.key", "wl-recharge-key-24bytes!");

	public static byte[] decrypt(byte[] data) throws Exception {
		// ECB with PKCS5 padding needs no IV; a wrong key or bad padding throws from doFinal.
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "DESede"));
		return cipher.doFinal(data);
	}

}
