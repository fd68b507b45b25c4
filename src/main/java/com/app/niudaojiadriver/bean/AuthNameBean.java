/*
 * Read-only holder of name, ID number, file URL and status, all as strings; status is plain text,
 * not an AuthStatus.
 */
package com.app.niudaojiadriver.bean;

/**
 * The real-name authentication the driver sent.
 */
public class AuthNameBean extends BaseBean {
	private String name;
	private String idNo;
	private String fileUrl;
	private String status;

	public String getName() {
		return name;
	}

	public String getIdNo() {
		return idNo;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getStatus() {
		return status;
	}

}
