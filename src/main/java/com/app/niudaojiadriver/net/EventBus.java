/*
 * Runs numbered network requests off the main thread and hands each outcome back to one listener
 * on the main thread. A caller passes an event code and positional arguments to pushEvent. The
 * background step finds the branch for that code, builds a form map or URL, calls HttpUtils,
 * parses the JSON reply with Gson into a message type, and records success, data or an error on
 * the Event. checkSystemError copies the server's code onto the Event for most requests, and the
 * main-thread step uses that code to choose between logging the user out and calling the listener.
 * The listener is read only when a task finishes, so setListener must be called before results
 * arrive.
 */
package com.app.niudaojiadriver.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.app.niudaojiadriver.bean.RechargeOrderBean;
import com.app.niudaojiadriver.net.message.AttentionListMsg;
import com.app.niudaojiadriver.net.message.AuthCarMsg;
import com.app.niudaojiadriver.net.message.AuthNameMsg;
import com.app.niudaojiadriver.net.message.BaseMessage;
import com.app.niudaojiadriver.net.message.CarGoMsg;
import com.app.niudaojiadriver.net.message.ConfigMsg;
import com.app.niudaojiadriver.net.message.DictionaryMsg;
import com.app.niudaojiadriver.net.message.DongJieMsg;
import com.app.niudaojiadriver.net.message.GetCodeMsg;
import com.app.niudaojiadriver.net.message.GoodsListMsg;
import com.app.niudaojiadriver.net.message.GoodsMsg;
import com.app.niudaojiadriver.net.message.GoodsOrderListMsg;
import com.app.niudaojiadriver.net.message.GuangGaoListMsg;
import com.app.niudaojiadriver.net.message.HuoWuMsg;
import com.app.niudaojiadriver.net.message.LoginMsg;
import com.app.niudaojiadriver.net.message.MessageListMsg;
import com.app.niudaojiadriver.net.message.OrderBeanMsg;
import com.app.niudaojiadriver.net.message.OrderListMsg;
import com.app.niudaojiadriver.net.message.PingJiaListMsg;
import com.app.niudaojiadriver.net.message.TradeMsg;
import com.app.niudaojiadriver.net.message.VersionMsg;
import com.app.niudaojiadriver.net.message.WalletMsg;
import com.app.niudaojiadriver.net.message.ZhiFuBaoMsg;
import com.app.niudaojiadriver.utils.Base64Utils;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.utils.PreManager;
import com.app.niudaojiadriver.utils.ThreeDESUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One instance can have many requests in flight at once, because each pushEvent starts its own
 * AsyncTask. Every one of those tasks reads this object's context, listener field and Gson.
 */
public class EventBus {
	/**
	 * Used only to reach PreManager: to read the login flag for some requests and to clear it
	 * after an expired-login reply. Each running task keeps this reference reachable until it
	 * finishes.
	 */
	private Context mContext;
	/**
	 * The single receiver for every result. It may be null, and then finished events are dropped.
	 * Replacing it also redirects the results of tasks already running, because onPostExecute
	 * reads the field only when each task ends.
	 */
	private EventListener mListener;
	/**
	 * Shared by all background tasks at once. A Gson instance keeps no per-call state, so
	 * concurrent fromJson calls can use the same one.
	 */
	private Gson gson = new Gson();

	/**
	 * The context is stored as given and later passed straight to PreManager.saveLogin. An
	 * Activity passed here therefore stays referenced for as long as this bus or any of its tasks
	 * lives.
	 */
	public EventBus(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Safe to call at any time, even while requests are running. The value is read when a task
	 * completes, not when it is pushed.
	 */
	public void setListener(EventListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Copies the reply's code onto the event only when it is non-empty, so a reply without a code
	 * leaves the Event's earlier value untouched. Callers run it before the success test, so a
	 * code is recorded on successful and failed replies alike. The GETCODE, REGISTER, GETBACKPWD,
	 * LOGIN, UPDATEUSERCHANNELID and GETCONFIGS branches never call it, so their replies can never
	 * reach the expired-login path in onPostExecute.
	 */
	public void checkSystemError(Event event, BaseMessage msg) {
		if (!TextUtils.isEmpty(msg.getCode())) {
			event.setSysErrorCode(msg.getCode());
		}
	}

	/**
	 * The params are wrapped in an Event and read back by index in each branch. The caller must
	 * pass them in the exact order, and with the exact types, that the matching branch casts to. A
	 * wrong type raises ClassCastException, which the closing catch turns into a failed event. The
	 * method returns at once, and the result arrives later through mListener on the main thread.
	 */
	public void pushEvent(int eventCode, Object... params) {
		final Event event = new Event(eventCode, params);
		// The task's own params array is unused: execute() is called with no arguments, and the
		// work reads the captured final event instead.
		new AsyncTask<Object, Object, Event>() {

			@Override
			protected Event doInBackground(Object... params) {
				// Each branch is a separate if, not else-if, so after a branch finishes without
				// returning, the remaining codes are still tested and skipped. Every branch
				// follows one contract. An empty HTTP result sets success false, with a
				// network-instability exception and no return parameter. A reply whose isSuccess
				// is true adds the message or its data. Any other reply adds the server's message
				// text and sets success false.
				try {
					// Expects (mobile, codeType, money). money is optional: for example ("m", "t",
					// "") posts only mobile and codeType. The last doPost argument is false here,
					// as it is for REGISTER, GETBACKPWD and LOGIN. Requests made after login pass
					// true or the saved login state instead.
					if (event.getEventCode() == EventCode.HTTP_GETCODE) {
						String mobile = (String) event.getParamAtIndex(0);
						String codeType = (String) event.getParamAtIndex(1);
						String money = (String) event.getParamAtIndex(2);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("mobile", mobile);
						map.put("codeType", codeType);
						if (!TextUtils.isEmpty(money)) {
							map.put("money", money);
						}

						String result = HttpUtils
								.doPost(URLUtils.GETCODE, map, false);
						// TextUtils.isEmpty treats null and zero-length alike, so either kind of
						// missing response ends the task here, before anything is logged or
						// parsed.
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETCODE);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						// If the body is not valid JSON, Gson throws, and the outer catch records
						// that exception instead of a server message.
						GetCodeMsg msg = gson.fromJson(result,
								GetCodeMsg.class);

						// On success the whole GetCodeMsg is returned, not its data. The listener
						// must therefore cast return parameter 0 to GetCodeMsg on success and to
						// String on failure.
						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Expects seven strings in order: mobile, password, roleName, validateCode,
					// mobilePlat, nickName, invite. The last two are omitted from the form when
					// null or empty. The first five are always put, even as null values.
					if (event.getEventCode() == EventCode.HTTP_REGISTER) {
						String mobile = (String) event.getParamAtIndex(0);
						String password = (String) event.getParamAtIndex(1);
						String roleName = (String) event.getParamAtIndex(2);
						String validateCode = (String) event.getParamAtIndex(3);
						String mobilePlat = (String) event.getParamAtIndex(4);
						String nickName = (String) event.getParamAtIndex(5);
						String invite = (String) event.getParamAtIndex(6);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("mobile", mobile);
						map.put("password", password);
						map.put("roleName", roleName);
						map.put("validateCode", validateCode);
						map.put("mobilePlat", mobilePlat);
						if (!TextUtils.isEmpty(nickName)) {
							map.put("nickName", nickName);
						}
						if (!TextUtils.isEmpty(invite)) {
							map.put("invite", invite);
						}

						String result = HttpUtils.doPost(
								URLUtils.REGISTER, map, false);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "result:" + result);
						Log.i("net", "url:" + URLUtils.REGISTER);
						for (String key : map.keySet()) {
							// never write the password to the log
							Log.i("net", key + ":" + ("password".equals(key) ? "******" : map.get(key)));
						}
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						// Success returns only the BaseMessage, so the caller learns that
						// registration went through but gets no account data back.
						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}
					// Expects (mobile, validateCode, password, role). The map is filled in a
					// different order from the arguments, which has no effect, because a HashMap
					// keeps no insertion order.
					if (event.getEventCode() == EventCode.HTTP_GETBACKPWD) {
						String mobile = (String) event.getParamAtIndex(0);
						String validateCode = (String) event.getParamAtIndex(1);
						String password = (String) event.getParamAtIndex(2);
						String role = (String) event.getParamAtIndex(3);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("mobile", mobile);
						map.put("password", password);
						map.put("validateCode", validateCode);
						map.put("role", role);
						String result = HttpUtils.doPost(
								URLUtils.GETBACKPWD, map, false);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETBACKPWD);
						for (String key : map.keySet()) {
							// never write the password to the log
							Log.i("net", key + ":" + ("password".equals(key) ? "******" : map.get(key)));
						}
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}

					}
					// Expects (username, password, role). On success only msg.getData() is passed
					// on, so the listener receives the data object rather than the LoginMsg
					// wrapper. GETUSERINFO parses the same LoginMsg type, so both deliver the same
					// data type.
					if (event.getEventCode() == EventCode.HTTP_LOGIN) {
						String username = (String) event.getParamAtIndex(0);
						String password = (String) event.getParamAtIndex(1);
						String role = (String) event.getParamAtIndex(2);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("username", username);
						map.put("password", password);
						map.put("role", role);
						String result = HttpUtils.doPost(URLUtils.LOGIN,
								map, false);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.LOGIN);
						for (String key : map.keySet()) {
							// never write the password to the log
							Log.i("net", key + ":" + ("password".equals(key) ? "******" : map.get(key)));
						}
						Log.i("net", "result:" + result);
						// No checkSystemError call follows, so a login reply can never set the
						// system code or trigger the logout path.
						LoginMsg msg = gson.fromJson(result, LoginMsg.class);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}

					}

					// The channel id is appended directly to the URL constant and sent as a GET.
					// For example, a constant ending in "/" plus "abc" requests that constant
					// followed by "abc". Nothing is escaped, so a '/' or '?' inside the id changes
					// the path or the query.
					if (event.getEventCode() == EventCode.HTTP_UPDATEUSERCHANNELID) {
						String channelid = (String) event.getParamAtIndex(0);
						String result = HttpUtils
								.doGetString(URLUtils.UPDATEUSERCHANNELID
										+ channelid);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.UPDATEUSERCHANNELID
								+ channelid);
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Expects (content, mobilePlat). From here on, most branches call
					// checkSystemError before the success test. An expired-session code is then
					// routed to the logout path even when isSuccess is false.
					if (event.getEventCode() == EventCode.HTTP_FANKUI) {
						String content = (String) event.getParamAtIndex(0);
						String mobilePlat = (String) event.getParamAtIndex(1);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("content", content);
						map.put("mobilePlat", mobilePlat);

						String result = HttpUtils.doPost(URLUtils.FANKUI,
								map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.FANKUI);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						// This must run on the parsed message before the success branch. The code
						// is what onPostExecute inspects, and it is needed on the failure branch
						// too.
						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Takes no parameters. The reply is parsed as LoginMsg, exactly as for LOGIN,
					// so the listener can treat both results alike.
					if (event.getEventCode() == EventCode.HTTP_GETUSERINFO) {
						String result = HttpUtils
								.doGetString(URLUtils.GETUSERINFO);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETUSERINFO);
						Log.i("net", "result:" + result);
						LoginMsg msg = gson.fromJson(result, LoginMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Takes no parameters and returns AuthNameMsg data on success. The log line
					// prints a different URL constant from the one requested.
					if (event.getEventCode() == EventCode.HTTP_GETAUTHNAME) {
						String result = HttpUtils
								.doGetString(URLUtils.GETAUTHNAME);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.FANKUI);
						Log.i("net", "result:" + result);
						AuthNameMsg msg = gson.fromJson(result,
								AuthNameMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}
					// Expects (filePath as a String, name, idNo). The path is turned into a File
					// here, whereas SUBMITAUTHCAR expects File objects directly. Because the map
					// holds a File, the request goes through doUpload rather than doPost.
					if (event.getEventCode() == EventCode.HTTP_SUBMITAUTHNAME) {
						String file = (String) event.getParamAtIndex(0);
						String name = (String) event.getParamAtIndex(1);
						String idNo = (String) event.getParamAtIndex(2);

						// new File only wraps the path and does not check that it exists, so a bad
						// path surfaces only inside doUpload.
						File f = new File(file);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("name", name);
						map.put("idNo", idNo);
						map.put("file", f);

						String result = HttpUtils.doUpload(
								URLUtils.SUBMITAUTHNAME, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.SUBMITAUTHNAME);
						// Logging a File prints its path through toString, not its contents.
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Expects (steer File, car File, cardNo, carType, carTypeValue, carWeight).
					// The first two must be java.io.File instances, or the cast throws and the
					// event fails through the outer catch.
					if (event.getEventCode() == EventCode.HTTP_SUBMITAUTHCAR) {
						File steer = (File) event.getParamAtIndex(0);
						File car = (File) event.getParamAtIndex(1);
						String cardNo = (String) event.getParamAtIndex(2);
						String carType = (String) event.getParamAtIndex(3);
						String carTypeValue = (String) event.getParamAtIndex(4);
						String carWeight = (String) event.getParamAtIndex(5);

						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("steer", steer);
						map.put("car", car);
						map.put("cardNo", cardNo);
						map.put("carType", carType);
						map.put("carTypeValue", carTypeValue);
						map.put("carWeight", carWeight);

						String result = HttpUtils.doUpload(
								URLUtils.SUBMITAUTHCAR, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.SUBMITAUTHCAR);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Takes no parameters and returns AuthCarMsg data on success.
					if (event.getEventCode() == EventCode.HTTP_GETAUTHCAR) {
						String result = HttpUtils
								.doGetString(URLUtils.GETAUTHCAR);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETAUTHCAR);
						Log.i("net", "result:" + result);
						AuthCarMsg msg = gson.fromJson(result,
								AuthCarMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Expects a bounding box as four strings: minLng, maxLng, minLat, maxLat. The
					// last doPost argument is the saved login state from PreManager instead of a
					// constant, so its value changes with whether the user is logged in.
					// GETDICTIONARY, GETALLGOODS, GETUSERAPPRAISE and APPRAISEUSER do the same.
					if (event.getEventCode() == EventCode.HTTP_GETMAPGOODS) {
						String minLng = (String) event.getParamAtIndex(0);
						String maxLng = (String) event.getParamAtIndex(1);
						String minLat = (String) event.getParamAtIndex(2);
						String maxLat = (String) event.getParamAtIndex(3);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("minLng", minLng);
						map.put("maxLng", maxLng);
						map.put("minLat", minLat);
						map.put("maxLat", maxLat);

						String result = HttpUtils.doPost(
								URLUtils.GETMAPGOODS,
								map,
								PreManager.getIsLogin(mContext
										.getApplicationContext()));
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETMAPGOODS);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						GoodsListMsg msg = gson.fromJson(result,
								GoodsListMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Expects (money, details, mobilePlat). The reply's data is not the order
					// itself but an encoded, encrypted string. It is unpacked below and returned
					// as a RechargeOrderBean.
					if (event.getEventCode() == EventCode.HTTP_CREATEORDER) {
						String money = (String) event.getParamAtIndex(0);
						String details = (String) event.getParamAtIndex(1);
						String mobilePlat = (String) event.getParamAtIndex(2);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("money", money);
						map.put("details", details);
						map.put("mobilePlat", mobilePlat);

						String result = HttpUtils.doPost(
								URLUtils.CREATEORDER, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.CREATEORDER);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						ZhiFuBaoMsg msg = gson
								.fromJson(result, ZhiFuBaoMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {

							// data is Base64 of 3DES-encrypted JSON whose "bills" field is Base64 again
							byte[] dataDecoded = Base64Utils.decode(msg
									.getData());
							byte[] decrypted = ThreeDESUtils.decrypt(dataDecoded);
							// new String(byte[]) uses the platform default charset here, whereas
							// the bills text below is decoded explicitly as UTF-8.
							String json = new String(decrypted);
							// Every backslash is stripped, so escaped quotes become plain ones and
							// the text parses as JSON. For example, {\"bills\":\"X\"} becomes
							// {"bills":"X"}. Any backslash that is a real part of a value is
							// removed too.
							json = json.replace("\\", "");

							JSONObject jo = new JSONObject(json);
							// getString throws JSONException when bills is missing. The outer
							// catch then records it, and the event fails with no return parameter.
							String bills = jo.getString("bills");
							bills = new String(Base64Utils.decode(bills),
									"UTF-8");

							Log.i("net", "billsData:" + bills);

							// Only the decoded bills JSON reaches the listener; the rest of the
							// decrypted object is discarded.
							RechargeOrderBean orderBean = gson.fromJson(bills,
									RechargeOrderBean.class);
							event.addReturnParam(orderBean);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}

					}

					// Expects (page, limit, status filter). The filter is sent as Q_status_EQ only
					// when non-empty, so passing "" asks for every status. page and limit are
					// always sent. GETWITHDRAWMONEY has the same shape, and both parse into
					// TradeMsg.
					if (event.getEventCode() == EventCode.HTTP_GETRECHARGE) {
						String page = (String) event.getParamAtIndex(0);
						String limit = (String) event.getParamAtIndex(1);
						String Q_status_EQ = (String) event.getParamAtIndex(2);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("page", page);
						map.put("limit", limit);
						if (!TextUtils.isEmpty(Q_status_EQ)) {
							map.put("Q_status_EQ", Q_status_EQ);
						}

						String result = HttpUtils.doPost(
								URLUtils.GETRECHARGE, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETRECHARGE);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						TradeMsg msg = gson.fromJson(result, TradeMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Expects (zhifubao, name, money, mobilePlat) in that order. All four are
					// always sent. Success carries no amounts, only the BaseMessage.
					if (event.getEventCode() == EventCode.HTTP_WITHDRAWMONEY) {
						String zhifubao = (String) event.getParamAtIndex(0);
						String name = (String) event.getParamAtIndex(1);
						String money = (String) event.getParamAtIndex(2);
						String mobilePlat = (String) event.getParamAtIndex(3);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("zhifubao", zhifubao);
						map.put("name", name);
						map.put("money", money);
						map.put("mobilePlat", mobilePlat);

						String result = HttpUtils.doPost(
								URLUtils.WITHDRAWMONEY, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.WITHDRAWMONEY);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Same request shape as GETRECHARGE, but sent to the withdrawal list URL; an
					// empty status sends no Q_status_EQ field.
					if (event.getEventCode() == EventCode.HTTP_GETWITHDRAWMONEY) {
						String page = (String) event.getParamAtIndex(0);
						String limit = (String) event.getParamAtIndex(1);
						String Q_status_EQ = (String) event.getParamAtIndex(2);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("page", page);
						map.put("limit", limit);
						if (!TextUtils.isEmpty(Q_status_EQ)) {
							map.put("Q_status_EQ", Q_status_EQ);
						}

						String result = HttpUtils.doPost(
								URLUtils.GETWITHDRAWMONEY, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETWITHDRAWMONEY);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						TradeMsg msg = gson.fromJson(result, TradeMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Expects a single type string and returns DictionaryMsg data. The last doPost
					// argument follows the saved login state, as in GETMAPGOODS.
					if (event.getEventCode() == EventCode.HTTP_GETDICTIONARY) {
						String type = (String) event.getParamAtIndex(0);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("type", type);

						String result = HttpUtils.doPost(
								URLUtils.GETDICTIONARY,
								map,
								PreManager.getIsLogin(mContext
										.getApplicationContext()));
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETDICTIONARY);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						DictionaryMsg msg = gson.fromJson(result,
								DictionaryMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Expects exactly 25 positional values, indices 0 to 24, in the order read
					// below. The first is a File or null, and the rest are strings. Adding or
					// removing an argument at the call site shifts every later index and sends
					// values under the wrong keys, with no error.
					if (event.getEventCode() == EventCode.HTTP_SAVEGOODS) {
						File file = (File) event.getParamAtIndex(0);
						String truckDate = (String) event.getParamAtIndex(1);
						String fromProvinceId = (String) event
								.getParamAtIndex(2);
						String fromProvinceValue = (String) event
								.getParamAtIndex(3);
						String fromCityId = (String) event.getParamAtIndex(4);
						String fromCityValue = (String) event.getParamAtIndex(5);
						String fromAddressValue = (String) event
								.getParamAtIndex(6);
						String fromLng = (String) event.getParamAtIndex(7);
						String fromLat = (String) event.getParamAtIndex(8);
						String toProvinceId = (String) event.getParamAtIndex(9);
						String toProvinceValue = (String) event
								.getParamAtIndex(10);
						String toCityId = (String) event.getParamAtIndex(11);
						String toCityValue = (String) event.getParamAtIndex(12);
						String toAddressValue = (String) event
								.getParamAtIndex(13);
						String toLng = (String) event.getParamAtIndex(14);
						String toLat = (String) event.getParamAtIndex(15);
						String goodsTypeId = (String) event.getParamAtIndex(16);
						String goodsTypeValue = (String) event
								.getParamAtIndex(17);
						String weight = (String) event.getParamAtIndex(18);
						String carTypeId = (String) event.getParamAtIndex(19);
						String carTypeValue = (String) event
								.getParamAtIndex(20);
						String carLength = (String) event.getParamAtIndex(21);
						String description = (String) event.getParamAtIndex(22);
						String fromToDistance = (String) event
								.getParamAtIndex(23);
						String follower = (String) event.getParamAtIndex(24);

						HashMap<String, Object> map = new HashMap<String, Object>();
						// A null file is left out, so goods can be sent with no image part. Every
						// other field except description is put even when null.
						if (file != null) {
							map.put("file", file);
						}
						map.put("truckDate", truckDate);
						map.put("fromProvinceId", fromProvinceId);
						map.put("fromProvinceValue", fromProvinceValue);
						map.put("fromCityId", fromCityId);
						map.put("fromCityValue", fromCityValue);
						map.put("fromAddressValue", fromAddressValue);
						map.put("fromLng", fromLng);
						map.put("fromLat", fromLat);
						map.put("toProvinceId", toProvinceId);
						map.put("toProvinceValue", toProvinceValue);
						map.put("toCityId", toCityId);
						map.put("toCityValue", toCityValue);
						map.put("toAddressValue", toAddressValue);
						map.put("toLng", toLng);
						map.put("toLat", toLat);
						map.put("goodsTypeId", goodsTypeId);
						map.put("goodsTypeValue", goodsTypeValue);
						map.put("weight", weight);
						map.put("carTypeId", carTypeId);
						map.put("carTypeValue", carTypeValue);
						map.put("carLength", carLength);
						// A null or empty description is left out of the upload entirely.
						if (description != null
								&& !TextUtils.isEmpty(description)) {
							map.put("description", description);
						}
						map.put("fromToDistance", fromToDistance);
						map.put("follower", follower);

						String result = HttpUtils.doUpload(
								URLUtils.SAVEGOODS, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.SAVEGOODS);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}
					// Expects (nickName, qq). Each is sent only when non-empty, so two empty
					// strings post an empty form.
					if (event.getEventCode() == EventCode.HTTP_UPDATEUSER) {
						String nickName = (String) event.getParamAtIndex(0);
						String qq = (String) event.getParamAtIndex(1);

						HashMap<String, String> map = new HashMap<String, String>();
						if (!TextUtils.isEmpty(nickName)) {
							map.put("nickName", nickName);
						}
						if (!TextUtils.isEmpty(qq)) {
							map.put("qq", qq);
						}

						String result = HttpUtils.doPost(
								URLUtils.UPDATEUSER, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.UPDATEUSER);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Expects one File, which is put even when null, unlike the optional file in
					// SAVEGOODS.
					if (event.getEventCode() == EventCode.HTTP_PORTRAIT) {
						File file = (File) event.getParamAtIndex(0);

						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("file", file);

						String result = HttpUtils.doUpload(
								URLUtils.PORTRAIT, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.PORTRAIT);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);
						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}
					// Expects eight strings: page, limit, lng, lat, then four optional region
					// filters. Each filter is sent under a key with a Q_g. prefix, and only when
					// non-empty. For example, passing only a fromCityId of "5" adds
					// Q_g.fromCityId_EQ=5 and nothing for the other three.
					if (event.getEventCode() == EventCode.HTTP_GETALLGOODS) {
						String page = (String) event.getParamAtIndex(0);
						String limit = (String) event.getParamAtIndex(1);
						String lng = (String) event.getParamAtIndex(2);
						String lat = (String) event.getParamAtIndex(3);
						String fromProvinceId_EQ = (String) event
								.getParamAtIndex(4);
						String fromCityId_EQ = (String) event.getParamAtIndex(5);
						String toProvinceId_EQ = (String) event
								.getParamAtIndex(6);
						String toCityId_EQ = (String) event.getParamAtIndex(7);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("page", page);
						map.put("limit", limit);
						map.put("lng", lng);
						map.put("lat", lat);
						// An empty filter is dropped rather than sent as an empty value, so ""
						// means "no restriction" for that field.
						if (!TextUtils.isEmpty(fromProvinceId_EQ)) {
							map.put("Q_g.fromProvinceId_EQ", fromProvinceId_EQ);
						}
						if (!TextUtils.isEmpty(fromCityId_EQ)) {
							map.put("Q_g.fromCityId_EQ", fromCityId_EQ);
						}
						if (!TextUtils.isEmpty(toProvinceId_EQ)) {
							map.put("Q_g.toProvinceId_EQ", toProvinceId_EQ);
						}
						if (!TextUtils.isEmpty(toCityId_EQ)) {
							map.put("Q_g.toCityId_EQ", toCityId_EQ);
						}

						String result = HttpUtils.doPost(
								URLUtils.GETALLGOODS,
								map,
								PreManager.getIsLogin(mContext
										.getApplicationContext()));
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETALLGOODS);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						HuoWuMsg msg = gson.fromJson(result, HuoWuMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// The goods id is appended to the URL for a GET, and the reply's data is
					// returned on success.
					if (event.getEventCode() == EventCode.HTTP_GETGOODS) {
						String id = (String) event.getParamAtIndex(0);
						String result = HttpUtils
								.doGetString(URLUtils.GETGOODS + id);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETGOODS + id);
						Log.i("net", "result:" + result);
						GoodsMsg msg = gson.fromJson(result, GoodsMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}
					// Expects (goods id, offer). The id goes into the URL path, and only offer
					// goes in the form body. For example, id "7" posts offer to the GRAB constant
					// followed by "7".
					if (event.getEventCode() == EventCode.HTTP_GRAB) {
						String id = (String) event.getParamAtIndex(0);
						String offer = (String) event.getParamAtIndex(1);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("offer", offer);

						String result = HttpUtils.doPost(URLUtils.GRAB
								+ id, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GRAB + id);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Expects (lng, lat, provinceId, cityId) as strings, and all four are always
					// sent. Success returns only the BaseMessage.
					if (event.getEventCode() == EventCode.HTTP_UPLOADDRIVERPOS) {
						String lng = (String) event.getParamAtIndex(0);
						String lat = (String) event.getParamAtIndex(1);
						String provinceId = (String) event.getParamAtIndex(2);
						String cityId = (String) event.getParamAtIndex(3);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("lng", lng);
						map.put("lat", lat);
						map.put("provinceId", provinceId);
						map.put("cityId", cityId);

						String result = HttpUtils.doPost(
								URLUtils.UPLOADDRIVERPOS, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.UPLOADDRIVERPOS);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Takes no parameters and never calls checkSystemError, so loading config can
					// report only success or the server message, never the expired-login path.
					if (event.getEventCode() == EventCode.HTTP_GETCONFIGS) {
						String result = HttpUtils
								.doGetString(URLUtils.GETCONFIGS);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETCONFIGS);
						Log.i("net", "result:" + result);
						ConfigMsg msg = gson.fromJson(result, ConfigMsg.class);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}
					// Expects (mobile, type), both always sent; success returns the BaseMessage.
					if (event.getEventCode() == EventCode.HTTP_RECOMMENDUSER) {
						String mobile = (String) event.getParamAtIndex(0);
						String type = (String) event.getParamAtIndex(1);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("mobile", mobile);
						map.put("type", type);

						String result = HttpUtils.doPost(
								URLUtils.RECOMMENDUSER, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.RECOMMENDUSER);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}
					// Expects (page, limit). Unlike most paged requests, the form fields are not
					// logged here, only the URL and the reply.
					if (event.getEventCode() == EventCode.HTTP_GETMESSAGES) {
						String page = (String) event.getParamAtIndex(0);
						String limit = (String) event.getParamAtIndex(1);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("page", page);
						map.put("limit", limit);

						String result = HttpUtils.doPost(
								URLUtils.GETMESSAGES, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETMESSAGES);
						Log.i("net", "result:" + result);
						MessageListMsg msg = gson.fromJson(result,
								MessageListMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}
					// Same (page, limit) shape as GETMESSAGES, parsed into AttentionListMsg, whose
					// data is returned.
					if (event.getEventCode() == EventCode.HTTP_GETATTENTIONS) {
						String page = (String) event.getParamAtIndex(0);
						String limit = (String) event.getParamAtIndex(1);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("page", page);
						map.put("limit", limit);

						String result = HttpUtils.doPost(
								URLUtils.GETATTENTIONS, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETATTENTIONS);
						Log.i("net", "result:" + result);
						AttentionListMsg msg = gson.fromJson(result,
								AttentionListMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// The type is appended to the URL for a GET. The log line prints only the bare
					// constant, without the type.
					if (event.getEventCode() == EventCode.HTTP_CHECKVERSION) {
						String type = (String) event.getParamAtIndex(0);
						String result = HttpUtils
								.doGetString(URLUtils.CHECKVERSION + type);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.CHECKVERSION);
						Log.i("net", "result:" + result);
						VersionMsg msg = gson.fromJson(result, VersionMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Expects (page, limit, status). The status is always sent as
					// Q_o.driverStatus_EQ, even when empty or null, unlike the recharge and
					// withdraw filters, which drop empty values.
					if (event.getEventCode() == EventCode.HTTP_GETDRIVERORDER) {
						String page = (String) event.getParamAtIndex(0);
						String limit = (String) event.getParamAtIndex(1);
						String status = (String) event.getParamAtIndex(2);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("page", page);
						map.put("limit", limit);
						map.put("Q_o.driverStatus_EQ", status);

						String result = HttpUtils.doPost(
								URLUtils.GETDRIVERORDER, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETDRIVERORDER);
						Log.i("net", "result:" + result);
						OrderListMsg msg = gson.fromJson(result,
								OrderListMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// page and limit are fixed at "1", so the reply holds at most the first
					// matching order for that goods id. It still arrives as the same OrderListMsg
					// data type as GETDRIVERORDER, so the listener must take the first element.
					if (event.getEventCode() == EventCode.HTTP_GETDRIVERORDERBYGOODSID) {
						String goodsid = (String) event.getParamAtIndex(0);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("page", "1");
						map.put("limit", "1");
						map.put("Q_g.id_EQ", goodsid);

						String result = HttpUtils.doPost(
								URLUtils.GETDRIVERORDERBYGOODSID, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETDRIVERORDERBYGOODSID);
						Log.i("net", "result:" + result);
						OrderListMsg msg = gson.fromJson(result,
								OrderListMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Looks up a single order by appending its id to the URL, and returns
					// OrderBeanMsg data rather than a list.
					if (event.getEventCode() == EventCode.HTTP_GETDRIVERORDERBYID) {
						String id = (String) event.getParamAtIndex(0);

						String result = HttpUtils
								.doGetString(URLUtils.GETDRIVERORDERBYID + id);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETDRIVERORDERBYID + id);
						Log.i("net", "result:" + result);
						OrderBeanMsg msg = gson.fromJson(result,
								OrderBeanMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Expects (page, limit) and returns GoodsOrderListMsg data.
					if (event.getEventCode() == EventCode.HTTP_GETDELAYGOODSORDER) {
						String page = (String) event.getParamAtIndex(0);
						String limit = (String) event.getParamAtIndex(1);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("page", page);
						map.put("limit", limit);

						String result = HttpUtils.doPost(
								URLUtils.GETDELAYGOODSORDER, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETDELAYGOODSORDER);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						GoodsOrderListMsg msg = gson.fromJson(result,
								GoodsOrderListMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// GETs the BROWSE constant plus the id. The reply is only checked for success,
					// and the BaseMessage is handed back.
					if (event.getEventCode() == EventCode.HTTP_BROWSE) {
						String id = (String) event.getParamAtIndex(0);

						String result = HttpUtils
								.doGetString(URLUtils.BROWSE + id);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.BROWSE + id);
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Same shape as GRAB: the id is in the URL path and offer is in the form body.
					if (event.getEventCode() == EventCode.HTTP_UPDATEDELAYGOODSORDER) {
						String id = (String) event.getParamAtIndex(0);
						String offer = (String) event.getParamAtIndex(1);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("offer", offer);

						String result = HttpUtils.doPost(
								URLUtils.UPDATEDELAYGOODSORDER + id,
								map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.UPDATEDELAYGOODSORDER
								+ id);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Expects (user id, page, limit). The id becomes part of the URL, while page
					// and limit are form fields. The last doPost argument follows the saved login
					// state.
					if (event.getEventCode() == EventCode.HTTP_GETUSERAPPRAISE) {
						String id = (String) event.getParamAtIndex(0);
						String page = (String) event.getParamAtIndex(1);
						String limit = (String) event.getParamAtIndex(2);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("page", page);
						map.put("limit", limit);

						String result = HttpUtils.doPost(
								URLUtils.GETUSERAPPRAISE + id, map,
								PreManager.getIsLogin(mContext
										.getApplicationContext()));
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETUSERAPPRAISE + id);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						PingJiaListMsg msg = gson.fromJson(result,
								PingJiaListMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Pairs with CANCELATTENTIONUSER below. Both GET their constant plus the user
					// id and return only the BaseMessage.
					if (event.getEventCode() == EventCode.HTTP_ATTENTIONUSER) {
						String id = (String) event.getParamAtIndex(0);
						String result = HttpUtils
								.doGetString(URLUtils.ATTENTIONUSER + id);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.ATTENTIONUSER + id);
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}

					}

					// The mirror of ATTENTIONUSER; it differs only in the URL constant.
					if (event.getEventCode() == EventCode.HTTP_CANCELATTENTIONUSER) {
						String id = (String) event.getParamAtIndex(0);
						String result = HttpUtils
								.doGetString(URLUtils.CANCELATTENTIONUSER + id);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.CANCELATTENTIONUSER
								+ id);
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Takes no parameters and returns GuangGaoListMsg data.
					if (event.getEventCode() == EventCode.HTTP_GETADVERTS) {
						String result = HttpUtils
								.doGetString(URLUtils.GETADVERTS);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETADVERTS);
						Log.i("net", "result:" + result);
						GuangGaoListMsg msg = gson.fromJson(result,
								GuangGaoListMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}

					}

					// Expects one id, which is appended to the URL, and returns CarGoMsg data.
					if (event.getEventCode() == EventCode.HTTP_GETCARGO) {
						String id = (String) event.getParamAtIndex(0);
						String result = HttpUtils
								.doGetString(URLUtils.GETCARGO + id);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETCARGO + id);
						Log.i("net", "result:" + result);
						CarGoMsg msg = gson.fromJson(result, CarGoMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}

					}

					// Expects (no, time). Both become path segments joined by "/": no "A1" and
					// time "2" request ARRIVESURE + "A1/2". Values are joined exactly as given, so
					// a '/' inside time adds an extra segment.
					if (event.getEventCode() == EventCode.HTTP_ARRIVESURE) {
						String no = (String) event.getParamAtIndex(0);
						String time = (String) event.getParamAtIndex(1);
						String result = HttpUtils.doGetString(URLUtils.ARRIVESURE
								+ no + "/" + time);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.ARRIVESURE + no + "/"
								+ time);
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}

					}
					// Expects (orderId, targetId, content, star). The two ids form the path as
					// orderId/targetId, and content and star go in the form. star is a String, so
					// the caller must format the rating as text.
					if (event.getEventCode() == EventCode.HTTP_APPRAISEUSER) {
						String orderId = (String) event.getParamAtIndex(0);
						String targetId = (String) event.getParamAtIndex(1);
						String content = (String) event.getParamAtIndex(2);
						String star = (String) event.getParamAtIndex(3);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("content", content);
						map.put("star", star);

						String result = HttpUtils.doPost(
								URLUtils.APPRAISEUSER
										+ orderId + "/" + targetId, map,
								PreManager.getIsLogin(mContext
										.getApplicationContext()));
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net",
								"url:" + URLUtils.APPRAISEUSER
										+ orderId + "/" + targetId);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}
					// Expects (page, limit) and returns DongJieMsg data.
					if (event.getEventCode() == EventCode.HTTP_GETFREEZES) {

						String page = (String) event.getParamAtIndex(0);
						String limit = (String) event.getParamAtIndex(1);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("page", page);
						map.put("limit", limit);

						String result = HttpUtils.doPost(
								URLUtils.GETFREEZES, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETFREEZES);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						DongJieMsg msg = gson.fromJson(result, DongJieMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Expects one grab id, which is appended to the URL for a GET. Success returns
					// only the BaseMessage.
					if (event.getEventCode() == EventCode.HTTP_DELETEGRAB) {
						String grabId = (String) event.getParamAtIndex(0);

						String result = HttpUtils
								.doGetString(URLUtils.DELETEGRAB + grabId);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.DELETEGRAB + grabId);
						Log.i("net", "result:" + result);
						BaseMessage msg = gson.fromJson(result,
								BaseMessage.class);

						checkSystemError(event, msg);
						if (msg.isSuccess()) {
							event.addReturnParam(msg);
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

					// Expects (page, limit) and returns WalletMsg data.
					if (event.getEventCode() == EventCode.HTTP_GETMONEYS) {
						String page = (String) event.getParamAtIndex(0);
						String limit = (String) event.getParamAtIndex(1);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("page", page);
						map.put("limit", limit);

						String result = HttpUtils.doPost(
								URLUtils.GETMONEYS, map, true);
						if (TextUtils.isEmpty(result)) {
							event.setSuccess(false);
							event.setFailException(new Exception("亲，你的网络不稳定，请检查网络"));
							return event;
						}
						Log.i("net", "url:" + URLUtils.GETMONEYS);
						for (String key : map.keySet()) {
							Log.i("net", key + ":" + map.get(key));
						}
						Log.i("net", "result:" + result);
						WalletMsg msg = gson
								.fromJson(result, WalletMsg.class);

						checkSystemError(event, msg);

						if (msg.isSuccess()) {
							event.addReturnParam(msg.getData());
							event.setSuccess(true);
						} else {
							event.addReturnParam(msg.getMessage());
							event.setSuccess(false);
						}
					}

				} catch (Exception e) {
					// Any exception thrown in a branch ends up here: a bad cast, a Gson parse
					// error, a JSONException, a null message dereference or an HttpUtils failure.
					// Success is forced false.
					event.setFailException(e);
					event.setSuccess(false);
				}
				// Also reached when no branch matched the event code. The event then carries no
				// return parameter and whatever success value Event starts with.
				return event;
			}

			// Runs on the main thread after doInBackground returns, so the toast, the PreManager
			// write and the listener call all happen on the UI thread.
			@Override
			protected void onPostExecute(Event result) {
				super.onPostExecute(result);
				// Only a system code equal to "10001" takes this path. In that case the listener
				// is not called at all, so a screen waiting for this event gets no callback; the
				// user sees the toast, and the saved login flag is set to false. Every other code,
				// and every event with no code, goes to the listener.
				if (!TextUtils.isEmpty(result.getSysErrorCode()) && !"0".equals(result.getSysErrorCode())
						&& "10001".equals(result.getSysErrorCode())) {
					CommonUtil.showToast("登陆已过期，请重新登陆");
					// mContext is passed here as stored, not through getApplicationContext as in
					// the login-flag reads inside doInBackground.
					PreManager.saveLogin(mContext, false);
				} else {
					// Read at completion time, so the result goes to whichever listener is set
					// now. With none set, the result is dropped.
					if (mListener != null) {
						mListener.onEventRunEnd(result);
					}
				}
			}

		}.execute();
	}

}
