/*
 * A single platform constant whose code, "ANDROID", is the same text as its name.
 */
package com.app.niudaojiadriver.bean;

/**
 * Codes are shared with the server, so compare on getPlat(), not ordinal().
 */
public enum MobilePlat {

	ANDROID("ANDROID");

	private String plat;

	private MobilePlat(String plat) {
		this.plat = plat;
	}

	public String getPlat() {
		return plat;
	}

}
