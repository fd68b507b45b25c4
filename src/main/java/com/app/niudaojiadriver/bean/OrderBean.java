/*
 * Read-only holder of a driver order: number, route with text coordinates, cargo details, offer,
 * cargo owner, driver status code, stage timestamps and two image URLs. All fields are strings and
 * have getters only.
 */
package com.app.niudaojiadriver.bean;

/**
 * A driver order. Dates are epoch milliseconds as text; coordinates are text too.
 */
public class OrderBean extends BaseBean {
	private String id;
	private String orderNo;
	private String truckDate;
	private String fromProvinceValue;
	private String fromCityValue;
	private String fromAddressValue;
	/**
	 * Coordinates are text and must be parsed, for example with Double.parseDouble, before they go
	 * on a map; AddressBean keeps them as doubles.
	 */
	private String fromLat;
	private String fromLng;
	private String toProvinceValue;
	private String toCityValue;
	private String toAddressValue;
	private String toLat;
	private String toLng;
	/**
	 * Distance as text; HuoWuListAdapter passes its own distance through CommonUtil.dealDistance
	 * before showing it.
	 */
	private String fromToDistance;
	private String goodsTypeValue;
	private String weight;
	/**
	 * Called needCarTypeValue here but carTypeValue in HuoWuBean.
	 */
	private String needCarTypeValue;
	private String description;
	private String offer;
	private String cargoUsername;
	private String cargoId;
	/**
	 * A status code kept as text, so compare it with equals rather than ==.
	 */
	private String driverStatus;
	private String nickName;
	/**
	 * createDate, takeDate, arriveDate and signDate are epoch milliseconds as text, like
	 * truckDate.
	 */
	private String createDate;
	private String takeDate;
	private String arriveDate;
	private String signDate;
	private String goodsUrl;
	private String takeQrUrl;

	public String getId() {
		return id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getTruckDate() {
		return truckDate;
	}

	public String getFromProvinceValue() {
		return fromProvinceValue;
	}

	public String getFromCityValue() {
		return fromCityValue;
	}

	public String getFromAddressValue() {
		return fromAddressValue;
	}

	public String getFromLat() {
		return fromLat;
	}

	public String getFromLng() {
		return fromLng;
	}

	public String getToProvinceValue() {
		return toProvinceValue;
	}

	public String getToCityValue() {
		return toCityValue;
	}

	public String getToAddressValue() {
		return toAddressValue;
	}

	public String getToLat() {
		return toLat;
	}

	public String getToLng() {
		return toLng;
	}

	public String getFromToDistance() {
		return fromToDistance;
	}

	public String getGoodsTypeValue() {
		return goodsTypeValue;
	}

	public String getWeight() {
		return weight;
	}

	public String getNeedCarTypeValue() {
		return needCarTypeValue;
	}

	public String getDescription() {
		return description;
	}

	public String getOffer() {
		return offer;
	}

	public String getCargoUsername() {
		return cargoUsername;
	}

	public String getCargoId() {
		return cargoId;
	}

	public String getDriverStatus() {
		return driverStatus;
	}

	public String getNickName() {
		return nickName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getTakeDate() {
		return takeDate;
	}

	public String getArriveDate() {
		return arriveDate;
	}

	public String getSignDate() {
		return signDate;
	}

	public String getGoodsUrl() {
		return goodsUrl;
	}

	public String getTakeQrUrl() {
		return takeQrUrl;
	}

}
