/*
 * Three states whose getStatus returns the stored string, "0" for SUCESS and "1" for FAIL.
 */
package com.app.niudaojiadriver.bean;

public enum ChongStatus {
	
	SUCESS("0"),FAIL("1"),ALL("");

	private String status;
	
	private ChongStatus(String status) {
		
		this.status=status;
	}

	public String getStatus() {
		return status;
	}

	
	

}
