/*
 * Callback through which a dialog hands back its result, such as typed text.
 */
package com.app.niudaojiadriver.widgt.dialog;

public interface DialogUpdateListener {
	void update(Object obj);
}
