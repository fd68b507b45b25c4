/*
 * Maps the four driver-status constants to the string codes "0" to "3"; compare these codes with
 * equals, not ==.
 */
package com.app.niudaojiadriver.bean;

/**
 * Codes are shared with the server, so compare on getStatus(), not ordinal().
 */
public enum DriverStatus {

	QUHUO("0"), SONGHUO("1"), UNPAY("2"), DONE("3");

	private String status;

	private DriverStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

}
