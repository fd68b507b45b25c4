/*
 * Read-only wallet record with its category code, timestamp, direction and amount, all as text.
 */
package com.app.niudaojiadriver.bean;

/**
 * One wallet record. type "0" is money in, "1" money out; createDate is epoch milliseconds.
 */
public class WalletBean extends BaseBean {
	/**
	 * A code kept as text, so compare it with equals.
	 */
	private String category;
	private String createDate;
	private String type;
	private String money;

	public String getCategory() {
		return category;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getType() {
		return type;
	}

	public String getMoney() {
		return money;
	}

}
