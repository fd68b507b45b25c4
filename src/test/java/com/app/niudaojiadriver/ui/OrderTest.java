/*
 * Drives the order tab's five inner lists and their detail screens: unconfirmed grabs, pickup,
 * delivery, awaiting sign-off and history. Each test gets its lists through tab, which builds one
 * MainActivity lazily and reuses it for the rest of the test. Tests edit the server's JSON state
 * with item, before loading or between actions, and check both the rows shown and the records left
 * on the server. Failed requests are made by stopping the server and restarting it on the same
 * port from the seed. The fresh state needs a new login and repeats of earlier edits.
 */
package com.app.niudaojiadriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.niudaojiadriver.AppTest;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.utils.PreManager;
import com.app.niudaojiadriver.widgt.dialog.CallDialog;
import com.app.niudaojiadriver.widgt.dialog.ChangePriceDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.nio.file.Paths;

import stubs.server.WlServer;

/** The order tab's five lists and their screens. A tall screen lays out every row. */
@Config(qualifiers = "h2000dp")
public class OrderTest extends AppTest {

	/**
	 * Null until the first tab call, so the login and setup happen once per test.
	 */
	private ActivityController<MainActivity> main;

	/** The list of the order tab's inner tab, opened from the main screen as the user does. */
	private ListView tab(int index) throws Exception {
		if (main == null) {
			login(DRIVER, PWD);
			main = Robolectric.buildActivity(MainActivity.class).setup();
			main.get().rbOrder.performClick();
		}
		((ViewPager) main.get().findViewById(R.id.vp_order)).setCurrentItem(index);
		// The order tab is the second fragment of MainActivity. Its inner pages are child
		// fragments in page order, and only page 4 (history) uses a different list id.
		Fragment order = main.get().getSupportFragmentManager().getFragments().get(1);
		View view = order.getChildFragmentManager().getFragments().get(index).getView();
		return (ListView) view.findViewById(index == 4 ? R.id.lv_history_order : R.id.lv_working_order);
	}

	private static View row(ListView list, int i) {
		// ListView keeps children only for visible rows, so the data index is shifted by the
		// header count and by the first visible position. For example, with one header, first
		// visible position 0 and i = 3, this returns child 4.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	private JsonObject item(String kind, String id) {
		for (JsonElement e : server.state().getAsJsonArray(kind)) {
			if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		// Null when no element has that id, which the delete check uses.
		return null;
	}

	@Test
	public void unconfirmedGrabsChangePriceDeleteAndDetail() throws Exception {
		// Blanking the date and the destination latitude leaves one grab with neither time nor
		// distance.
		item("goods", "214").addProperty("truckDate", "");
		item("goods", "214").addProperty("toLat", "");
		ListView list = tab(0);
		waitFor(() -> texts(list).contains("1500元"));
		assertTrue(texts(row(list, 0)).contains("[已抢单]") && texts(row(list, 0)).contains("[改价]"));
		// A grab where the owner chose someone else has no change-price button.
		assertTrue(texts(row(list, 3)).contains("[确定他人]") && !texts(row(list, 3)).contains("[改价]"));
		// a row reused for the grab without distance and date shows neither
		int header = list.getHeaderViewsCount();
		// The first row's view is passed as the recycled view, so the check proves the adapter
		// clears the distance and time instead of keeping the old row's values.
		View reused = list.getAdapter().getView(header + 3, list.getAdapter().getView(header, null, list), list);
		assertEquals("", ((TextView) reused.findViewById(R.id.tv_distance_content)).getText().toString()
				+ ((TextView) reused.findViewById(R.id.tv_time)).getText());
		row(list, 0).findViewById(R.id.btn_gaijia).performClick();
		ChangePriceDialog dialog = (ChangePriceDialog) dialog();
		EditText price = (EditText) dialog.findViewById(R.id.edt_dialog_changeprice);
		// Each pair is an offer and the toast it must give. "3000000000" is refused as too large,
		// and 19.9 as below 20.
		String[][] refused = { { "", "请输入报价" }, { ".", "请输入报价" }, { "3000000000", "金额过大，请重新报价" },
				{ "19.9", "报价必须高于20元" } };
		for (String[] r : refused) {
			price.setText(r[0]);
			dialog.findViewById(R.id.mrl_dialog_confirm).performClick();
			assertEquals(r[1], toast());
		}
		price.setText("2900");
		dialog.findViewById(R.id.mrl_dialog_confirm).performClick();
		// An accepted offer of 2900 updates the row, closes the dialog and is stored on grab 302.
		waitFor(() -> texts(row(list, 0)).contains("[2900元]"));
		assertFalse(dialog.isShowing());
		assertEquals("2900", item("grabs", "302").get("offer").getAsString());
		row(list, 1).findViewById(R.id.btn_delete).performClick();
		// Deleting the second row removes grab 301 from the server and its 3500元 row from the
		// list.
		waitFor(() -> !texts(list).contains("3500元"));
		assertEquals(null, item("grabs", "301"));
		row(list, 0).findViewById(R.id.btn_detail).performClick();
		UnConFirmOrderDetailActivity detail = next(main.get(), UnConFirmOrderDetailActivity.class);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("2900元"));
	}

	@Test
	public void pickupDetailNavigatesShowsTheQrCodeAndCallsTheOwner() throws Exception {
		ListView list = tab(1);
		waitFor(() -> texts(list).contains("海淀区上地信息路"));
		assertTrue(texts(row(list, 0)).contains("[取货中]"));
		row(list, 0).findViewById(R.id.btn_detail).performClick();
		WorkingOrderDetailActivity detail = next(main.get(), WorkingOrderDetailActivity.class);
		// Registers an activity handling VIEW intents with the baidumap scheme; the test then
		// expects the navigation button to be enabled.
		ComponentName map = new ComponentName("map.app", "map.app.Route");
		ShadowPackageManager pm = shadowOf(detail.getPackageManager());
		pm.addActivityIfNotPresent(map);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("baidumap");
		pm.addIntentFilterForActivity(map, filter);
		// Runs the main looper's pending work after the registration, before the button state is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		View nav = detail.findViewById(R.id.btn_zhuanghuo);
		assertTrue(nav.isEnabled());
		nav.performClick();
		Intent route = shadowOf(detail).getNextStartedActivity();
		assertEquals("baidumap", route.getData().getScheme());
		// The route starts at the driver's position and ends at the order's coordinates, with the
		// place name appended after "|name:".
		assertTrue(route.getData().getQueryParameter("origin").startsWith("latlng:39.915,116.404"));
		assertTrue(route.getData().getQueryParameter("destination").startsWith("latlng:40.043,116.306|name:北京"));
		detail.findViewById(R.id.rl_scan).performClick();
		MyScanActivity scan = next(detail, MyScanActivity.class);
		// The QR image address is built from the server's port and the order number.
		assertEquals("http://127.0.0.1:" + server.port() + "/wl/qr/WL20250610002.png",
				scan.getIntent().getStringExtra(MyScanActivity.KEY_URL));
		detail.findViewById(R.id.btn_contact).performClick();
		// The call dialog shows the owner's number, and confirming it starts ACTION_CALL on that
		// number.
		assertEquals("13900000002", ((TextView) dialog().findViewById(R.id.tv_call)).getText().toString());
		dialog().findViewById(R.id.mrl_dialog_confirm).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000002", call.getDataString());
	}

	private static Bitmap qr(String text) throws Exception {
		// Encodes the text as a 200 by 200 QR code and paints each module black where the matrix
		// is set and white elsewhere.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		return bitmap;
	}

	/** Confirms the arrival with the camera's picture, and hands the scanner's result to the detail. */
	private String scan(SongHuoOrderDetailActivity detail, Bitmap picture) throws Exception {
		detail.findViewById(R.id.btn_songda).performClick();
		CaptureActivity capture = next(detail, CaptureActivity.class);
		// CaptureActivity takes its picture through the camera, so the Bitmap is returned under
		// "data".
		Intent camera = shadowOf(capture).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		waitFor(() -> capture.isFinishing());
		// Capture's own Intent serves as the request, so the detail receives the scanner's result
		// code and data as if returning from it.
		shadowOf(detail).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(),
				shadowOf(capture).getResultIntent());
		return toast();
	}

	@Test
	public void deliveryIsConfirmedByScanningTheOrderNumber() throws Exception {
		ListView list = tab(2);
		waitFor(() -> texts(list).contains("新华区和平西路"));
		assertTrue(texts(row(list, 0)).contains("[送货中]"));
		row(list, 0).findViewById(R.id.btn_detail).performClick();
		SongHuoOrderDetailActivity detail = next(main.get(), SongHuoOrderDetailActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		detail.findViewById(R.id.btn_songhuo).performClick();
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the dialog starts a VIEW intent, which is consumed here so that only
		// CaptureActivity remains for scan to read.
		assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());
		assertEquals("验证失败", scan(detail, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		// A blank picture and the QR code of another order number both fail, and the detail stays
		// open.
		assertEquals("验证失败", scan(detail, qr("WL20250523006")));
		assertFalse(detail.isFinishing());
		// Only the order's own number verifies. The detail then finishes and order 403 moves to
		// driverStatus "2".
		assertEquals("验证成功", scan(detail, qr("WL20250606003")));
		assertTrue(detail.isFinishing());
		assertEquals("2", item("orders", "403").get("driverStatus").getAsString());
		// Pause and resume reload the list: the delivered order drops out and the next one shows.
		main.pause().resume();
		waitFor(() -> !texts(list).contains("新华区和平西路"));
		assertTrue(texts(list).contains("莲池区裕华东路"));
		// opened with an id whose order never comes, taps on the owner do nothing
		SongHuoOrderDetailActivity byId = start(SongHuoOrderDetailActivity.class,
				new Intent(main.get(), SongHuoOrderDetailActivity.class).putExtra(SongHuoOrderDetailActivity.KEY_ID, "999"));
		waitFor(() -> "订单不存在".equals(toast()));
		byId.findViewById(R.id.rl_huozhu).performClick();
		byId.findViewById(R.id.btn_contact).performClick();
		assertEquals(null, shadowOf(byId).getNextStartedActivity());
	}

	@Test
	public void awaitingSignOffAndHistoryDetailsAndRating() throws Exception {
		ListView unpay = tab(3);
		waitFor(() -> texts(unpay).contains("静安区共和新路"));
		row(unpay, 0).findViewById(R.id.btn_detail).performClick();
		HistoryOrderDetailActivity detail = next(main.get(), HistoryOrderDetailActivity.class);
		assertEquals("待签收", ((TextView) detail.findViewById(R.id.tv_order_state)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.ll_finish).getVisibility());
		detail.findViewById(R.id.btn_contact).performClick();
		assertTrue(dialog() instanceof CallDialog);
		ListView history = tab(4);
		waitFor(() -> texts(history).contains("石景山区鲁谷"));
		assertTrue(texts(row(history, 0)).contains("[已完成]"));
		row(history, 0).findViewById(R.id.btn_detail).performClick();
		HistoryOrderDetailActivity done = next(main.get(), HistoryOrderDetailActivity.class);
		assertEquals("已完成", ((TextView) done.findViewById(R.id.tv_order_state)).getText().toString());
		assertEquals(View.GONE, done.findViewById(R.id.btn_contact).getVisibility());
		done.findViewById(R.id.btn_pingjia).performClick();
		PingJiaActivity rate = next(done, PingJiaActivity.class);
		rate.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入评价内容", toast());
		((RatingBar) rate.findViewById(R.id.rb_star)).setRating(4);
		((EditText) rate.findViewById(R.id.edt_content)).setText("装卸顺利");
		rate.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> rate.isFinishing());
		// Index 2 is the new appraisal, so the seed holds two before it; the four fields are
		// compared joined with "|".
		JsonObject appraisal = server.state().getAsJsonArray("appraisals").get(2).getAsJsonObject();
		assertEquals("407|101|4|装卸顺利", appraisal.get("orderId").getAsString() + "|" + appraisal.get("targetId").getAsString()
				+ "|" + appraisal.get("star").getAsString() + "|" + appraisal.get("content").getAsString());
	}

	/** Pulls the list down: the spinner shows and the layout asks its listener for a refresh. */
	private static void pull(ListView list) throws Exception {
		SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
		// setRefreshing(true) only shows the spinner and does not call the listener, so the
		// private mListener is read by reflection and called directly. This throws
		// NoSuchFieldException if the support library names the field otherwise.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		layout.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}

	@Test
	public void pickupAndHistoryRefreshAgainAfterAFailedRequestAndStopWhenLoggedOut() throws Exception {
		ListView working = tab(1), history = tab(4);
		waitFor(() -> texts(history).contains("河北区中山路") && texts(working).contains("海淀区上地信息路"));
		int port = server.port();
		server.stop();
		pull(working);
		pull(history);
		// Right after the pull the history request is still pending, so its spinner is on; both
		// spinners must turn off once the requests fail.
		assertTrue(((SwipeRefreshLayout) history.getParent()).isRefreshing());
		waitFor(() -> !((SwipeRefreshLayout) working.getParent()).isRefreshing()
				&& !((SwipeRefreshLayout) history.getParent()).isRefreshing());
		// The restarted server starts from the seed on the same port, so the earlier login is gone
		// and must be repeated.
		server = WlServer.start(port, Paths.get("stubs/server/seed.json"));
		login(DRIVER, PWD);
		// Order 402 is moved to driverStatus "1" and order 406 to "2"; after the next pulls, the
		// test expects each to have left its list.
		item("orders", "402").addProperty("driverStatus", "1");
		item("orders", "406").addProperty("driverStatus", "2");
		pull(working);
		pull(history);
		waitFor(() -> !texts(working).contains("海淀区上地信息路") && !texts(history).contains("河北区中山路"));
		// Once logged out, a pull must not leave either spinner running.
		PreManager.saveLogin(main.get(), false);
		pull(working);
		pull(history);
		assertFalse(((SwipeRefreshLayout) working.getParent()).isRefreshing()
				|| ((SwipeRefreshLayout) history.getParent()).isRefreshing());
	}

	/** Ten more orders in pickup: a full first page and a short second one. */
	private void addPickups() {
		for (int i = 0; i < 10; i++) {
			// The copies get ids 490 to 499; the expected counts are 10 rows for the first page
			// and 12 after the second.
			JsonObject copy = item("orders", "401").deepCopy();
			copy.addProperty("id", "49" + i);
			server.state().getAsJsonArray("orders").add(copy);
		}
	}

	@Test
	public void pickupListPagesAgainAfterTheEndAndAFailedPage() throws Exception {
		addPickups();
		ListView list = tab(1);
		waitFor(() -> rows(list) == 10);
		scrollToEnd(list);
		waitFor(() -> rows(list) == 12);
		// resumed after the end, the reload pages again, also after a page that failed
		main.pause().resume();
		// Resuming reloads only the first page, even though the end was reached before.
		waitFor(() -> rows(list) == 10);
		int port = server.port();
		server.stop();
		scrollToEnd(list);
		// The last adapter item is the loading footer; when it is hidden, the failed page attempt
		// is over.
		waitFor(() -> list.getAdapter().getView(list.getCount() - 1, null, list).getVisibility() == View.GONE);
		server = WlServer.start(port, Paths.get("stubs/server/seed.json"));
		login(DRIVER, PWD);
		// The restarted seed lacks the copies, so they are added again; a scroll then reaches 12
		// rows, showing paging resumes after a failed page.
		addPickups();
		scrollToEnd(list);
		waitFor(() -> rows(list) == 12);
	}
}
