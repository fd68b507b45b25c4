/*
 * Four authentication states, each holding the Chinese label that getStatus returns.
 */
package com.app.niudaojiadriver.bean;

public enum AuthStatusValue {
	TONGGUO("认证通过"), WEITONGGUO("未通过"), DAIRENZHENG("待认证"), WEIRENZHENG("未认证");
	private String status;

	private AuthStatusValue(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

}
