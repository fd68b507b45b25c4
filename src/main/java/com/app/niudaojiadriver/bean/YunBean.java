/*
 * Immutable pair of a drawable resource id and a label, both set once by the constructor.
 */
package com.app.niudaojiadriver.bean;

/**
 * One cell of the home grid, built locally from a drawable id and a name.
 */
public class YunBean extends BaseBean {
	private int resId;
	private String name;

	public YunBean(int resId, String name) {
		this.resId = resId;
		this.name = name;
	}

	public int getResId() {
		return resId;
	}

	public String getName() {
		return name;
	}

}
