/*
 * Three cargo states whose getStatus returns the codes "0", "1" and "2" in declaration order.
 */
package com.app.niudaojiadriver.bean;

public enum  CargoStatus {
	
	WORKING("0"),UNPAY("1"),DONE("2");

	private String status;
	
	private CargoStatus(String status) {
		
		this.status=status;
	}

	public String getStatus() {
		return status;
	}

	
}
