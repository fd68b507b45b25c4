/*
 * Maps the three start-type constants to the string codes "1" to "3"; getType returns the code,
 * never the constant's name.
 */
package com.app.niudaojiadriver.bean;

/**
 * Codes are shared with the server, so compare on getType(), not ordinal().
 */
public enum MainActivityStartType {

	TRUSTEESHIPMONEY("1"), TAKESUREDRIVER("2"), SIGNSUREDRIVER("3");

	private String type;

	private MainActivityStartType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

}
