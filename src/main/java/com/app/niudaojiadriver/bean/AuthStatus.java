/*
 * Maps the four authentication states to the string codes "0" to "3", exchanged as text.
 */
package com.app.niudaojiadriver.bean;

/**
 * Codes are shared with the server, so compare on getStatus(), not ordinal().
 */
public enum AuthStatus {

	WEIRENZHENG("0"), DAIRENZHENG("1"), TONGGUO("2"), WEITONGGUO("3");

	private String status;

	private AuthStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

}
