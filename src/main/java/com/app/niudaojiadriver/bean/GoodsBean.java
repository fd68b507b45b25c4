/*
 * Holds one posted load of goods and the poster's public profile as plain String fields behind
 * get/set pairs. Each setter stores its argument as given and each getter returns it unchanged, so
 * a field reads null until set, and no value is checked, trimmed or converted. The route is kept
 * as two parallel groups, from and to, each with province, city and Country id and display-value
 * pairs, free address text and coordinates. Numeric, date and status data also stay as text, so
 * every parse or comparison is left to the caller.
 */
package com.app.niudaojiadriver.bean;

/**
 * Inherits Serializable from BaseBean but declares no serialVersionUID of its own, so the JVM
 * computes one from this class's shape; adding, removing or renaming a field makes older
 * serialized copies unreadable.
 */
public class GoodsBean extends BaseBean {
	private String id;
	private String userId;
	/**
	 * createDate, lastUpdateDate and truckDate are text in whatever format the source used;
	 * comparing them as Strings orders them by characters, which matches time order only for
	 * fixed-width, year-first formats.
	 */
	private String createDate;
	private String lastUpdateDate;
	private String truckDate;
	/**
	 * Each place level is an id plus a display value, set independently, so changing an id does
	 * not refresh its value.
	 */
	private String fromProvinceId;
	private String fromProvinceValue;
	private String fromCityId;
	private String fromCityValue;
	private String fromCountryId;
	private String fromCountryValue;
	private String fromAddressValue;
	/**
	 * Coordinates are Strings; Double.parseDouble throws NullPointerException on null and
	 * NumberFormatException on non-numeric text, so callers must guard against both before using
	 * them as numbers.
	 */
	private String fromLng;
	private String fromLat;
	/**
	 * Mirrors the from group field for field, so a change to one end's fields needs the same
	 * change on the other to keep the groups parallel.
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
	private String goodsTypeId;
	private String goodsTypeValue;
	/**
	 * weight, carLength and fromToDistance are text with no unit recorded here, so arithmetic on
	 * them needs parsing first.
	 */
	private String weight;
	private String carTypeId;
	private String carTypeValue;
	private String carLength;
	private String description;
	private String fromToDistance;
	/**
	 * Both auth requirement fields are Strings, not booleans; this class gives their values no
	 * meaning.
	 */
	private String goodsNeedAuthName;
	private String goodsNeedAuthCar;
	private String publish;
	private String follower;
	/**
	 * Raw status text; nothing here maps it to CargoStatus or any other enum, so compare it with
	 * equals against a constant's getStatus(), since == on Strings tests identity.
	 */
	private String status;
	private String goodsUrl;
	private String goodsPath;
	
	private String offer;//议价
	
	//用户信息
	private String star;
	/**
	 * Field names in this group are all lowercase (portraiturl, nameauthstatus,
	 * businessauthstatus, nickname), so the accessors are getPortraiturl and the like, unlike the
	 * camel-case names in GoodsOrderBean.
	 */
	private String portraiturl;
	/**
	 * Kept as raw text; nothing here converts it to AuthStatusValue.
	 */
	private String nameauthstatus;
	private String businessauthstatus;
	private String nickname;
	private String username;
	private String name;
	

	public String getId() {
		return id;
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

	/**
	 * Returns the stored offer text unchanged; it is not derived from weight, distance or any
	 * other field.
	 */
	public String getOffer() {
		return offer;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}

	/**
	 * Returns star as stored text; any numeric use must parse it and handle null.
	 */
	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getPortraiturl() {
		return portraiturl;
	}

	public void setPortraiturl(String portraiturl) {
		this.portraiturl = portraiturl;
	}

	public String getNameauthstatus() {
		return nameauthstatus;
	}

	public void setNameauthstatus(String nameauthstatus) {
		this.nameauthstatus = nameauthstatus;
	}

	public String getBusinessauthstatus() {
		
		return businessauthstatus;
	}

	public void setBusinessauthstatus(String businessauthstatus) {
		this.businessauthstatus = businessauthstatus;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * name, nickname and username are three separate fields; nothing here uses one as a fallback
	 * for another.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
