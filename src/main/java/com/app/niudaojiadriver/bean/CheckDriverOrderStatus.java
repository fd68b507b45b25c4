/*
 * Three driver order check states; getStatus returns "1" for HAVEGRAB, "2" for ISOVER and "3" for
 * HAVENOTGRAB.
 */
package com.app.niudaojiadriver.bean;

public enum CheckDriverOrderStatus {
	
	HAVEGRAB("1"),ISOVER("2"),HAVENOTGRAB("3");

	private String status;
	
	private CheckDriverOrderStatus(String status) {
		
		this.status=status;
	}

	public String getStatus() {
		return status;
	}
	

}
