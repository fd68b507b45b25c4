/*
 * Maps the five category constants to the string codes "1" to "5"; compare them with equals.
 */
package com.app.niudaojiadriver.bean;

/**
 * Codes are shared with the server, so compare on getType(), not ordinal().
 */
public enum Category {

	CHONGZHI("1"), GUANLITIAOKONG("2"), JIANGLI("3"), SHOURU("4"), ZHICHU("5");

	private String type;

	private Category(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

}
