/*
 * Gives each kind of HTTP request a distinct int id by pre-incrementing a private counter while
 * the static fields initialize in declaration order. The first id is 1 and the last,
 * HTTP_DELETEGRAB, is 45. Only these initializers touch the counter, so every id is fixed once the
 * class has loaded.
 */
package com.app.niudaojiadriver.net;

public class EventCode {
	/**
	 * Counter behind every id. ++BASECODE yields the new value, so HTTP_GETCODE = 1, HTTP_REGISTER
	 * = 2, HTTP_GETBACKPWD = 3 and HTTP_LOGIN = 4.
	 */
	private static int BASECODE = 0;

	/**
	 * Ids depend on position, so inserting a field anywhere shifts every later id up by one.
	 * Because they come from a non-final field, they are not constant expressions and cannot be
	 * used as switch case labels.
	 */
	public static final int HTTP_GETCODE = ++BASECODE;

	public static final int HTTP_REGISTER = ++BASECODE;

	public static final int HTTP_GETBACKPWD = ++BASECODE;

	public static final int HTTP_LOGIN = ++BASECODE;

	public static final int HTTP_FANKUI = ++BASECODE;

	public static final int HTTP_GETUSERINFO = ++BASECODE;
	public static final int HTTP_GETAUTHNAME = ++BASECODE;
	public static final int HTTP_SUBMITAUTHNAME = ++BASECODE;
	public static final int HTTP_SUBMITAUTHCAR = ++BASECODE;
	public static final int HTTP_GETAUTHCAR = ++BASECODE;
	public static final int HTTP_CREATEORDER = ++BASECODE;
	public static final int HTTP_GETRECHARGE = ++BASECODE;
	public static final int HTTP_GETWITHDRAWMONEY = ++BASECODE;
	public static final int HTTP_WITHDRAWMONEY = ++BASECODE;
	public static final int HTTP_GETDICTIONARY = ++BASECODE;
	public static final int HTTP_SAVEGOODS = ++BASECODE;
	public static final int HTTP_UPDATEUSER = ++BASECODE;
	public static final int HTTP_PORTRAIT = ++BASECODE;
	public static final int HTTP_GETALLGOODS = ++BASECODE;
	public static final int HTTP_GETGOODS = ++BASECODE;
	public static final int HTTP_GRAB = ++BASECODE;
	public static final int HTTP_GETMAPGOODS = ++BASECODE;
	public static final int HTTP_UPLOADDRIVERPOS = ++BASECODE;
	public static final int HTTP_GETCONFIGS = ++BASECODE;
	public static final int HTTP_RECOMMENDUSER = ++BASECODE;
	public static final int HTTP_GETMESSAGES = ++BASECODE;
	public static final int HTTP_GETATTENTIONS = ++BASECODE;
	public static final int HTTP_CHECKVERSION = ++BASECODE;

	public static final int HTTP_GETDRIVERORDER = ++BASECODE;

	public static final int HTTP_GETDELAYGOODSORDER=++BASECODE;

	public static final int HTTP_BROWSE=++BASECODE;

	public static final int HTTP_UPDATEDELAYGOODSORDER=++BASECODE;

	public static final int HTTP_GETUSERAPPRAISE=++BASECODE;

	public static final int HTTP_ATTENTIONUSER=++BASECODE;

	public static final int HTTP_CANCELATTENTIONUSER=++BASECODE;

	public static final int HTTP_GETADVERTS=++BASECODE;

	public static final int HTTP_GETCARGO=++BASECODE;

	public static final int HTTP_ARRIVESURE=++BASECODE;

	public static final int HTTP_APPRAISEUSER=++BASECODE;


	public static final int HTTP_GETMONEYS=++BASECODE;

	public static final int HTTP_UPDATEUSERCHANNELID=++BASECODE;

	public static final int HTTP_GETDRIVERORDERBYID=++BASECODE;

	public static final int HTTP_GETDRIVERORDERBYGOODSID=++BASECODE;

	public static final int HTTP_GETFREEZES = ++BASECODE;

	/**
	 * Last id, 45 (HTTP_GETFREEZES is 44); new ids added below it keep all earlier values
	 * unchanged.
	 */
	public static final int HTTP_DELETEGRAB = ++BASECODE;
}
