/*
 * Read-only holder of a cargo owner's profile: ids and names, portrait URL, star rating as text,
 * two authentication status codes and an attention flag.
 */
package com.app.niudaojiadriver.bean;

/**
 * A cargo owner as the driver sees him.
 */
public class CargoBean extends BaseBean {
	private String id;
	private String nickName;
	private String username;
	private String portraitUrl;
	private String star;
	private String nameAuthStatus;
	private String businessAuthStatus;
	/**
	 * A boolean, unlike the text status fields, so it reads false until it is set.
	 */
	private boolean attention;

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUsername() {
		return username;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public String getStar() {
		return star;
	}

	public String getNameAuthStatus() {
		return nameAuthStatus;
	}

	public String getBusinessAuthStatus() {
		return businessAuthStatus;
	}

	public boolean isAttention() {
		return attention;
	}

}
