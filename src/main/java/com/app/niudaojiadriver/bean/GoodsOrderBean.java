/*
 * Carries one goods order as plain String fields behind get/set pairs that store and return values
 * unchanged, with no checks, defaults or derived values. Besides the from and to route groups, it
 * holds a separate province and city pair whose link to either end is not set by anything here.
 * Status, authentication and count fields stay as raw text, so turning them into enum constants or
 * numbers is left to callers. Accessor names follow the field names exactly, for example
 * getNickName and getPortraitUrl.
 */
package com.app.niudaojiadriver.bean;

/**
 * Holds the same kind of data as GoodsBean, plus grab details and view and grab counts. It does
 * not extend GoodsBean, and several names differ in case (nickName, portraitUrl,
 * nameAuthStatus), so values move between the two only by copying each field. Every field is a
 * String and no serialVersionUID is declared, so changing the field list breaks reading older
 * serialized copies.
 */
public class GoodsOrderBean extends BaseBean {
	private String id;
	private String userId;
	/**
	 * Stored beside id with its own accessors; setting one never changes the other.
	 */
	private String grabId;
	private String portraitUrl;// 头像
	private String username;
	private String nickName;
	private String createDate;
	/**
	 * Text like createDate, set on its own; no check keeps it later than createDate or in the same
	 * format.
	 */
	private String grabDate;
	/**
	 * Dates are text; String comparison orders them by characters, which follows time order only
	 * for fixed-width, year-first formats.
	 */
	private String lastUpdateDate;
	private String truckDate;
	private String fromProvinceId;
	private String fromProvinceValue;
	private String fromCityId;
	private String fromCityValue;
	private String fromCountryId;
	private String fromCountryValue;
	private String fromAddressValue;
	/**
	 * Coordinates are Strings; parsing them needs a guard against null and bad format, since
	 * Double.parseDouble throws on null or non-numeric text.
	 */
	private String fromLng;
	private String fromLat;
	private String goodsTypeId;
	private String goodsTypeValue;
	/**
	 * weight, carLength and fromToDistance carry no unit here and need parsing before arithmetic.
	 */
	private String weight;
	private String carTypeId;
	private String carTypeValue;
	private String carLength;
	private String description;
	/**
	 * Mirrors the from group field for field; keep the two groups parallel when adding or renaming
	 * a place level.
	 */
	private String toProvinceId;
	private String toProvinceValue;
	private String toCityId;
	private String toCityValue;
	private String toCountryId;
	private String toCountryValue;
	private String toAddressValue;
	private String toLng;
	private String toLat;
	/**
	 * A further province and city pair, separate from both route groups; nothing here fills it
	 * from the from or to fields, so it stays null unless set directly.
	 */
	private String provinceValue;
	private String cityValue;
	private String provinceId;
	private String cityId;
	private String fromToDistance;
	/**
	 * The auth requirement flags are Strings, not booleans; this class gives their values no
	 * meaning.
	 */
	private String goodsNeedAuthName;
	private String goodsNeedAuthCar;
	private String publish;
	private String follower;
	private String status;
	private String goodsUrl;
	private String goodsPath;
	/**
	 * Both counts are text; raising one means parsing, adding and writing back through the setter,
	 * and a null or non-numeric value makes Integer.parseInt throw.
	 */
	private String goodsBrowseCount;// 浏览人数
	private String goodsGrabCount;// 抢单人数
	// 用户信息
	private String star;
	/**
	 * Raw text; this class never converts it to AuthStatusValue, so compare it with equals against
	 * a constant's getStatus().
	 */
	private String nameAuthStatus;
	private String businessAuthStatus;
	private String name;
	private String offer;

	/**
	 * Accessors do not follow field order: getGrabId and setGrabId sit between getId and setId,
	 * and the province, city, offer and grabDate pairs come last.
	 */
	public String getId() {
		return id;
	}

	public String getGrabId() {
		return grabId;
	}

	public void setGrabId(String grabId) {
		this.grabId = grabId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public String getTruckDate() {
		return truckDate;
	}

	public void setTruckDate(String truckDate) {
		this.truckDate = truckDate;
	}

	public String getFromProvinceId() {
		return fromProvinceId;
	}

	public void setFromProvinceId(String fromProvinceId) {
		this.fromProvinceId = fromProvinceId;
	}

	public String getFromProvinceValue() {
		return fromProvinceValue;
	}

	public void setFromProvinceValue(String fromProvinceValue) {
		this.fromProvinceValue = fromProvinceValue;
	}

	public String getFromCityId() {
		return fromCityId;
	}

	public void setFromCityId(String fromCityId) {
		this.fromCityId = fromCityId;
	}

	public String getFromCityValue() {
		return fromCityValue;
	}

	public void setFromCityValue(String fromCityValue) {
		this.fromCityValue = fromCityValue;
	}

	public String getFromCountryId() {
		return fromCountryId;
	}

	public void setFromCountryId(String fromCountryId) {
		this.fromCountryId = fromCountryId;
	}

	public String getFromCountryValue() {
		return fromCountryValue;
	}

	public void setFromCountryValue(String fromCountryValue) {
		this.fromCountryValue = fromCountryValue;
	}

	public String getFromAddressValue() {
		return fromAddressValue;
	}

	public void setFromAddressValue(String fromAddressValue) {
		this.fromAddressValue = fromAddressValue;
	}

	public String getFromLng() {
		return fromLng;
	}

	public void setFromLng(String fromLng) {
		this.fromLng = fromLng;
	}

	public String getFromLat() {
		return fromLat;
	}

	public void setFromLat(String fromLat) {
		this.fromLat = fromLat;
	}

	public String getToProvinceId() {
		return toProvinceId;
	}

	public void setToProvinceId(String toProvinceId) {
		this.toProvinceId = toProvinceId;
	}

	public String getToProvinceValue() {
		return toProvinceValue;
	}

	public void setToProvinceValue(String toProvinceValue) {
		this.toProvinceValue = toProvinceValue;
	}

	public String getToCityId() {
		return toCityId;
	}

	public void setToCityId(String toCityId) {
		this.toCityId = toCityId;
	}

	public String getToCityValue() {
		return toCityValue;
	}

	public void setToCityValue(String toCityValue) {
		this.toCityValue = toCityValue;
	}

	public String getToCountryId() {
		return toCountryId;
	}

	public void setToCountryId(String toCountryId) {
		this.toCountryId = toCountryId;
	}

	public String getToCountryValue() {
		return toCountryValue;
	}

	public void setToCountryValue(String toCountryValue) {
		this.toCountryValue = toCountryValue;
	}

	public String getToAddressValue() {
		return toAddressValue;
	}

	public void setToAddressValue(String toAddressValue) {
		this.toAddressValue = toAddressValue;
	}

	public String getToLng() {
		return toLng;
	}

	public void setToLng(String toLng) {
		this.toLng = toLng;
	}

	public String getToLat() {
		return toLat;
	}

	public void setToLat(String toLat) {
		this.toLat = toLat;
	}

	public String getGoodsTypeId() {
		return goodsTypeId;
	}

	public void setGoodsTypeId(String goodsTypeId) {
		this.goodsTypeId = goodsTypeId;
	}

	public String getGoodsTypeValue() {
		return goodsTypeValue;
	}

	public void setGoodsTypeValue(String goodsTypeValue) {
		this.goodsTypeValue = goodsTypeValue;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getCarTypeId() {
		return carTypeId;
	}

	public void setCarTypeId(String carTypeId) {
		this.carTypeId = carTypeId;
	}

	public String getCarTypeValue() {
		return carTypeValue;
	}

	public void setCarTypeValue(String carTypeValue) {
		this.carTypeValue = carTypeValue;
	}

	public String getCarLength() {
		return carLength;
	}

	public void setCarLength(String carLength) {
		this.carLength = carLength;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFromToDistance() {
		return fromToDistance;
	}

	public void setFromToDistance(String fromToDistance) {
		this.fromToDistance = fromToDistance;
	}

	public String getGoodsNeedAuthName() {
		return goodsNeedAuthName;
	}

	public void setGoodsNeedAuthName(String goodsNeedAuthName) {
		this.goodsNeedAuthName = goodsNeedAuthName;
	}

	public String getGoodsNeedAuthCar() {
		return goodsNeedAuthCar;
	}

	public void setGoodsNeedAuthCar(String goodsNeedAuthCar) {
		this.goodsNeedAuthCar = goodsNeedAuthCar;
	}

	public String getPublish() {
		return publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public String getFollower() {
		return follower;
	}

	public void setFollower(String follower) {
		this.follower = follower;
	}

	/**
	 * Returns raw status text; this class does not say which enum, if any, matches it, so compare
	 * with equals, since == on Strings tests identity.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGoodsUrl() {
		return goodsUrl;
	}

	public void setGoodsUrl(String goodsUrl) {
		this.goodsUrl = goodsUrl;
	}

	public String getGoodsPath() {
		return goodsPath;
	}

	public void setGoodsPath(String goodsPath) {
		this.goodsPath = goodsPath;
	}

	public String getGoodsBrowseCount() {
		return goodsBrowseCount;
	}

	public void setGoodsBrowseCount(String goodsBrowseCount) {
		this.goodsBrowseCount = goodsBrowseCount;
	}

	public String getGoodsGrabCount() {
		return goodsGrabCount;
	}

	public void setGoodsGrabCount(String goodsGrabCount) {
		this.goodsGrabCount = goodsGrabCount;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	/**
	 * Returns the stored text as is; nothing here checks that it is a well-formed address.
	 */
	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getNameAuthStatus() {
		return nameAuthStatus;
	}

	public void setNameAuthStatus(String nameAuthStatus) {
		this.nameAuthStatus = nameAuthStatus;
	}

	public String getBusinessAuthStatus() {
		return businessAuthStatus;
	}

	public void setBusinessAuthStatus(String businessAuthStatus) {
		this.businessAuthStatus = businessAuthStatus;
	}

	/**
	 * nickName, username and name are independent; none falls back to another when null.
	 */
	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Reads the standalone province value, not fromProvinceValue or toProvinceValue.
	 */
	public String getProvinceValue() {
		return provinceValue;
	}

	public void setProvinceValue(String provinceValue) {
		this.provinceValue = provinceValue;
	}

	public String getCityValue() {
		return cityValue;
	}

	public void setCityValue(String cityValue) {
		this.cityValue = cityValue;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	/**
	 * Standalone city id; setting it leaves fromCityId and toCityId untouched.
	 */
	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	/**
	 * Returns the offer text unchanged; it is not computed from weight, distance or any other
	 * field.
	 */
	public String getOffer() {
		return offer;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}

	/**
	 * Returns the stored grab date text, which is null until setGrabDate is called.
	 */
	public String getGrabDate() {
		return grabDate;
	}

	public void setGrabDate(String grabDate) {
		this.grabDate = grabDate;
	}

}
