/*
 * Read-only order number and amount of a recharge, with the amount kept as text.
 */
package com.app.niudaojiadriver.bean;

/**
 * The recharge order that createOrder returns.
 */
public class RechargeOrderBean extends BaseBean {
	private String orderNo;
	private String money;

	public String getOrderNo() {
		return orderNo;
	}

	public String getMoney() {
		return money;
	}

}
