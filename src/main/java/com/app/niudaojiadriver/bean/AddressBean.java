/*
 * Holds a picked place's name and address, with coordinates kept as doubles.
 */
package com.app.niudaojiadriver.bean;

/**
 * A chosen address. Unlike the other beans its coordinates are numbers.
 */
public class AddressBean extends BaseBean {
	private String name;
	private String address;
	/**
	 * Latitude and longitude stay at 0 until they are set, so an unset bean reads as the point
	 * 0,0.
	 */
	private double lat;
	private double lng;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

}
