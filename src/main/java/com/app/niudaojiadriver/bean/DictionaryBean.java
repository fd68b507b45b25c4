/*
 * Holds a dictionary entry's id, display text and parent id, plus a selected flag that
 * DictionaryAdapter uses for highlighting.
 */
package com.app.niudaojiadriver.bean;

/**
 * A dictionary entry (car type, province or city). A fresh bean has a null id, which means no filter.
 */
public class DictionaryBean extends BaseBean {
	private String id;
	private String lookupValue;
	private String parentId;
	private boolean selected;

	public String getId() {
		return id;
	}

	public String getLookupValue() {
		return lookupValue;
	}

	public void setLookupValue(String lookupValue) {
		this.lookupValue = lookupValue;
	}

	public String getParentId() {
		return parentId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Copies the other bean's fields into this one.
	 */
	public void copy(DictionaryBean other) {
		// Fields are copied into this instance, including the selected flag, so every holder of
		// this object sees the new values.
		this.id = other.id;
		this.lookupValue = other.lookupValue;
		this.parentId = other.parentId;
		this.selected = other.selected;
	}

}
