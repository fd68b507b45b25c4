/*
 * Server answer whose data is one UserBean, beside the envelope fields.
 */
package com.app.niudaojiadriver.net.message;

import com.app.niudaojiadriver.bean.UserBean;

public class LoginMsg extends BaseMessage {
	private UserBean data;

	public UserBean getData() {
		return data;
	}

}
