/*
 * Holds a drop-down entry's name, fixed at construction, and a selected flag that is false until
 * setIsSelected is called; GongHuiAdapter uses the flag for its text colour.
 */
package com.app.niudaojiadriver.bean;

/**
 * One entry of a drop-down list.
 */
public class DownListBean extends BaseBean {
	private String name;
	private boolean isSelected;

	public DownListBean(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
