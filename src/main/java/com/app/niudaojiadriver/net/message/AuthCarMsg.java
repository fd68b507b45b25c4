/*
 * Server answer whose data is one AuthCarBean, beside the envelope fields.
 */
package com.app.niudaojiadriver.net.message;

import com.app.niudaojiadriver.bean.AuthCarBean;

public class AuthCarMsg extends BaseMessage {
	private AuthCarBean data;

	public AuthCarBean getData() {
		return data;
	}

}
