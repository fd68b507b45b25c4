/*
 * Server answer whose data is one plain string, beside the envelope fields.
 */
package com.app.niudaojiadriver.net.message;


public class ZhiFuBaoMsg extends BaseMessage {
	private String data;

	public String getData() {
		return data;
	}

}
