/*
 * Covers work that no screen drives directly: the location and keep-alive services, the place
 * search screen, requests sent only from code, and the down-list popup and car-length dialog.
 * Location values come from location.* system properties and places from a temporary file named by
 * poi.file; each test clears what it set in a finally block, so later tests never see these
 * values. Requests go through AppTest.request and are checked in the returned Event and in
 * server.state(), the server's live JSON, which reflects each write without reloading.
 */
package com.app.niudaojiadriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.niudaojiadriver.bean.AddressBean;
import com.app.niudaojiadriver.bean.AuthNameBean;
import com.app.niudaojiadriver.bean.CargoBean;
import com.app.niudaojiadriver.bean.DownListBean;
import com.app.niudaojiadriver.bean.MobilePlat;
import com.app.niudaojiadriver.bean.OrderBean;
import com.app.niudaojiadriver.bean.RechargeOrderBean;
import com.app.niudaojiadriver.bean.WalletBean;
import com.app.niudaojiadriver.map.OPISearchActivity;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.serverce.LocationService;
import com.app.niudaojiadriver.serverce.forever.DemoService;
import com.app.niudaojiadriver.ui.XieYiActivity;
import com.app.niudaojiadriver.utils.PreManager;
import com.app.niudaojiadriver.widgt.dialog.CarLengthDialog;
import com.app.niudaojiadriver.widgt.dialog.DialogUpdateListener;
import com.app.niudaojiadriver.widgt.dialog.DownListPopupWindow;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BackgroundTest extends AppTest {

	/**
	 * Application instance that PreManager reads and writes, and whose shadow records started
	 * services and popups.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The seed's approved driver (id 1) in the server's live state. */
	private JsonObject driver() {
		// Reads the live state on every call, so a later request's changes show up in the returned
		// object.
		return server.state().getAsJsonArray("users").get(0).getAsJsonObject();
	}

	@Test
	public void locationIsStoredAndTrackedAndKeptAlive() throws Exception {
		// location property, its value, the preference it is kept under
		String[][] fix = { { "lat", "30.27", "latitude" }, { "lng", "120.15", "longtitude" },
				{ "province", "浙江省", "province" }, { "city", "杭州市", "city" } };
		// The properties are set before the service is created.
		for (String[] p : fix) {
			System.setProperty("location." + p[0], p[1]);
		}
		try {
			// Creating the service and idling the looper runs whatever it posts to the main thread
			// before the preferences are checked.
			Robolectric.buildService(LocationService.class).create();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Cleared even when creation throws, so other tests never see these values.
			for (String[] p : fix) {
				System.clearProperty("location." + p[0]);
			}
		}
		for (String[] p : fix) {
			// Each value is stored under the name in the third column, e.g. lng 120.15 under
			// "longtitude", spelled as the app stores it.
			assertEquals(p[1], PreManager.getString(app, p[2]));
		}

		// as the system restarts the keep-alive service after the process died
		login(DRIVER, PWD);
		// Starts the command with flags 0 and startId 1, as a system restart delivers it.
		Robolectric.buildService(DemoService.class).create().startCommand(0, 1);
		// Only records that DemoService started LocationService; getNextStartedService removes
		// that record.
		assertEquals(LocationService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The location properties are already cleared here, yet the server must end up with the
		// coordinates set above.
		waitFor(() -> driver().has("lng"));
		assertEquals("120.15", driver().get("lng").getAsString());
		assertEquals("30.27", driver().get("lat").getAsString());
	}

	@Test
	public void addressSearchListsPlacesOfTheCityAndReturnsTheChosenOne() throws Exception {
		// One place per line: name|address|lat|lng|city.
		File poi = File.createTempFile("poi", ".txt");
		Files.write(poi.toPath(), ("天安门|东城区长安街|39.903|116.397|北京市\n"
				+ "王府井|东城区王府井大街|39.914|116.41|北京市\n外滩|黄浦区中山东一路|31.24|121.49|上海市\n")
				.getBytes(StandardCharsets.UTF_8));
		System.setProperty("poi.file", poi.getPath());
		try {
			// Opens with keyword 天安门 and city 北京; of the three lines only the first has that name
			// and a 北京市 city, so the list shows 1 entry.
			OPISearchActivity search = start(OPISearchActivity.class, new Intent(app, OPISearchActivity.class)
					.putExtra(OPISearchActivity.KEY_DATA, "天安门").putExtra(OPISearchActivity.KEY_CITY, "北京"));
			ListView lv = (ListView) search.findViewById(R.id.lv_poi);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, lv.getAdapter().getCount());
			EditText edt = (EditText) search.findViewById(R.id.edt_search);
			// 外滩 is only in the 上海市 line, which the 北京 city leaves out, so no place matches and
			// the 未找到结果 toast appears.
			edt.setText("外滩");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("未找到结果", toast());
			// 东城区 is in the address of both 北京市 lines, giving 2 entries in file order.
			edt.setText("东城区");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, lv.getAdapter().getCount());
			// Position 1 is the second match, 王府井, whose fields come back in the result's
			// AddressBean.
			lv.performItemClick(null, 1, 1);
			assertTrue(search.isFinishing());
			// The chosen place returns with result code KEY_REQUEST_END and finishes the screen.
			assertEquals(OPISearchActivity.KEY_REQUEST_END, shadowOf(search).getResultCode());
			AddressBean bean = (AddressBean) shadowOf(search).getResultIntent()
					.getSerializableExtra(OPISearchActivity.KEY_VALUE);
			assertEquals("王府井", bean.getName());
			assertEquals("东城区王府井大街", bean.getAddress());
			assertEquals(39.914, bean.getLat(), 1e-9);
			assertEquals(116.41, bean.getLng(), 1e-9);
		} finally {
			System.clearProperty("poi.file");
			poi.delete();
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void readsNoScreenSends() throws Exception {
		// Logged in, so these requests run as the seed's driver.
		login(DRIVER, PWD);
		assertEquals("王建军", ((AuthNameBean) data(EventCode.HTTP_GETAUTHNAME)).getName());
		// Money "50.00", a title and the platform; the reply is an order whose number starts with
		// "CZ".
		RechargeOrderBean order = (RechargeOrderBean) data(EventCode.HTTP_CREATEORDER, "50.00", "充值",
				MobilePlat.ANDROID.getPlat());
		assertEquals("50.00", order.getMoney());
		assertTrue(order.getOrderNo().startsWith("CZ"));
		// The third "1" narrows the same recharge query from 2 records to 1.
		assertEquals(2, size(data(EventCode.HTTP_GETRECHARGE, "1", "10")));
		// With the same filter, the withdrawal query returns an empty list, not null.
		assertEquals(1, size(data(EventCode.HTTP_GETRECHARGE, "1", "10", "1")));
		assertEquals(0, size(data(EventCode.HTTP_GETWITHDRAWMONEY, "1", "10", "1")));
		assertEquals("推荐奖励", ((List<Map<String, String>>) data(EventCode.HTTP_GETMESSAGES, "1", "10")).get(0)
				.get("title"));
		assertEquals("101", ((List<CargoBean>) data(EventCode.HTTP_GETATTENTIONS, "1", "10")).get(0).getId());
		assertEquals("1.1", ((Map<String, String>) data(EventCode.HTTP_CHECKVERSION, "ANDROID"))
				.get("versionName"));
		assertEquals("新司机注册送50元", ((List<Map<String, String>>) data(EventCode.HTTP_GETADVERTS)).get(0).get("title"));
		assertEquals("200.00", ((List<WalletBean>) data(EventCode.HTTP_GETFREEZES, "1", "10")).get(0).getMoney());
		List<OrderBean> orders = (List<OrderBean>) data(EventCode.HTTP_GETDRIVERORDERBYGOODSID, "223");
		assertEquals(1, orders.size());
		assertEquals("WL20250606003", orders.get(0).getOrderNo());
	}

	/**
	 * Returns the first return param without checking isSuccess, so a failed request shows up as a
	 * null or a failed cast in the caller.
	 */
	private static Object data(int code, Object... params) throws Exception {
		return request(code, params).getReturnParamAtIndex(0);
	}

	private static int size(Object list) {
		return ((List<?>) list).size();
	}

	@Test
	public void writesNoScreenSends() throws Exception {
		login(DRIVER, PWD);
		// The feedback text lands as the first entry of the server's comments.
		assertTrue(request(EventCode.HTTP_FANKUI, "很好用", MobilePlat.ANDROID.getPlat()).isSuccess());
		assertEquals("很好用", server.state().getAsJsonArray("comments").get(0).getAsJsonObject().get("content")
				.getAsString());
		File photo = File.createTempFile("photo", ".png");
		// Three bytes are enough; the test checks only that a URL is stored.
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		assertTrue(request(EventCode.HTTP_PORTRAIT, photo).isSuccess());
		assertFalse(driver().get("portraitUrl").getAsString().isEmpty());
		assertTrue(request(EventCode.HTTP_UPDATEUSERCHANNELID, "ch-42").isSuccess());
		assertEquals("ch-42", driver().get("channelId").getAsString());
		// Size before the save; the new goods is expected at this index, after all existing ones.
		int goods = server.state().getAsJsonArray("goods").size();
		// The photo is followed by positional string params; only goods type, car length and image
		// URL are checked below.
		assertTrue(request(EventCode.HTTP_SAVEGOODS, photo, "1750000000000", "1", "北京市", "2", "北京市", "朝阳区",
				"116.4", "39.9", "3", "天津市", "4", "天津市", "滨海新区", "117.7", "39.0", "5", "钢材", "20", "6", "平板",
				"9.6", "", "120", "0").isSuccess());
		// Index equal to the old size, i.e. the entry the save appended.
		JsonObject saved = server.state().getAsJsonArray("goods").get(goods).getAsJsonObject();
		assertEquals("钢材", saved.get("goodsTypeValue").getAsString());
		assertEquals("9.6", saved.get("carLength").getAsString());
		assertFalse(saved.get("goodsUrl").getAsString().isEmpty());
		photo.delete();
	}

	@Test
	public void downListKeepsOneChoiceAndCarLengthIsAtMostTen() throws Exception {
		// Any started activity can host the popup and dialog; XieYiActivity is started without an
		// intent.
		XieYiActivity host = start(XieYiActivity.class, null);
		List<DownListBean> list = Arrays.asList(new DownListBean("工会一"), new DownListBean("工会二"),
				new DownListBean("工会三"));
		// The first item starts selected, to show that a new choice clears it.
		list.get(0).setIsSelected(true);
		final DownListBean[] chosen = new DownListBean[1];
		DownListPopupWindow down = new DownListPopupWindow(host);
		down.setListener(bean -> chosen[0] = bean);
		down.showAsDropDown(host.getWindow().getDecorView(), 0, 0, list);
		// The popup is found through the application's shadow, as the test holds no reference to
		// it.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView lv = (ListView) popup.getContentView().findViewById(R.id.lv_gonghui);
		assertEquals(3, lv.getAdapter().getCount());
		// Picking position 2 hands that bean to the listener, leaves only it selected and
		// dismisses the popup.
		lv.performItemClick(null, 2, 2);
		assertEquals(list.get(2), chosen[0]);
		assertTrue(!list.get(0).getIsSelected() && !list.get(1).getIsSelected() && list.get(2).getIsSelected());
		assertFalse(popup.isShowing());

		final String[] length = new String[1];
		CarLengthDialog dialog = new CarLengthDialog(host);
		dialog.setListener((DialogUpdateListener) obj -> length[0] = (String) obj);
		dialog.show();
		EditText edt = (EditText) dialog.findViewById(R.id.edt_carlength);
		// Confirming with an empty field shows the 请输入车长 toast.
		dialog.findViewById(R.id.mrl_dialog_confirm).performClick();
		assertEquals("请输入车长", toast());
		// A lone "." gets the same toast as an empty field.
		edt.setText(".");
		dialog.findViewById(R.id.mrl_dialog_confirm).performClick();
		assertEquals("请输入车长", toast());
		// 10.5 exceeds the limit: 最多10米 is shown, the dialog stays open and the listener is not
		// called.
		edt.setText("10.5");
		dialog.findViewById(R.id.mrl_dialog_confirm).performClick();
		assertEquals("最多10米", toast());
		assertTrue(dialog.isShowing() && length[0] == null);
		// Exactly 10 is accepted; the listener gets the text as typed and the dialog closes.
		edt.setText("10");
		dialog.findViewById(R.id.mrl_dialog_confirm).performClick();
		assertEquals("10", length[0]);
		assertFalse(dialog.isShowing());
	}

}
