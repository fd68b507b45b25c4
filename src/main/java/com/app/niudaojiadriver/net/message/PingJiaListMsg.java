/*
 * Server answer whose data is a list of string-to-string maps, beside the envelope.
 */
package com.app.niudaojiadriver.net.message;

import java.util.List;
import java.util.Map;

public class PingJiaListMsg extends BaseMessage {
	private List<Map<String, String>> data;

	public List<Map<String, String>> getData() {
		return data;
	}

}
