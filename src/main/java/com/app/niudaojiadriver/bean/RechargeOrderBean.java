package com.app.niudaojiadriver.bean;

/**
 * The recharge order that createOrder returns.
 */
public class RechargeOrderBean extends BaseBean {
	private String orderNo;
	private String money;
	private String subject;

	public String getOrderNo() {
		return orderNo;
	}

	public String getMoney() {
		return money;
	}

	public String getSubject() {
		return subject;
	}

}
