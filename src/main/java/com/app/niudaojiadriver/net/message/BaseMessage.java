/*
 * Holds the envelope fields that every typed answer shares. Each subclass adds only a data field
 * of its own type and its getter.
 */
package com.app.niudaojiadriver.net.message;

/**
 * The envelope of every server answer: success, the message shown to the user, and the system
 * code ("0" ok, "10001" login expired).
 */
public class BaseMessage {
	private boolean success;
	private String message;
	private String code;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public String getCode() {
		return code;
	}

}
