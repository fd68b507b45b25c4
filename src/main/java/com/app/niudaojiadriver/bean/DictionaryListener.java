/*
 * Callback that receives a chosen DictionaryBean, or a province and city pair through updateCity.
 */
package com.app.niudaojiadriver.bean;

public interface DictionaryListener {
	void update(DictionaryBean dic);

	void updateCity(DictionaryBean province, DictionaryBean city);
}
