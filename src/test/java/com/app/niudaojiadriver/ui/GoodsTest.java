/*
 * Drives the goods screens against the seeded goods in WlServer: the paged list with refresh, city
 * filters and start/end swap, the detail with its browse count and image, bids from list and
 * detail, the map that marks goods inside its bounds, the traffic map, following a cargo owner and
 * the city popup's preselection. Server-side effects are checked in server.state() through find(),
 * and private fields of the map and SwipeRefreshLayout are reached through field(). The popup
 * helpers wait for provinces and cities because these load in the background after the popup
 * opens.
 */
package com.app.niudaojiadriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.niudaojiadriver.AppTest;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.DictionaryBean;
import com.app.niudaojiadriver.utils.PreManager;
import com.app.niudaojiadriver.widgt.dialog.CancelGuanZhuDialog;
import com.app.niudaojiadriver.widgt.dialog.LoginDialog;
import com.app.niudaojiadriver.widgt.dialog.QiangDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

public class GoodsTest extends AppTest {

	@Test
	public void goodsListPagesRefreshesFiltersAndSwaps() throws Exception {
		// Started logged out; the list and map need no session.
		MainActivity main = start(MainActivity.class, null);
		GridView grid = (GridView) main.findViewById(R.id.gv_yun);
		grid.performItemClick(null, 1, 1);
		// getNextStartedActivity removes each intent it reads, so next() below sees only the list
		// started by item 0.
		assertEquals(HuoWuMapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		grid.performItemClick(null, 2, 2);
		assertEquals(LuKuangActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		grid.performItemClick(null, 0, 0);
		HuoWuListActivity list = next(main, HuoWuListActivity.class);
		ListView lv = list(list);
		// Row 0 is a header, so child 1 is the first goods row.
		waitFor(() -> rows(lv) == 10);
		assertTrue(texts(lv.getChildAt(1)), texts(lv.getChildAt(1)).contains("保定市竞秀区北二环"));
		// scrolled to the bottom: the short second page ends the list
		scrollToEnd(lv);
		// The second page brings 3 more rows, 13 in all, and the footer then shows 没有更多.
		waitFor(() -> rows(lv) == 13);
		// Builds the footer view through the adapter, since it need not be on screen.
		assertTrue(texts(row(lv, lv.getCount() - 1)).contains("没有更多"));
		SwipeRefreshLayout srl = (SwipeRefreshLayout) list.findViewById(R.id.srl_huoyuanlist);
		((SwipeRefreshLayout.OnRefreshListener) field(srl, "mListener")).onRefresh();
		// A refresh reloads page one, going back from 13 rows to 10.
		waitFor(() -> rows(lv) == 10);
		assertFalse(srl.isRefreshing());
		// pulled while the next page loads: the refresh goes ahead and that page is dropped
		scrollToEnd(lv);
		// Invoking the listener alone shows no spinner, so refreshing is set by hand first.
		srl.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) field(srl, "mListener")).onRefresh();
		waitFor(() -> !srl.isRefreshing());
		// 10 rows, not 13: the page requested by the scroll is not appended after the refresh.
		assertEquals(10, rows(lv));
		// start 北京市 (5 goods), then swapped to the end (3 goods)
		ListView[] popup = openCities(list, R.id.ll_start);
		// The first province entry is 全国, ahead of the real provinces.
		assertEquals("全国", ((DictionaryBean) popup[0].getAdapter().getItem(0)).getLookupValue());
		// Province 1 with its first city filters by start 北京市, leaving 5 goods.
		pickCity(popup, 1, 0);
		waitFor(() -> rows(lv) == 5);
		assertEquals("北京市", label(list, R.id.tv_start_province));
		// Swapping moves 北京市 to the end and 全国 to the start, leaving 3 goods.
		list.findViewById(R.id.iv_exchange).performClick();
		waitFor(() -> rows(lv) == 3);
		assertEquals("全国", label(list, R.id.tv_start_city));
		assertEquals("北京市", label(list, R.id.tv_end_city));
		// 天津市 -> 北京市 has no goods
		pickCity(openCities(list, R.id.ll_start), 2, 0);
		waitFor(() -> rows(lv) == 0);
		assertTrue(texts(row(lv, 0)).contains("暂无数据"));
	}

	@Test
	public void goodsDetailCountsBrowseAndShowsImage() throws Exception {
		// Points at this test's own server port.
		String url = "http://127.0.0.1:" + server.port() + "/wl/upload/goods.png";
		// Set on the live state before the list loads, so the detail request returns it.
		goods("213").addProperty("goodsUrl", url);
		HuoWuListActivity list = start(HuoWuListActivity.class, null);
		ListView lv = list(list);
		waitFor(() -> rows(lv) == 10);
		// Position 1 is the first goods row, goods 213.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		HuoWuDetailActivity detail = next(list, HuoWuDetailActivity.class);
		// A logged-out user sees a LoginDialog over the detail.
		assertTrue(dialog() instanceof LoginDialog);
		waitFor(() -> "张老板".equals(label(detail, R.id.tv_huozhu)));
		assertEquals("保定市竞秀区北二环", label(detail, R.id.tv_start));
		assertEquals("11吨", label(detail, R.id.tv_weight_content));
		// Opening the detail makes the server count one view of goods 213.
		waitFor(() -> goods("213").get("browseCount").getAsInt() == 1);
		detail.findViewById(R.id.iv_remark).performClick();
		// ImagePagerActivity gets the URL through the image_url extra.
		assertEquals(url, next(detail, ImagePagerActivity.class).getIntent().getStringExtra("image_url"));
		// Dismissing the first login dialog makes the check below depend on a newly shown one.
		dialog().dismiss();
		detail.findViewById(R.id.btn_qiang).performClick();
		assertTrue(dialog() instanceof LoginDialog && dialog().isShowing());
	}

	@Test
	public void grabFromListAndDetail() throws Exception {
		// the unapproved driver is sent to authenticate
		login("13800000002", PWD);
		HuoWuListActivity list = start(HuoWuListActivity.class, null);
		// The unapproved driver's 300 bid is refused with 请认证 and MyRengZhengActivity opens.
		offerOnFirstRow(list, "300");
		waitFor(() -> "请认证".equals(toast()));
		next(list, MyRengZhengActivity.class);
		login(DRIVER, PWD);
		HuoWuListActivity list2 = start(HuoWuListActivity.class, null);
		// 19.5 is refused before any request with 报价必须高于20元, and the dialog stays open so the
		// price can be changed.
		offerOnFirstRow(list2, "19.5");
		assertEquals("报价必须高于20元", toast());
		((EditText) dialog().findViewById(R.id.edt_price)).setText("300");
		dialog().findViewById(R.id.btn_qiang).performClick();
		// A successful bid finishes the list screen.
		waitFor(() -> list2.isFinishing());
		assertEquals("抢单成功", toast());
		// Driver 1's grab on goods 213 is stored with offer 300.
		assertEquals("300", grab("213"));
		// the detail refuses a second bid, and sends a first one
		HuoWuDetailActivity bidden = detail("201");
		// For goods 201 the detail shows the repeat-bid toast instead of opening the price dialog.
		bidden.findViewById(R.id.btn_qiang).performClick();
		assertEquals("您已经竞标了，不能重复竞标", toast());
		assertFalse(dialog().isShowing());
		HuoWuDetailActivity detail = detail("212");
		detail.findViewById(R.id.btn_qiang).performClick();
		((EditText) dialog().findViewById(R.id.edt_price)).setText("250");
		dialog().findViewById(R.id.btn_qiang).performClick();
		waitFor(() -> detail.isFinishing());
		assertEquals("250", grab("212"));
	}

	@Test
	public void goodsMapMarksGoodsInViewAndOpensDetail() throws Exception {
		System.setProperty("location.lat", "39.9087");
		System.setProperty("location.lng", "116.4605");
		try {
			// Same value as the position, written with an extra trailing zero.
			goods("201").addProperty("fromLat", "39.90870");
			HuoWuMapActivity map = start(HuoWuMapActivity.class, null);
			MapView mapView = (MapView) map.findViewById(R.id.mapview);
			// The map's private overlay list, read reflectively and polled as the markers change.
			List<?> overlays = (List<?>) field(mapView.getMap(), "overlays");
			// the own position and goods 201, the only open goods inside the bounds
			waitFor(() -> overlays.size() == 2);
			// The map is centred on the position from the properties.
			assertCentre(mapView.getMap(), 39.9087, 116.4605);
			Marker goods = (Marker) overlays.get(1);
			assertEquals("201", goods.getExtraInfo().getString("marker"));
			assertTrue(map.onMarkerClick(goods));
			// The info window opened by the marker click is the map view's last child.
			View window = mapView.getChildAt(mapView.getChildCount() - 1);
			String texts = texts(window);
			assertTrue(texts, texts.contains("张老板") && texts.contains("日用百货") && texts.contains("8吨") && texts.contains("km"));
			window.performClick();
			assertEquals("201", next(map, HuoWuDetailActivity.class).getIntent().getStringExtra("huowudetail_id"));
			// the goods leaves the view: its marker goes, whatever the spelling of its coordinates
			goods("201").addProperty("fromLat", "30.0");
			mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9087, 116.4605)));
			waitFor(() -> overlays.size() == 1);
		} finally {
			System.clearProperty("location.lat");
			System.clearProperty("location.lng");
		}
	}

	@Test
	public void roadTrafficAtTheDriversPosition() throws Exception {
		LuKuangActivity lukuang = start(LuKuangActivity.class, null);
		BaiduMap map = ((MapView) lukuang.findViewById(R.id.mapview)).getMap();
		shadowOf(Looper.getMainLooper()).idle();
		// Traffic is switched on, seen through the map's private flag.
		assertEquals(true, field(map, "trafficEnabled"));
		// The first overlay is the driver's marker at 39.915, 116.404, with no location properties
		// set.
		Marker marker = (Marker) ((List<?>) field(map, "overlays")).get(0);
		assertEquals(39.915, marker.getPosition().latitude, 1e-9);
		assertEquals(116.404, marker.getPosition().longitude, 1e-9);
		assertCentre(map, 39.915, 116.404);
	}

	@Test
	public void cargoOwnerFollowAndUnfollow() throws Exception {
		login(DRIVER, PWD);
		// Logged in, as following needs a driver.
		HuoWuDetailActivity detail = detail("203");
		detail.findViewById(R.id.rl_huozhu).performClick();
		HuoZhuDetailActivity owner = next(detail, HuoZhuDetailActivity.class);
		waitFor(() -> "李经理".equals(label(owner, R.id.tv_name)));
		assertEquals("13900000002", label(owner, R.id.tv_phone));
		// Goods 203's owner, cargo 102, starts unfollowed.
		assertEquals("未关注", label(owner, R.id.tv_attention));
		owner.findViewById(R.id.btn_guanzhu).performClick();
		waitFor(() -> "已关注".equals(label(owner, R.id.tv_attention)));
		// Following adds an attentions record for cargo 102 and driver 1.
		assertTrue(follows("102"));
		owner.findViewById(R.id.btn_guanzhu).performClick();
		// Unfollowing first asks in a CancelGuanZhuDialog that shows the owner's name.
		assertTrue(dialog() instanceof CancelGuanZhuDialog);
		assertEquals("李经理", ((TextView) dialog().findViewById(R.id.tv_name)).getText().toString());
		dialog().findViewById(R.id.mrl_dialog_confirm).performClick();
		waitFor(() -> "未关注".equals(label(owner, R.id.tv_attention)));
		assertFalse(follows("102"));
	}

	@Test
	public void cityPopupPreselectsSavedPlaceByNameAndQuanGuoClearsTheFilter() throws Exception {
		PreManager.putString(RuntimeEnvironment.getApplication(), "province", "河北省");
		// The saved city lacks the trailing 市, yet the popup below preselects 保定市.
		PreManager.putString(RuntimeEnvironment.getApplication(), "city", "保定");
		HuoWuListActivity list = start(HuoWuListActivity.class, null);
		ListView lv = list(list);
		waitFor(() -> rows(lv) == 10);
		ListView[] popup = openCities(list, R.id.ll_start);
		// The preselected province's two cities load after the provinces.
		waitFor(() -> popup[1].getCount() == 2);
		// Province 3 and city 1 are preselected from the saved names.
		assertTrue(((DictionaryBean) popup[0].getAdapter().getItem(3)).isSelected());
		assertTrue(((DictionaryBean) popup[1].getAdapter().getItem(1)).isSelected());
		// Picking 保定市 filters the list down to 2 goods.
		popup[1].performItemClick(null, 1, 0);
		waitFor(() -> rows(lv) == 2);
		assertEquals("保定市", label(list, R.id.tv_start_city));
		// Picking 全国 at province 0 clears the filter: 10 rows, both labels reset to 全国.
		openCities(list, R.id.ll_start)[0].performItemClick(null, 0, 0);
		waitFor(() -> rows(lv) == 10);
		assertEquals("全国", label(list, R.id.tv_start_province));
		assertEquals("全国", label(list, R.id.tv_start_city));
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_huoyuanlist);
	}

	/** The list's row, header or footer view at the position. */
	private static View row(ListView lv, int position) {
		// getView builds a new view, so positions off screen work; the adapter also counts headers
		// and footers.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String label(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the city popup from ll_start or ll_end: its province and city lists, once provinces have come. */
	private static ListView[] openCities(Activity list, int id) throws Exception {
		list.findViewById(id).performClick();
		// The popup opened by the click is the application's latest popup window.
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView[] lists = { (ListView) content.findViewById(R.id.lv_province), (ListView) content.findViewById(R.id.lv_city) };
		// Waits until the 5 province entries have loaded.
		waitFor(() -> lists[0].getCount() == 5);
		return lists;
	}

	private static void pickCity(ListView[] popup, int province, int city) throws Exception {
		// the cities may come after the provinces: tap the province until its cities show
		waitFor(() -> {
			// Each poll clicks again, so the province is tapped until more than city entries
			// exist, e.g. at least one for city 0.
			popup[0].performItemClick(null, province, 0);
			return popup[1].getCount() > city;
		});
		popup[1].performItemClick(null, city, 0);
	}

	private static void offerOnFirstRow(HuoWuListActivity list, String price) throws Exception {
		ListView lv = list(list);
		waitFor(() -> rows(lv) == 10);
		// Child 1 is the first goods row below the header; its own btn_qiang opens the price
		// dialog.
		lv.getChildAt(1).findViewById(R.id.btn_qiang).performClick();
		assertTrue(dialog() instanceof QiangDialog);
		((EditText) dialog().findViewById(R.id.edt_price)).setText(price);
		// The dialog's btn_qiang submits the typed price.
		dialog().findViewById(R.id.btn_qiang).performClick();
	}

	private HuoWuDetailActivity detail(String id) throws Exception {
		HuoWuDetailActivity detail = start(HuoWuDetailActivity.class,
				new android.content.Intent(RuntimeEnvironment.getApplication(), HuoWuDetailActivity.class).putExtra(HuoWuDetailActivity.KEY_ID, id));
		// The owner's label gets its text only once the detail has loaded.
		waitFor(() -> label(detail, R.id.tv_huozhu).length() > 0);
		return detail;
	}

	private JsonObject goods(String id) {
		return find("goods", "id", id, null, null);
	}

	/** Driver 1's offer on the goods, or null. */
	private String grab(String goodsId) {
		// "1" is the seed driver's id, which login(DRIVER, PWD) uses.
		JsonObject grab = find("grabs", "goodsId", goodsId, "driverId", "1");
		return grab == null ? null : grab.get("offer").getAsString();
	}

	private boolean follows(String cargoId) {
		return find("attentions", "cargoId", cargoId, "driverId", "1") != null;
	}

	/**
	 * Returns the first object in the named array whose k1 equals v1 and, when k2 is not null,
	 * whose k2 equals v2; values are compared as strings, so a numeric id 1 matches "1". Every
	 * object scanned must have k1, and k2 when given. Returns null when nothing matches.
	 */
	private JsonObject find(String list, String k1, String v1, String k2, String v2) {
		for (JsonElement e : server.state().getAsJsonArray(list)) {
			JsonObject o = e.getAsJsonObject();
			if (v1.equals(o.get(k1).getAsString()) && (k2 == null || v2.equals(o.get(k2).getAsString()))) {
				return o;
			}
		}
		return null;
	}

	private static void assertCentre(BaiduMap map, double lat, double lng) throws Exception {
		// The centre is the midpoint of the map's private bounds, e.g. south 39.9 and north 39.93
		// give 39.915.
		LatLngBounds bound = ((MapStatus) field(map, "mapStatus")).bound;
		assertEquals(lat, (bound.southwest.latitude + bound.northeast.latitude) / 2, 1e-6);
		assertEquals(lng, (bound.southwest.longitude + bound.northeast.longitude) / 2, 1e-6);
	}

	/** A private field of a stand-in or support class that offers no accessor. */
	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so the field must be declared
		// there, not in a superclass.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

}
