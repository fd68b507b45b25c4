/*
 * Server answer whose data is a single string-to-string map, beside the envelope.
 */
package com.app.niudaojiadriver.net.message;

import java.util.Map;

public class VersionMsg extends BaseMessage {
	private Map<String, String> data;

	public Map<String, String> getData() {
		return data;
	}

}
