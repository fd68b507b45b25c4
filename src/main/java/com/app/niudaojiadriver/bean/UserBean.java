/*
 * Holds the user's profile, balance and two authentication status codes, all as text. Only id,
 * username, password, mobile and nameAuthStatus have setters.
 */
package com.app.niudaojiadriver.bean;

/**
 * The logged-in user as the server sends it. The stored copy also keeps the password for auto-login.
 */
public class UserBean extends BaseBean {
	private String id;
	private String username;
	private String password;
	private String mobile;
	private String nickName;
	private String qq;
	/**
	 * The balance is text and must be parsed before any arithmetic.
	 */
	private String money;
	/**
	 * Can be changed on the local copy, while carAuthStatus has no setter.
	 */
	private String nameAuthStatus;
	private String carAuthStatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public String getQq() {
		return qq;
	}

	public String getMoney() {
		return money;
	}

	public String getNameAuthStatus() {
		return nameAuthStatus;
	}

	public void setNameAuthStatus(String nameAuthStatus) {
		this.nameAuthStatus = nameAuthStatus;
	}

	public String getCarAuthStatus() {
		return carAuthStatus;
	}

}
