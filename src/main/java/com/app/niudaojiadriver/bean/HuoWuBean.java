/*
 * Read-only holder of a goods listing as HuoWuListAdapter shows it: id, truck date, start and end
 * city and address, goods type, weight, car type and distance, all as text.
 */
package com.app.niudaojiadriver.bean;

/**
 * One row of the goods list.
 */
public class HuoWuBean extends BaseBean {
	private String id;
	/**
	 * Epoch milliseconds as text; HuoWuListAdapter formats it and shows non-numeric text
	 * unchanged.
	 */
	private String truckDate;
	private String fromCityValue;
	private String fromAddressValue;
	private String toCityValue;
	private String toAddressValue;
	private String goodsTypeValue;
	/**
	 * A bare number as text; the adapter appends the unit when it shows it.
	 */
	private String weight;
	private String carTypeValue;
	private String fromToDistance;

	public String getId() {
		return id;
	}

	public String getTruckDate() {
		return truckDate;
	}

	public String getFromCityValue() {
		return fromCityValue;
	}

	public String getFromAddressValue() {
		return fromAddressValue;
	}

	public String getToCityValue() {
		return toCityValue;
	}

	public String getToAddressValue() {
		return toAddressValue;
	}

	public String getGoodsTypeValue() {
		return goodsTypeValue;
	}

	public String getWeight() {
		return weight;
	}

	public String getCarTypeValue() {
		return carTypeValue;
	}

	public String getFromToDistance() {
		return fromToDistance;
	}

}
