package com.app.niudaojiadriver.bean;

/**
 * Codes are shared with the server, so compare on getType(), not ordinal().
 */
public enum DictionaryType {

	/**
	 * Each code is the same text as the constant's own name.
	 */
	CARTYPE("CARTYPE"), PROVINCE("PROVINCE"), CITY("CITY");

	private String type;

	private DictionaryType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

}
