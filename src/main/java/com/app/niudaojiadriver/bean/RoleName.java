/*
 * Maps the two role constants to the role names "Driver" and "Cargo" exchanged as text.
 */
package com.app.niudaojiadriver.bean;

/**
 * Codes are shared with the server, so compare on getRole(), not ordinal().
 */
public enum RoleName {

	SIJI("Driver"), HUOZHU("Cargo");

	private String role;

	private RoleName(String role) {
		this.role = role;
	}

	public String getRole() {
		return role;
	}

}
