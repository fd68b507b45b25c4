/*
 * Read-only holder of the vehicle authentication fields: card number, two image URLs, car type
 * value and weight, all as text.
 */
package com.app.niudaojiadriver.bean;

/**
 * The vehicle authentication the driver sent.
 */
public class AuthCarBean extends BaseBean {
	private String cardNo;
	private String steerUrl;
	private String carUrl;
	private String carTypeValue;
	private String carWeight;

	public String getCardNo() {
		return cardNo;
	}

	public String getSteerUrl() {
		return steerUrl;
	}

	public String getCarUrl() {
		return carUrl;
	}

	public String getCarTypeValue() {
		return carTypeValue;
	}

	public String getCarWeight() {
		return carWeight;
	}

}
