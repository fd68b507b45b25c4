/*
 * Read-only holder of the contact mobile, QQ number and website that replace the defaults kept in
 * AppContext.
 */
package com.app.niudaojiadriver.bean;

/**
 * Contact settings from the server.
 */
public class ConfigBean extends BaseBean {
	private String kfMobile;
	private String kfQQ;
	private String website;

	public String getKfMobile() {
		return kfMobile;
	}

	public String getKfQQ() {
		return kfQQ;
	}

	public String getWebsite() {
		return website;
	}

}
