/*
 * Builds every server endpoint URL once, when the class loads, by appending a fixed path to one
 * base address. The base comes from the wl.server system property and falls back to a built-in
 * default. It is read only during static initialization, so setting the property later changes no
 * URL. The paths under html/ are grouped by area, such as user, auth, recharge, goods, grabgoods
 * and order.
 */
package com.app.niudaojiadriver.net;

public class URLUtils {

	/**
	 * The base ends in a slash, so each path below is written without a leading one. A property
	 * value lacking the trailing slash would run the base and the path together into one segment.
	 */
	private static final String SERVER = System.getProperty("wl.server", "http://203.0.113.10:8080/wl/");


	public static final String GETCODE = SERVER + "html/validate/getCode";

	public static final String REGISTER = SERVER + "html/user/register";

	public static final String GETBACKPWD = SERVER + "html/user/getBackPwd";

	/**
	 * Login goes to j_security_check at the base root, outside the html/ tree; this is the
	 * standard Java servlet form-login action.
	 */
	public static final String LOGIN = SERVER + "j_security_check";

	/**
	 * Entries ending in a slash, like this one and GETGOODS, GRAB, BROWSE and ARRIVESURE, are
	 * prefixes. Appending a value makes it the last path segment, so GETGOODS + "12" ends in
	 * getGoods/12.
	 */
	public static final String CHECKVERSION = SERVER + "html/appstore/checkVersion/";

	public static final String FANKUI = SERVER + "html/comment/userComment";

	public static final String GETUSERINFO = SERVER + "html/user/getUserInfo";

	public static final String GETAUTHNAME = SERVER + "html/auth/getAuthName";
	public static final String SUBMITAUTHNAME = SERVER + "html/auth/submitAuthName";
	public static final String SUBMITAUTHCAR = SERVER + "html/auth/submitAuthCar";
	public static final String GETAUTHCAR = SERVER + "html/auth/getAuthCar";
	public static final String CREATEORDER = SERVER + "html/recharge/createOrder";
	public static final String GETRECHARGE = SERVER + "html/recharge/getRecharge";
	public static final String GETWITHDRAWMONEY = SERVER + "html/recharge/getWithdrawMoney";
	public static final String WITHDRAWMONEY = SERVER + "html/recharge/withdrawMoney";
	public static final String GETDICTIONARY = SERVER + "html/dictionary/getDictionary";
	public static final String SAVEGOODS = SERVER + "html/goods/saveGoods";
	public static final String UPDATEUSER = SERVER + "html/user/updateUser";
	public static final String PORTRAIT = SERVER + "html/user/portrait";
	public static final String GETALLGOODS = SERVER + "html/goods/getAllGoods";
	public static final String GETGOODS = SERVER + "html/goods/getGoods/";
	public static final String GRAB = SERVER + "html/grabgoods/grab/";
	public static final String GETMAPGOODS = SERVER + "html/goods/getMapGoods";
	public static final String GETMAPDRIVERS = SERVER + "html/user/getMapDrivers";
	public static final String GETDRIVERS = SERVER + "html/user/getDrivers";
	public static final String UPLOADDRIVERPOS = SERVER + "html/user/uploadDriverPos";
	public static final String GETCONFIGS = SERVER + "html/config/getConfigs";
	public static final String RECOMMENDUSER = SERVER + "html/recommend/recommendUser";
	public static final String GETMESSAGES = SERVER + "html/recommend/getMessages";
	public static final String GETATTENTIONS = SERVER + "html/user/getAttentions";
	public static final String GETDRIVERORDER = SERVER + "html/order/getDriverOrder";

	public static final String GETDELAYGOODSORDER = SERVER + "html/grabgoods/getDelayGoodsOrder";

	public static final String BROWSE=SERVER + "html/goods/browse/";

	public static final String UPDATEDELAYGOODSORDER=SERVER + "html/grabgoods/updateDelayGoodsOrder/";

	public static final String GETUSERAPPRAISE = SERVER + "html/appraise/getUserAppraise/";

	public static final String ATTENTIONUSER = SERVER + "html/user/attentionUser/";

	public static final String CANCELATTENTIONUSER = SERVER + "html/user/cancelAttentionUser/";

	public static final String GETADVERTS = SERVER + "html/system/getAdverts";

	public static final String GETCARGO = SERVER + "html/user/getCargo/";

	public static final String ARRIVESURE = SERVER + "html/order/arriveSure/";

	/**
	 * The Driver segment is already part of this path, so anything appended follows
	 * appraiseUser/Driver/.
	 */
	public static final String APPRAISEUSER = SERVER + "html/appraise/appraiseUser/Driver/";

	public static final String GETMONEYS = SERVER + "html/user/getMoneys";

	public static final String UPDATEUSERCHANNELID = SERVER + "html/user/updateUserChannelId/";



	/**
	 * Same path as GETDRIVERORDER plus a trailing slash, so an appended id becomes its own
	 * segment. GETDRIVERORDERBYGOODSID below is exactly the same string as GETDRIVERORDER.
	 */
	public static final String GETDRIVERORDERBYID=SERVER + "html/order/getDriverOrder/";

	public static final String GETDRIVERORDERBYGOODSID=SERVER + "html/order/getDriverOrder";

	public static final String GETFREEZES = SERVER + "html/freeze/getFreezes";

	/**
	 * Like the other slash-ended entries, appending a value gives deleteGrab/ followed by that
	 * value.
	 */
	public static final String DELETEGRAB = SERVER + "html/grabgoods/deleteGrab/";
}
