/*
 * Stands in for the app's backend (the "wl" server), which cannot be had. This file holds the state
 * (Gson JsonObjects loaded from the seed file) and works out every answer from that state and the
 * request: {"success", "message", "code", "data"}, code "0" on success, "1" when the request is
 * refused and "10001" when the session is missing.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

class WlApi {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	static final String DRIVER = "Driver", CARGO = "Cargo";
	// AuthStatus
	static final String AUTH_NONE = "0", AUTH_PENDING = "1", AUTH_PASSED = "2", AUTH_REFUSED = "3";
	// DriverStatus
	static final String QUHUO = "0", SONGHUO = "1", UNPAY = "2", DONE = "3";
	// CheckDriverOrderStatus: another driver chosen, goods closed, still open
	static final String HAVEGRAB = "1", ISOVER = "2", HAVENOTGRAB = "3";
	// goods status (server side): open for bids, taken (an order exists), closed
	static final String GOODS_OPEN = "0", GOODS_TAKEN = "1", GOODS_CLOSED = "2";

	/** Paths that need no session, and paths that work with or without one; all others need one. */
	private static final Set<String> OPEN = new HashSet<String>(Arrays.asList("validate/getCode", "user/register",
			"user/getBackPwd", "j_security_check", "config/getConfigs"));
	private static final Set<String> OPTIONAL = new HashSet<String>(Arrays.asList("goods/getMapGoods",
			"dictionary/getDictionary", "goods/getAllGoods", "goods/getGoods", "goods/browse", "appraise/getUserAppraise"));

	private final JsonObject state;
	private final WlServer server;
	private final SecureRandom random = new SecureRandom();
	/** mobile -> last code sent / code still usable */
	private final Map<String, String> lastCodes = new HashMap<String, String>();
	private final Map<String, String> validCodes = new HashMap<String, String>();
	private long nextId = 1000;

	WlApi(JsonObject state, WlServer server) {
		this.state = state;
		this.server = server;
		for (Map.Entry<String, JsonElement> e : state.entrySet()) {
			if (e.getValue().isJsonArray()) {
				for (JsonElement item : e.getValue().getAsJsonArray()) {
					String id = item.isJsonObject() ? s(item.getAsJsonObject(), "id") : null;
					if (id != null && id.matches("\\d{1,15}")) {
						nextId = Math.max(nextId, Long.parseLong(id) + 1);
					}
				}
			}
		}
	}

	JsonObject state() {
		return state;
	}

	String codeOf(String mobile) {
		return lastCodes.get(mobile);
	}

	JsonObject user(String id) {
		return byId("users", id);
	}

	/** Answers one request; null for an unknown path (with a session). */
	JsonObject handle(String key, WlServer.Req r) {
		if (r.user == null && !OPEN.contains(key) && !OPTIONAL.contains(key)) {
			JsonObject expired = fail("登陆已过期，请重新登陆");
			expired.addProperty("code", "10001");
			return expired;
		}
		switch (key) {
		case "validate/getCode": return getCode(r);
		case "user/register": return register(r);
		case "user/getBackPwd": return getBackPwd(r);
		case "j_security_check": return login(r);
		case "user/getUserInfo": return ok(userBean(r.user));
		case "user/updateUser": return updateUser(r);
		case "user/portrait": return portrait(r);
		case "user/uploadDriverPos": return uploadDriverPos(r);
		case "user/updateUserChannelId": return updateChannelId(r);
		case "user/getAttentions": return getAttentions(r);
		case "user/attentionUser": return attention(r, true);
		case "user/cancelAttentionUser": return attention(r, false);
		case "user/getCargo": return getCargo(r);
		case "user/getMoneys": return records("moneys", r, false);
		case "freeze/getFreezes": return records("freezes", r, false);
		case "recharge/getRecharge": return records("recharges", r, true);
		case "recharge/getWithdrawMoney": return records("withdrawals", r, true);
		case "recharge/withdrawMoney": return withdrawMoney(r);
		case "recharge/createOrder": return createOrder(r);
		case "auth/getAuthName": return getAuth("authNames", r);
		case "auth/getAuthCar": return getAuth("authCars", r);
		case "auth/submitAuthName": return submitAuthName(r);
		case "auth/submitAuthCar": return submitAuthCar(r);
		case "goods/getAllGoods": return getAllGoods(r);
		case "goods/getMapGoods": return getMapGoods(r);
		case "goods/getGoods": return getGoods(r);
		case "goods/browse": return browse(r);
		case "goods/saveGoods": return saveGoods(r);
		case "grabgoods/grab": return grab(r);
		case "grabgoods/getDelayGoodsOrder": return getDelayGoodsOrder(r);
		case "grabgoods/updateDelayGoodsOrder": return updateGrab(r);
		case "grabgoods/deleteGrab": return deleteGrab(r);
		case "order/getDriverOrder": return r.args.length > 0 ? getDriverOrder(r.arg(0), r) : getDriverOrders(r);
		case "order/arriveSure": return arriveSure(r);
		case "config/getConfigs": return getConfigs();
		case "dictionary/getDictionary": return getDictionary(r);
		case "recommend/recommendUser": return recommendUser(r);
		case "recommend/getMessages": return getMessages(r);
		case "appraise/getUserAppraise": return getUserAppraise(r);
		case "appraise/appraiseUser": return appraiseUser(r);
		case "comment/userComment": return userComment(r);
		case "appstore/checkVersion": return checkVersion(r);
		case "system/getAdverts": return getAdverts();
		default: return null;
		}
	}

	// ---------------------------------------------------------------- account

	private JsonObject getCode(WlServer.Req r) {
		String mobile = r.p("mobile");
		if (!isMobile(mobile)) {
			return fail("请输入正确的手机号");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		lastCodes.put(mobile, code);
		validCodes.put(mobile, code);
		// the SMS gateway's stand-in
		System.out.println("[SMS] " + mobile + " 验证码: " + code);
		return okMessage("验证码已发送");
	}

	private JsonObject register(WlServer.Req r) {
		String mobile = r.p("mobile"), password = r.p("password"), role = r.p("roleName"), code = r.p("validateCode");
		if (empty(mobile) || empty(password) || empty(code)) {
			return fail("请输入完整");
		}
		if (!isMobile(mobile)) {
			return fail("请输入正确的手机号");
		}
		if (!DRIVER.equals(role) && !CARGO.equals(role)) {
			return fail("用户角色无效");
		}
		if (!code.equals(validCodes.get(mobile))) {
			return fail("验证码错误");
		}
		if (findUser(mobile, role) != null) {
			return fail("该手机号已注册");
		}
		validCodes.remove(mobile);
		arr("users").add(obj("id", newId(), "username", mobile, "mobile", mobile, "password", password, "role", role,
				"nickName", empty(r.p("nickName")) ? "" : r.p("nickName"), "qq", "", "money", "0.00",
				"nameAuthStatus", AUTH_NONE, "carAuthStatus", AUTH_NONE, "businessAuthStatus", AUTH_NONE,
				"portraitUrl", "", "invite", r.p("invite"), "mobilePlat", r.p("mobilePlat"), "createDate", now()));
		return okMessage("注册成功");
	}

	private JsonObject getBackPwd(WlServer.Req r) {
		String mobile = r.p("mobile"), password = r.p("password"), code = r.p("validateCode");
		if (empty(mobile) || empty(password) || empty(code)) {
			return fail("请输入完整");
		}
		if (!code.equals(validCodes.get(mobile))) {
			return fail("验证码错误");
		}
		JsonObject u = findUser(mobile, r.p("role"));
		if (u == null) {
			return fail("该手机号未注册");
		}
		validCodes.remove(mobile);
		u.addProperty("password", password);
		return okMessage("密码已重置");
	}

	private JsonObject login(WlServer.Req r) {
		JsonObject u = findUser(r.p("username"), r.p("role"));
		if (u == null || r.p("password") == null || !r.p("password").equals(s(u, "password"))) {
			return fail("用户名或密码错误");
		}
		r.loginUserId = s(u, "id");
		return ok(userBean(u));
	}

	private JsonObject updateUser(WlServer.Req r) {
		String nickName = r.p("nickName"), qq = r.p("qq");
		if (empty(nickName) && empty(qq)) {
			return fail("请输入要修改的内容");
		}
		if (!empty(qq) && !qq.matches("\\d{5,12}")) {
			return fail("QQ号格式不正确");
		}
		if (!empty(nickName)) {
			r.user.addProperty("nickName", nickName);
		}
		if (!empty(qq)) {
			r.user.addProperty("qq", qq);
		}
		return okMessage("修改成功");
	}

	private JsonObject portrait(WlServer.Req r) {
		WlServer.Upload file = r.files.get("file");
		if (file == null) {
			return fail("请选择头像");
		}
		r.user.addProperty("portraitUrl", server.store(file));
		return okMessage("头像已上传");
	}

	private JsonObject uploadDriverPos(WlServer.Req r) {
		if (number(r.p("lng")) == null || number(r.p("lat")) == null) {
			return fail("位置无效");
		}
		merge(r.user, obj("lng", r.p("lng"), "lat", r.p("lat"), "provinceId", r.p("provinceId"), "cityId", r.p("cityId"),
				"posDate", now()));
		return okMessage("位置已上传");
	}

	private JsonObject updateChannelId(WlServer.Req r) {
		if (empty(r.arg(0))) {
			return fail("推送通道无效");
		}
		r.user.addProperty("channelId", r.arg(0));
		return okMessage("已更新");
	}

	// ---------------------------------------------------------------- cargo owners

	private JsonObject getAttentions(WlServer.Req r) {
		List<JsonObject> mine = where("attentions", "driverId", s(r.user, "id"));
		sortNewest(mine, "createDate");
		JsonArray data = new JsonArray();
		for (JsonObject a : page(mine, r)) {
			JsonObject cargo = user(s(a, "cargoId"));
			if (cargo != null) {
				data.add(cargoBean(cargo, r.user));
			}
		}
		return ok(data);
	}

	private JsonObject attention(WlServer.Req r, boolean follow) {
		JsonObject cargo = cargoUser(r.arg(0));
		if (cargo == null) {
			return fail("货主不存在");
		}
		JsonObject existing = attentionOf(s(r.user, "id"), s(cargo, "id"));
		if (follow) {
			if (existing != null) {
				return fail("您已关注该货主");
			}
			arr("attentions").add(obj("driverId", s(r.user, "id"), "cargoId", s(cargo, "id"), "createDate", now()));
			return okMessage("关注成功");
		}
		if (existing == null) {
			return fail("您未关注该货主");
		}
		arr("attentions").remove(existing);
		return okMessage("已取消关注");
	}

	private JsonObject getCargo(WlServer.Req r) {
		JsonObject cargo = cargoUser(r.arg(0));
		return cargo == null ? fail("货主不存在") : ok(cargoBean(cargo, r.user));
	}

	// ---------------------------------------------------------------- wallet

	/** A user's wallet, frozen, recharge or withdrawal records, newest first; optionally by Q_status_EQ. */
	private JsonObject records(String list, WlServer.Req r, boolean byStatus) {
		List<JsonObject> mine = where(list, "userId", s(r.user, "id"));
		String status = r.p("Q_status_EQ");
		if (byStatus && !empty(status)) {
			mine = where(mine, "status", status);
		}
		sortNewest(mine, "createDate");
		JsonArray data = new JsonArray();
		for (JsonObject rec : page(mine, r)) {
			JsonObject w = rec.deepCopy();
			w.remove("userId");
			data.add(w);
		}
		return ok(data);
	}

	private JsonObject withdrawMoney(WlServer.Req r) {
		if (empty(r.p("zhifubao")) || empty(r.p("name")) || empty(r.p("money"))) {
			return fail("请输入完整");
		}
		BigDecimal amount = money(r.p("money"));
		if (amount == null || amount.signum() <= 0) {
			return fail("提现金额无效");
		}
		BigDecimal balance = money(s(r.user, "money"));
		if (balance == null || amount.compareTo(balance) > 0) {
			return fail("余额不足");
		}
		r.user.addProperty("money", balance.subtract(amount).setScale(2).toPlainString());
		// a wallet record (Category ZHICHU, money out) and the withdrawal record (status "0")
		JsonObject record = obj("userId", s(r.user, "id"), "category", "5", "type", "1", "money",
				amount.toPlainString(), "createDate", now());
		arr("moneys").add(record);
		arr("withdrawals").add(merge(record.deepCopy(), obj("zhifubao", r.p("zhifubao"), "name", r.p("name"),
				"mobilePlat", r.p("mobilePlat"), "status", "0")));
		return okMessage("提现申请成功");
	}

	/** A recharge order; data = Base64(3DES(JSON {"bills": Base64(JSON {orderNo, money, subject})})). */
	private JsonObject createOrder(WlServer.Req r) {
		BigDecimal amount = money(r.p("money"));
		if (amount == null || amount.signum() <= 0) {
			return fail("充值金额无效");
		}
		JsonObject bean = obj("orderNo", "CZ" + now() + newId(), "money", amount.toPlainString(), "subject",
				empty(r.p("details")) ? "账户充值" : r.p("details"));
		arr("rechargeOrders").add(merge(bean.deepCopy(), obj("userId", s(r.user, "id"), "mobilePlat", r.p("mobilePlat"),
				"createDate", now())));

		JsonObject payload = new JsonObject();
		payload.addProperty("bills",
				Base64.getEncoder().encodeToString(GSON.toJson(bean).getBytes(StandardCharsets.UTF_8)));
		try {
			String key = System.getProperty("wl.des.key", "wl-recharge-key-24bytes!");
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
			byte[] sealed = cipher.doFinal(GSON.toJson(payload).getBytes(StandardCharsets.UTF_8));
			return ok(new JsonPrimitive(Base64.getEncoder().encodeToString(sealed)));
		} catch (Exception e) {
			throw new IllegalStateException("3DES failed (wl.des.key must be 24 bytes)", e);
		}
	}

	// ---------------------------------------------------------------- authentication

	private JsonObject getAuth(String list, WlServer.Req r) {
		List<JsonObject> mine = where(list, "userId", s(r.user, "id"));
		JsonObject data = mine.isEmpty() ? new JsonObject() : mine.get(0).deepCopy();
		data.remove("userId");
		data.addProperty("status", s(r.user, "authNames".equals(list) ? "nameAuthStatus" : "carAuthStatus"));
		return ok(data);
	}

	private JsonObject submitAuthName(WlServer.Req r) {
		WlServer.Upload file = r.files.get("file");
		if (empty(r.p("name")) || empty(r.p("idNo")) || file == null) {
			return fail("请填写完整的认证资料");
		}
		if (!canSubmit(s(r.user, "nameAuthStatus"))) {
			return fail("认证资料已提交，请勿重复提交");
		}
		replaceAuth("authNames", r.user, obj("userId", s(r.user, "id"), "name", r.p("name"), "idNo", r.p("idNo"),
				"fileUrl", server.store(file), "createDate", now()));
		r.user.addProperty("nameAuthStatus", AUTH_PENDING);
		return okMessage("提交成功，请等待审核");
	}

	private JsonObject submitAuthCar(WlServer.Req r) {
		WlServer.Upload steer = r.files.get("steer"), car = r.files.get("car");
		if (empty(r.p("cardNo")) || empty(r.p("carType")) || empty(r.p("carTypeValue")) || empty(r.p("carWeight"))
				|| steer == null || car == null) {
			return fail("请填写完整的认证资料");
		}
		if (!canSubmit(s(r.user, "carAuthStatus"))) {
			return fail("认证资料已提交，请勿重复提交");
		}
		replaceAuth("authCars", r.user, obj("userId", s(r.user, "id"), "cardNo", r.p("cardNo"), "carType", r.p("carType"),
				"carTypeValue", r.p("carTypeValue"), "carWeight", r.p("carWeight"), "steerUrl", server.store(steer),
				"carUrl", server.store(car), "createDate", now()));
		r.user.addProperty("carAuthStatus", AUTH_PENDING);
		return okMessage("提交成功，请等待审核");
	}

	/** Only a user with nothing sent or a refused submission may send again; approval is the platform's. */
	private static boolean canSubmit(String status) {
		return empty(status) || AUTH_NONE.equals(status) || AUTH_REFUSED.equals(status);
	}

	private void replaceAuth(String list, JsonObject user, JsonObject auth) {
		for (JsonObject old : where(list, "userId", s(user, "id"))) {
			arr(list).remove(old);
		}
		arr(list).add(auth);
	}

	// ---------------------------------------------------------------- goods

	private JsonObject getAllGoods(WlServer.Req r) {
		List<JsonObject> goods = new ArrayList<JsonObject>();
		for (JsonObject g : all("goods")) {
			if (isOpen(g) && matches(g, "fromProvinceId", r.p("Q_g.fromProvinceId_EQ"))
					&& matches(g, "fromCityId", r.p("Q_g.fromCityId_EQ"))
					&& matches(g, "toProvinceId", r.p("Q_g.toProvinceId_EQ"))
					&& matches(g, "toCityId", r.p("Q_g.toCityId_EQ"))) {
				goods.add(g);
			}
		}
		final Double lng = number(r.p("lng")), lat = number(r.p("lat"));
		if (lng != null && lat != null) {
			Collections.sort(goods, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return Double.compare(distanceFrom(a, lat, lng), distanceFrom(b, lat, lng));
				}
			});
		} else {
			sortNewest(goods, "createDate");
		}
		JsonArray data = new JsonArray();
		for (JsonObject g : page(goods, r)) {
			JsonObject h = new JsonObject();
			for (String f : new String[] { "id", "truckDate", "fromCityValue", "fromAddressValue", "toCityValue",
					"toAddressValue", "goodsTypeValue", "weight", "carTypeValue" }) {
				h.addProperty(f, s(g, f));
			}
			h.addProperty("fromToDistance", fromToDistance(g));
			data.add(h);
		}
		return ok(data);
	}

	private JsonObject getMapGoods(WlServer.Req r) {
		Double minLng = number(r.p("minLng")), maxLng = number(r.p("maxLng"));
		Double minLat = number(r.p("minLat")), maxLat = number(r.p("maxLat"));
		if (minLng == null || maxLng == null || minLat == null || maxLat == null) {
			return fail("地图范围无效");
		}
		JsonArray data = new JsonArray();
		for (JsonObject g : all("goods")) {
			Double lng = number(s(g, "fromLng")), lat = number(s(g, "fromLat"));
			if (isOpen(g) && lng != null && lat != null && lng >= minLng && lng <= maxLng && lat >= minLat
					&& lat <= maxLat) {
				data.add(goodsBean(g, r.user));
			}
		}
		return ok(data);
	}

	private JsonObject getGoods(WlServer.Req r) {
		JsonObject g = byId("goods", r.arg(0));
		return g == null ? fail("货源不存在") : ok(goodsBean(g, r.user));
	}

	private JsonObject browse(WlServer.Req r) {
		JsonObject g = byId("goods", r.arg(0));
		if (g == null) {
			return fail("货源不存在");
		}
		g.addProperty("browseCount", integer(s(g, "browseCount")) + 1);
		return okMessage("");
	}

	/** A cargo owner's function: keeps the goods as sent, published and open for bids. */
	private JsonObject saveGoods(WlServer.Req r) {
		for (String f : new String[] { "truckDate", "fromProvinceId", "fromCityId", "toProvinceId", "toCityId",
				"goodsTypeValue", "weight" }) {
			if (empty(r.p(f))) {
				return fail("请输入完整");
			}
		}
		JsonObject g = new JsonObject();
		g.addProperty("id", newId());
		g.addProperty("userId", s(r.user, "id"));
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			if (!e.getKey().equals("id") && !e.getKey().equals("userId")) {
				g.addProperty(e.getKey(), e.getValue());
			}
		}
		WlServer.Upload file = r.files.get("file");
		g.addProperty("goodsUrl", file == null ? "" : server.store(file));
		g.addProperty("createDate", now());
		g.addProperty("lastUpdateDate", now());
		g.addProperty("publish", "1");
		g.addProperty("status", GOODS_OPEN);
		g.addProperty("browseCount", 0);
		if (empty(s(g, "fromToDistance"))) {
			g.addProperty("fromToDistance", fromToDistance(g));
		}
		arr("goods").add(g);
		return okMessage("发布成功");
	}

	// ---------------------------------------------------------------- grabs

	private JsonObject grab(WlServer.Req r) {
		JsonObject g = byId("goods", r.arg(0));
		if (g == null) {
			return fail("货源不存在");
		}
		if (!DRIVER.equals(s(r.user, "role"))) {
			return fail("只有司机可以抢单");
		}
		if (!isOpen(g)) {
			return fail("该货源已结束");
		}
		if (grabOf(s(g, "id"), s(r.user, "id")) != null) {
			return fail("您已经竞标了，不能重复竞标");
		}
		if ("1".equals(s(g, "goodsNeedAuthName")) && !AUTH_PASSED.equals(s(r.user, "nameAuthStatus"))) {
			return fail("该货源需要实名认证");
		}
		if ("1".equals(s(g, "goodsNeedAuthCar")) && !AUTH_PASSED.equals(s(r.user, "carAuthStatus"))) {
			return fail("该货源需要车辆认证");
		}
		BigDecimal offer = money(r.p("offer"));
		if (offer == null || offer.signum() <= 0) {
			return fail("请输入正确的报价");
		}
		arr("grabs").add(obj("id", newId(), "goodsId", s(g, "id"), "driverId", s(r.user, "id"), "offer", r.p("offer"),
				"createDate", now()));
		return okMessage("抢单成功");
	}

	/** The driver's grabs that have not become his orders, newest first, as GoodsOrderBeans. */
	private JsonObject getDelayGoodsOrder(WlServer.Req r) {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject grab : where("grabs", "driverId", s(r.user, "id"))) {
			if (grabStatus(grab) != null) {
				mine.add(grab);
			}
		}
		sortNewest(mine, "createDate");
		JsonArray data = new JsonArray();
		for (JsonObject grab : page(mine, r)) {
			JsonObject g = byId("goods", s(grab, "goodsId"));
			JsonObject owner = user(s(g, "userId"));
			JsonObject b = g.deepCopy();
			b.remove("browseCount");
			b.addProperty("fromToDistance", fromToDistance(g));
			b.addProperty("grabId", s(grab, "id"));
			b.addProperty("grabDate", s(grab, "createDate"));
			b.addProperty("offer", s(grab, "offer"));
			b.addProperty("status", grabStatus(grab));
			b.addProperty("goodsBrowseCount", String.valueOf(integer(s(g, "browseCount"))));
			b.addProperty("goodsGrabCount", String.valueOf(where("grabs", "goodsId", s(g, "id")).size()));
			if (owner != null) {
				merge(b, obj("username", s(owner, "username"), "nickName", s(owner, "nickName"), "name", s(owner, "name"),
						"portraitUrl", s(owner, "portraitUrl"), "nameAuthStatus", s(owner, "nameAuthStatus"),
						"businessAuthStatus", s(owner, "businessAuthStatus"), "star", star(owner)));
			}
			data.add(b);
		}
		return ok(data);
	}

	private JsonObject updateGrab(WlServer.Req r) {
		JsonObject grab = ownGrab(r);
		if (grab == null) {
			return fail("竞标不存在");
		}
		if (!HAVENOTGRAB.equals(grabStatus(grab))) {
			return fail("货主已确定承运司机，不能改价");
		}
		BigDecimal offer = money(r.p("offer"));
		if (offer == null || offer.signum() <= 0) {
			return fail("请输入正确的报价");
		}
		grab.addProperty("offer", r.p("offer"));
		return okMessage("改价成功");
	}

	private JsonObject deleteGrab(WlServer.Req r) {
		JsonObject grab = ownGrab(r);
		if (grab == null) {
			return fail("竞标不存在");
		}
		arr("grabs").remove(grab);
		return okMessage("删除成功");
	}

	private JsonObject ownGrab(WlServer.Req r) {
		JsonObject grab = byId("grabs", r.arg(0));
		return grab != null && s(r.user, "id").equals(s(grab, "driverId")) ? grab : null;
	}

	/** CheckDriverOrderStatus of a grab as its driver sees it; null once it became his order. */
	private String grabStatus(JsonObject grab) {
		JsonObject g = byId("goods", s(grab, "goodsId"));
		if (g == null) {
			return ISOVER;
		}
		if (GOODS_OPEN.equals(s(g, "status"))) {
			return HAVENOTGRAB;
		}
		List<JsonObject> orders = where("orders", "goodsId", s(g, "id"));
		if (orders.isEmpty()) {
			return ISOVER;
		}
		return s(grab, "driverId").equals(s(orders.get(0), "driverId")) ? null : HAVEGRAB;
	}

	// ---------------------------------------------------------------- orders

	private JsonObject getDriverOrders(WlServer.Req r) {
		List<JsonObject> mine = where("orders", "driverId", s(r.user, "id"));
		if (!empty(r.p("Q_o.driverStatus_EQ"))) {
			mine = where(mine, "driverStatus", r.p("Q_o.driverStatus_EQ"));
		}
		if (!empty(r.p("Q_g.id_EQ"))) {
			mine = where(mine, "goodsId", r.p("Q_g.id_EQ"));
		}
		sortNewest(mine, "createDate");
		JsonArray data = new JsonArray();
		for (JsonObject o : page(mine, r)) {
			data.add(orderBean(o));
		}
		return ok(data);
	}

	private JsonObject getDriverOrder(String id, WlServer.Req r) {
		JsonObject o = byId("orders", id);
		if (o == null || !s(r.user, "id").equals(s(o, "driverId"))) {
			return fail("订单不存在");
		}
		return ok(orderBean(o));
	}

	/** The delivery is confirmed by scanning: the driver's delivering order with that number awaits sign-off. */
	private JsonObject arriveSure(WlServer.Req r) {
		String no = r.arg(0), time = r.arg(1);
		JsonObject order = null;
		for (JsonObject o : where("orders", "orderNo", no)) {
			if (s(r.user, "id").equals(s(o, "driverId"))) {
				order = o;
			}
		}
		if (order == null) {
			return fail("验证失败，运单号无效");
		}
		if (!SONGHUO.equals(s(order, "driverStatus"))) {
			return fail("验证失败，该运单不在送货中");
		}
		if (time == null || !time.matches("\\d{1,15}")) {
			return fail("验证失败，送达时间无效");
		}
		order.addProperty("driverStatus", UNPAY);
		order.addProperty("arriveDate", time);
		return okMessage("验证成功");
	}

	/** The pickup QR code of an order (its text is the order number), or null for an unknown number. */
	byte[] qrPng(String orderNo) {
		if (where("orders", "orderNo", orderNo).isEmpty()) {
			return null;
		}
		try {
			BitMatrix matrix = new QRCodeWriter().encode(orderNo, BarcodeFormat.QR_CODE, 300, 300);
			BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException("QR image failed", e);
		}
	}

	// ---------------------------------------------------------------- the rest

	private JsonObject getConfigs() {
		JsonObject c = state.getAsJsonObject("config");
		JsonObject data = new JsonObject();
		for (String f : new String[] { "kfMobile", "kfQQ", "website" }) {
			data.addProperty(f, c == null ? null : s(c, f));
		}
		return ok(data);
	}

	private JsonObject getDictionary(WlServer.Req r) {
		JsonArray data = new JsonArray();
		for (JsonObject d : where("dictionary", "type", r.p("type"))) {
			data.add(obj("id", s(d, "id"), "lookupValue", s(d, "lookupValue"), "parentId", s(d, "parentId")));
		}
		return ok(data);
	}

	private JsonObject recommendUser(WlServer.Req r) {
		String mobile = r.p("mobile") == null ? "" : r.p("mobile").replaceAll("[\\s-]", "");
		if (!isMobile(mobile)) {
			return fail("请输入正确的手机号");
		}
		if (!DRIVER.equals(r.p("type")) && !CARGO.equals(r.p("type"))) {
			return fail("推荐类型无效");
		}
		if (mobile.equals(s(r.user, "mobile"))) {
			return fail("不能推荐自己");
		}
		arr("recommends").add(obj("userId", s(r.user, "id"), "mobile", mobile, "type", r.p("type"), "createDate", now()));
		return okMessage("推荐成功");
	}

	private JsonObject getMessages(WlServer.Req r) {
		List<JsonObject> mine = where("messages", "userId", s(r.user, "id"));
		sortNewest(mine, "createDate");
		return ok(maps(page(mine, r), "title", "content", "createDate"));
	}

	private JsonObject getUserAppraise(WlServer.Req r) {
		List<JsonObject> list = where("appraisals", "targetId", r.arg(0));
		sortNewest(list, "createDate");
		return ok(maps(page(list, r), "content", "star", "createDate"));
	}

	/** appraiseUser/Driver/{orderId}/{targetId}: the driver rates the cargo owner of a finished order. */
	private JsonObject appraiseUser(WlServer.Req r) {
		JsonObject order = byId("orders", r.arg(1));
		if (order == null || !s(r.user, "id").equals(s(order, "driverId"))) {
			return fail("订单不存在");
		}
		JsonObject g = byId("goods", s(order, "goodsId"));
		if (g == null || !s(g, "userId").equals(r.arg(2))) {
			return fail("评价对象错误");
		}
		if (!DONE.equals(s(order, "driverStatus"))) {
			return fail("订单完成后才能评价");
		}
		if (empty(r.p("content"))) {
			return fail("请输入评价内容");
		}
		int star = integer(r.p("star"));
		if (star < 1 || star > 5) {
			return fail("请选择评分");
		}
		for (JsonObject a : where("appraisals", "orderId", s(order, "id"))) {
			if (s(order, "driverId").equals(s(a, "fromId"))) {
				return fail("您已评价过该订单");
			}
		}
		arr("appraisals").add(obj("id", newId(), "orderId", s(order, "id"), "fromId", s(order, "driverId"), "targetId",
				r.arg(2), "content", r.p("content"), "star", String.valueOf(star), "createDate", now()));
		return okMessage("评价成功");
	}

	private JsonObject userComment(WlServer.Req r) {
		if (empty(r.p("content"))) {
			return fail("请输入反馈内容");
		}
		arr("comments").add(obj("userId", s(r.user, "id"), "content", r.p("content"), "mobilePlat", r.p("mobilePlat"),
				"createDate", now()));
		return okMessage("感谢您的反馈");
	}

	private JsonObject checkVersion(WlServer.Req r) {
		JsonObject versions = state.getAsJsonObject("versions");
		JsonElement v = versions == null || r.arg(0) == null ? null : versions.get(r.arg(0));
		if (v == null || !v.isJsonObject()) {
			return fail("没有该类型的版本");
		}
		return ok(maps(Collections.singletonList(v.getAsJsonObject()), "versionCode", "versionName", "url").get(0));
	}

	private JsonObject getAdverts() {
		return ok(maps(all("adverts"), "title", "imageUrl", "linkUrl"));
	}

	// ---------------------------------------------------------------- beans

	private static JsonObject userBean(JsonObject u) {
		JsonObject b = new JsonObject();
		for (String f : new String[] { "id", "username", "mobile", "nickName", "qq", "money", "nameAuthStatus",
				"carAuthStatus" }) {
			b.addProperty(f, s(u, f));
		}
		return b;
	}

	private JsonObject cargoBean(JsonObject cargo, JsonObject viewer) {
		JsonObject b = new JsonObject();
		for (String f : new String[] { "id", "nickName", "username", "portraitUrl", "nameAuthStatus",
				"businessAuthStatus" }) {
			b.addProperty(f, s(cargo, f));
		}
		b.addProperty("star", star(cargo));
		b.addProperty("attention", viewer != null && attentionOf(s(viewer, "id"), s(cargo, "id")) != null);
		return b;
	}

	/** GoodsBean: the goods with its owner's data and, when the viewer has bid, his offer. */
	private JsonObject goodsBean(JsonObject g, JsonObject viewer) {
		JsonObject b = g.deepCopy();
		b.remove("browseCount");
		b.addProperty("fromToDistance", fromToDistance(g));
		JsonObject owner = user(s(g, "userId"));
		if (owner != null) {
			merge(b, obj("nickname", s(owner, "nickName"), "username", s(owner, "username"), "name", s(owner, "name"),
					"portraiturl", s(owner, "portraitUrl"), "nameauthstatus", s(owner, "nameAuthStatus"),
					"businessauthstatus", s(owner, "businessAuthStatus"), "star", star(owner)));
		}
		JsonObject grab = viewer == null ? null : grabOf(s(g, "id"), s(viewer, "id"));
		b.addProperty("offer", grab == null ? null : s(grab, "offer"));
		return b;
	}

	/** OrderBean: the order with its goods' data and its cargo owner. */
	private JsonObject orderBean(JsonObject o) {
		JsonObject g = byId("goods", s(o, "goodsId"));
		if (g == null) {
			g = new JsonObject();
		}
		JsonObject owner = user(s(g, "userId"));
		JsonObject b = obj("id", s(o, "id"), "orderNo", s(o, "orderNo"));
		for (String f : new String[] { "truckDate", "fromProvinceValue", "fromCityValue", "fromAddressValue", "fromLat",
				"fromLng", "toProvinceValue", "toCityValue", "toAddressValue", "toLat", "toLng", "goodsTypeValue",
				"weight", "description", "goodsUrl" }) {
			b.addProperty(f, s(g, f));
		}
		b.addProperty("fromToDistance", fromToDistance(g));
		b.addProperty("needCarTypeValue", s(g, "carTypeValue"));
		b.addProperty("offer", s(o, "offer"));
		b.addProperty("cargoId", owner == null ? null : s(owner, "id"));
		b.addProperty("cargoUsername", owner == null ? null : s(owner, "mobile"));
		b.addProperty("nickName", owner == null ? null : s(owner, "nickName"));
		b.addProperty("driverStatus", s(o, "driverStatus"));
		for (String f : new String[] { "createDate", "takeDate", "arriveDate", "signDate" }) {
			b.addProperty(f, s(o, f) == null ? "" : s(o, f));
		}
		b.addProperty("takeQrUrl", server.baseUrl() + "qr/" + s(o, "orderNo") + ".png");
		return b;
	}

	/** Average of the appraisals the user received, one decimal; "0" without any. */
	private String star(JsonObject u) {
		List<JsonObject> list = where("appraisals", "targetId", s(u, "id"));
		if (list.isEmpty()) {
			return "0";
		}
		double sum = 0;
		for (JsonObject a : list) {
			sum += integer(s(a, "star"));
		}
		return String.format(Locale.ROOT, "%.1f", sum / list.size());
	}

	/** The goods' own distance as sent, else worked out from its two ends (km, one decimal). */
	private static String fromToDistance(JsonObject g) {
		if (!empty(s(g, "fromToDistance"))) {
			return s(g, "fromToDistance");
		}
		Double fromLat = number(s(g, "fromLat")), fromLng = number(s(g, "fromLng"));
		Double toLat = number(s(g, "toLat")), toLng = number(s(g, "toLng"));
		if (fromLat == null || fromLng == null || toLat == null || toLng == null) {
			return "";
		}
		return String.format(Locale.ROOT, "%.1f", haversine(fromLat, fromLng, toLat, toLng));
	}

	private static double distanceFrom(JsonObject g, double lat, double lng) {
		Double fromLat = number(s(g, "fromLat")), fromLng = number(s(g, "fromLng"));
		return fromLat == null || fromLng == null ? Double.MAX_VALUE : haversine(lat, lng, fromLat, fromLng);
	}

	/** Great-circle distance in km. */
	private static double haversine(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---------------------------------------------------------------- state helpers

	private static boolean isOpen(JsonObject g) {
		return "1".equals(s(g, "publish")) && GOODS_OPEN.equals(s(g, "status"));
	}

	private JsonObject findUser(String mobile, String role) {
		for (JsonObject u : where("users", "mobile", mobile)) {
			if (role != null && role.equals(s(u, "role"))) {
				return u;
			}
		}
		return null;
	}

	private JsonObject cargoUser(String id) {
		JsonObject u = user(id);
		return u != null && CARGO.equals(s(u, "role")) ? u : null;
	}

	private JsonObject attentionOf(String driverId, String cargoId) {
		for (JsonObject a : where("attentions", "driverId", driverId)) {
			if (cargoId.equals(s(a, "cargoId"))) {
				return a;
			}
		}
		return null;
	}

	private JsonObject grabOf(String goodsId, String driverId) {
		for (JsonObject grab : where("grabs", "goodsId", goodsId)) {
			if (driverId.equals(s(grab, "driverId"))) {
				return grab;
			}
		}
		return null;
	}

	private JsonArray arr(String name) {
		if (!state.has(name) || !state.get(name).isJsonArray()) {
			state.add(name, new JsonArray());
		}
		return state.getAsJsonArray(name);
	}

	private List<JsonObject> all(String name) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : arr(name)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	private List<JsonObject> where(String name, String field, String value) {
		return where(all(name), field, value);
	}

	private static List<JsonObject> where(List<JsonObject> list, String field, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject o : list) {
			if (value != null && value.equals(s(o, field))) {
				found.add(o);
			}
		}
		return found;
	}

	private JsonObject byId(String name, String id) {
		List<JsonObject> found = where(name, "id", id);
		return found.isEmpty() ? null : found.get(0);
	}

	/** An empty filter value matches everything. */
	private static boolean matches(JsonObject o, String field, String value) {
		return empty(value) || value.equals(s(o, field));
	}

	private static void sortNewest(List<JsonObject> list, final String field) {
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(longValue(s(b, field)), longValue(s(a, field)));
			}
		});
	}

	/** page (from 1) and limit (default 10) of the request. */
	private static List<JsonObject> page(List<JsonObject> list, WlServer.Req r) {
		int page = Math.max(1, integer(r.p("page")));
		int limit = integer(r.p("limit"));
		limit = limit <= 0 ? 10 : Math.min(limit, 100);
		int from = Math.min((page - 1) * limit, list.size());
		return list.subList(from, Math.min(from + limit, list.size()));
	}

	private static JsonArray maps(List<JsonObject> list, String... fields) {
		JsonArray data = new JsonArray();
		for (JsonObject o : list) {
			JsonObject m = new JsonObject();
			for (String f : fields) {
				m.addProperty(f, s(o, f) == null ? "" : s(o, f));
			}
			data.add(m);
		}
		return data;
	}

	/** An object from name/value pairs; null values are left out. */
	private static JsonObject obj(String... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				o.addProperty(pairs[i], pairs[i + 1]);
			}
		}
		return o;
	}

	/** Copies the members of from into to; gives to. */
	private static JsonObject merge(JsonObject to, JsonObject from) {
		for (Map.Entry<String, JsonElement> e : from.entrySet()) {
			to.add(e.getKey(), e.getValue());
		}
		return to;
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis());
	}

	static String s(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static boolean isMobile(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	private static Double number(String s) {
		try {
			return s == null ? null : Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static int integer(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static long longValue(String s) {
		try {
			return s == null ? 0 : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A money amount with at most two decimals, or null. */
	private static BigDecimal money(String s) {
		try {
			BigDecimal m = new BigDecimal(s.trim());
			return m.scale() > 2 ? null : m.setScale(2, RoundingMode.UNNECESSARY);
		} catch (Exception e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- answers

	static JsonObject fail(String message) {
		JsonObject a = new JsonObject();
		a.addProperty("success", false);
		a.addProperty("message", message);
		a.addProperty("code", "1");
		return a;
	}

	private static JsonObject okMessage(String message) {
		JsonObject a = new JsonObject();
		a.addProperty("success", true);
		a.addProperty("message", message);
		a.addProperty("code", "0");
		return a;
	}

	private static JsonObject ok(JsonElement data) {
		JsonObject a = okMessage("");
		a.add("data", data);
		return a;
	}
}
