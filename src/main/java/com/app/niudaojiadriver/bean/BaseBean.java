/*
 * Serializable root for the bean classes; its serialVersionUID covers only this class, not its
 * subclasses.
 */
package com.app.niudaojiadriver.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
