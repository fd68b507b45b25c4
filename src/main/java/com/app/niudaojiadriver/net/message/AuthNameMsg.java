/*
 * Server answer whose data is one AuthNameBean, beside the envelope fields.
 */
package com.app.niudaojiadriver.net.message;

import com.app.niudaojiadriver.bean.AuthNameBean;

public class AuthNameMsg extends BaseMessage {
	private AuthNameBean data;

	public AuthNameBean getData() {
		return data;
	}

}
