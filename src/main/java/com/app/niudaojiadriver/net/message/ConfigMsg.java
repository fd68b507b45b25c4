/*
 * Server answer whose data is one ConfigBean, beside the envelope fields.
 */
package com.app.niudaojiadriver.net.message;

import com.app.niudaojiadriver.bean.ConfigBean;

public class ConfigMsg extends BaseMessage {
	private ConfigBean data;

	public ConfigBean getData() {
		return data;
	}

}
