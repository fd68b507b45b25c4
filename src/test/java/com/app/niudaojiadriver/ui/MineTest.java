/*
 * Drives the screens behind the main screen's "mine" tab and checks each result twice: on screen
 * through toasts, texts and visibility, and in the JSON state of the server held by AppTest. The
 * covered screens are identity and vehicle authentication, the QQ number, the wallet and
 * withdrawals, recommending, the about page and sharing. Each test logs in a seeded user through
 * mineTab, then follows rows to the next activity with open, and fills forms with type, answer and
 * photo. Server records are read back with last for the newest request in a list and user for a
 * user's record. The tests depend on the seed's data, for example a balance of 500.00 and an
 * approved vehicle for DRIVER.
 */
package com.app.niudaojiadriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.niudaojiadriver.AppContext;
import com.app.niudaojiadriver.AppTest;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.widgt.dialog.ShareContentDialog;
import com.app.niudaojiadriver.widgt.dialog.ShareDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

public class MineTest extends AppTest {

	/**
	 * Mobile of a seeded user whose authentication starts unsubmitted, as the "未认证" wait shows;
	 * the tests that submit forms use it and leave DRIVER's approved record untouched.
	 */
	private static final String NEW_DRIVER = "13800000002";

	/**
	 * Only this test takes photo's "file" branch, which compresses a Bitmap to JPEG in a file the
	 * app reads back; native graphics makes that encoding produce real image data.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void realNameAuthentication() throws Exception {
		MainActivity main = mineTab(NEW_DRIVER);
		// The status label is filled from the server, so the test waits for it before opening the
		// form.
		waitFor(() -> "未认证".equals(text(main.findViewById(R.id.tv_namestatus))));
		MyRengZhengActivity auth = open(main, R.id.rl_renzheng, MyRengZhengActivity.class);
		View form = tab(auth, 0), submit = form.findViewById(R.id.btn_shenhe);
		waitFor(() -> submit.getVisibility() == View.VISIBLE);
		submit.performClick();
		// The checks run in a fixed order: name, then ID number, then photo. Each missing field
		// gives its own toast, so the test fills them in that order.
		assertEquals("请输入真实姓名", toast());
		form.findViewById(R.id.rl_realname).performClick();
		answer(R.id.edt_dialog_name, "赵四");
		submit.performClick();
		assertEquals("请输入身份证号", toast());
		form.findViewById(R.id.rl_sfzno).performClick();
		answer(R.id.edt_dialog_sfzno, "110105194912310021");
		// The first ID number is refused with the format toast; the next one is accepted and
		// appears in tv_sfzno.
		assertEquals("格式不正确", toast());
		answer(R.id.edt_dialog_sfzno, "11010519491231002X");
		assertEquals("11010519491231002X", text(form.findViewById(R.id.tv_sfzno)));
		submit.performClick();
		assertEquals("请上传身份证照片", toast());
		photo(auth, form.findViewById(R.id.rl_sfz), "file");
		submit.performClick();
		// Submission is asynchronous, so the success toast is awaited rather than asserted.
		waitFor(() -> "提交成功".equals(toast()));
		JsonObject sent = last("authNames");
		assertEquals("赵四", s(sent, "name"));
		assertEquals("11010519491231002X", s(sent, "idNo"));
		// A non-empty fileUrl shows the photo was uploaded and its address was sent with the form.
		assertFalse(s(sent, "fileUrl").isEmpty());
		assertEquals("1", s(user(NEW_DRIVER), "nameAuthStatus"));
		// After submitting, the form is shown as pending and locked: its status reads "待认证", the
		// submit button is gone and the name row is disabled.
		assertEquals("待认证", text(form.findViewById(R.id.tv_status)));
		assertEquals(View.GONE, submit.getVisibility());
		assertFalse(form.findViewById(R.id.rl_realname).isEnabled());
	}

	@Test
	public void vehicleAuthentication() throws Exception {
		MyRengZhengActivity auth = open(mineTab(NEW_DRIVER), R.id.rl_renzheng, MyRengZhengActivity.class);
		((ViewPager) auth.findViewById(R.id.viewpager)).setCurrentItem(1);
		View form = tab(auth, 1), submit = form.findViewById(R.id.btn_shenhe);
		waitFor(() -> submit.getVisibility() == View.VISIBLE);
		submit.performClick();
		// The vehicle checks run in this order: licence photo, front photo, plate, weight, type.
		assertEquals("请录入您的行驶证信息", toast());
		photo(auth, form.findViewById(R.id.rl_xsz), "gallery");
		submit.performClick();
		assertEquals("请录入您的车头照信息", toast());
		photo(auth, form.findViewById(R.id.rl_ctz), "thumbnail");
		submit.performClick();
		assertEquals("请输入您的车牌号", toast());
		form.findViewById(R.id.rl_carno).performClick();
		answer(R.id.edt_dialog_name, "京A1234");
		// A plate one character short is refused; a lowercase letter is accepted and shown
		// uppercased: "京a12345" becomes "京A12345".
		assertEquals("格式不正确", toast());
		answer(R.id.edt_dialog_name, "京a12345");
		assertEquals("京A12345", text(form.findViewById(R.id.tv_carno)));
		submit.performClick();
		assertEquals("请输入您的载重", toast());
		form.findViewById(R.id.rl_zaizhong).performClick();
		answer(R.id.edt_zaizhong, "10");
		submit.performClick();
		assertEquals("请录入您的车型信息", toast());
		form.findViewById(R.id.rl_chexing).performClick();
		// The type picker is a PopupWindow, so it is reached through the application shadow's
		// latest popup, not through dialog().
		View popup = shadowOf(auth.getApplication()).getLatestPopupWindow().getContentView();
		ListView types = popup.findViewById(R.id.lv_cartype);
		waitFor(() -> types.getAdapter().getCount() == 4);
		// Picks the second of the four types, then confirms with rl_right; it is shown as "平板车"
		// and sent as carType "102".
		types.performItemClick(null, 1, 1);
		popup.findViewById(R.id.rl_right).performClick();
		assertEquals("平板车", text(form.findViewById(R.id.tv_chexing)));
		submit.performClick();
		// On success the activity finishes instead of showing a toast.
		waitFor(auth::isFinishing);
		JsonObject car = last("authCars");
		assertEquals("京A12345", s(car, "cardNo"));
		assertEquals("102", s(car, "carType"));
		assertEquals("10", s(car, "carWeight"));
		assertEquals("1", s(user(NEW_DRIVER), "carAuthStatus"));

		// DRIVER already has an approved vehicle; a fresh authentication screen shows the stored
		// values with the form locked.
		login(DRIVER, PWD);
		View shown = tab(start(MyRengZhengActivity.class, null), 1);
		waitFor(() -> "厢式货车".equals(text(shown.findViewById(R.id.tv_chexing))));
		assertEquals("京A12345", text(shown.findViewById(R.id.tv_carno)));
		assertEquals("认证通过", text(shown.findViewById(R.id.tv_status)));
		assertEquals(View.GONE, shown.findViewById(R.id.btn_shenhe).getVisibility());
		assertFalse(shown.findViewById(R.id.rl_carno).isEnabled());
	}

	@Test
	public void profileAndQQNumber() throws Exception {
		MainActivity main = mineTab(DRIVER);
		TextView qq = main.findViewById(R.id.tv_qq);
		waitFor(() -> "12345678".equals(text(qq)));
		assertEquals("王师傅", text(main.findViewById(R.id.tv_nickname)));
		assertEquals(DRIVER, text(main.findViewById(R.id.tv_mobile)));
		assertEquals("认证通过", text(main.findViewById(R.id.tv_carstatus)));
		main.findViewById(R.id.rl_qq).performClick();
		// An empty QQ is refused with a toast; a new one updates the label asynchronously and is
		// saved on the server.
		answer(R.id.edt_dialog_qq, "");
		assertEquals("请输入QQ号", toast());
		answer(R.id.edt_dialog_qq, "87654321");
		waitFor(() -> "87654321".equals(text(qq)));
		assertEquals("87654321", s(user(DRIVER), "qq"));
	}

	@Test
	public void walletRecordsAndWithdrawal() throws Exception {
		MyWalletActivity wallet = open(mineTab(DRIVER), R.id.rl_wallet, MyWalletActivity.class);
		ListView records = wallet.findViewById(R.id.lv_wallet);
		// Five seeded records are expected, newest first: row 0 is the "[-450.00]" adjustment and
		// row 4 the "[+300.00]" top-up.
		waitFor(() -> records.getAdapter().getCount() == 5);
		assertEquals("500.00", text(wallet.findViewById(R.id.tv_money)));
		String newest = texts(records.getAdapter().getView(0, null, records));
		String oldest = texts(records.getAdapter().getView(4, null, records));
		assertTrue(newest, newest.contains("[管理调控]") && newest.contains("[-450.00]"));
		assertTrue(oldest, oldest.contains("[充值]") && oldest.contains("[+300.00]"));
		wallet.findViewById(R.id.btn_tixian).performClick();
		TiXianActivity tiXian = next(wallet, TiXianActivity.class);
		View form = tiXian.getWindow().getDecorView(), send = form.findViewById(R.id.btn_tijiao);
		send.performClick();
		assertEquals("请输入完整", toast());
		type(form, R.id.edt_zhanghu, "wang@example.com");
		type(form, R.id.edt_queren, "wang@example.co");
		type(form, R.id.edt_xingming, "王建军");
		type(form, R.id.edt_jine, "600");
		send.performClick();
		// The account confirmation is checked on the client before the amount. The 600 is over the
		// 500.00 balance, yet the mismatch toast comes first.
		assertEquals("两次输入账号不一致，请重新输入", toast());
		type(form, R.id.edt_queren, "wang@example.com");
		send.performClick();
		// "余额不足" is awaited because the balance check needs the server's answer.
		waitFor(() -> "余额不足".equals(toast()));
		type(form, R.id.edt_jine, "100");
		send.performClick();
		waitFor(tiXian::isFinishing);
		assertEquals("提现申请成功", toast());
		// An accepted withdrawal of 100 lowers the balance from 500.00 to 400.00, and the account
		// is stored under zhifubao.
		assertEquals("400.00", s(user(DRIVER), "money"));
		assertEquals("wang@example.com", s(last("withdrawals"), "zhifubao"));
	}

	@Test
	public void recommendingByNumberAndFromContacts() throws Exception {
		TuiJianActivity tuiJian = open(mineTab(DRIVER), R.id.rl_tuijian, TuiJianActivity.class);
		// The page at index 0 sends type "Driver" and the page at index 1 sends "Cargo".
		String[] roles = { "Driver", "Cargo" };
		for (int i = 0; i < 2; i++) {
			View tab = tab(tuiJian, i), send = tab.findViewById(R.id.btn_tuijian);
			send.performClick();
			assertEquals("请输入完整", toast());
			type(tab, R.id.edt_number, "13700000001");
			send.performClick();
			waitFor(() -> "推荐成功".equals(toast()));
			assertEquals("13700000001", s(last("recommends"), "mobile"));
			assertEquals(roles[i], s(last("recommends"), "type"));
			tab.findViewById(R.id.tv_tongxunlu).performClick();
			// Tapping the contacts link only starts a contact picker; no picked result is fed
			// back.
			Intent pick = shadowOf(tuiJian).getNextStartedActivity();
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		}
	}

	@Test
	public void aboutShowsVersionAndConfigContacts() throws Exception {
		// Cleared so the wait below proves the splash loaded the support QQ from the server.
		AppContext.KFQQ = null;
		StartActivity splash = start(StartActivity.class, null);
		waitFor(() -> "800012345".equals(AppContext.KFQQ));
		login(DRIVER, PWD);
		// Login comes before the main looper's clock moves 3 seconds, so the screen the splash
		// then starts is the MainActivity that next expects.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		MainActivity main = next(splash, MainActivity.class);
		main.findViewById(R.id.mine_icon).performClick();
		AboutActivity about = open(main, R.id.rl_about, AboutActivity.class);
		assertEquals("1.0", text(about.findViewById(R.id.tv_version)));
		assertEquals("800012345", text(about.findViewById(R.id.tv_qq)));
		assertEquals("400-800-1234", text(about.findViewById(R.id.tv_phone)));
		assertEquals("www.example.com", text(about.findViewById(R.id.tv_website)));
		String agreement = texts(start(XieYiActivity.class, null).getWindow().getDecorView());
		assertTrue(agreement, agreement.contains("[用户协议]") && agreement.contains("注册即表示您同意本协议"));
	}

	@Test
	public void sharingThroughTheChooser() throws Exception {
		MainActivity main = mineTab(DRIVER);
		String text = "找货源、抢货单、跑订单，货车司机的好帮手，快来下载吧！";
		main.findViewById(R.id.rl_share).performClick();
		assertTrue(dialog() instanceof ShareDialog);
		// WeChat shares at once through the chooser, with the site appended after a space.
		dialog().findViewById(R.id.ly_share_weixin).performClick();
		assertEquals(text + " www.example.com", shared(main));
		main.findViewById(R.id.rl_share).performClick();
		// Sina first opens an editable dialog, prefilled with the default text and without a
		// toast; the edited text is what gets sent, again with the site appended.
		dialog().findViewById(R.id.ly_share_sina).performClick();
		assertTrue(dialog() instanceof ShareContentDialog);
		assertNull(toast());
		EditText content = dialog().findViewById(R.id.et_share_content);
		assertEquals(text, content.getText().toString());
		content.setText("一起来跑货");
		dialog().findViewById(R.id.btn_share_send).performClick();
		assertEquals("一起来跑货 www.example.com", shared(main));
	}

	/**
	 * Logs in with the shared test password, starts MainActivity and switches it to the mine tab.
	 */
	private MainActivity mineTab(String mobile) throws Exception {
		login(mobile, PWD);
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.mine_icon).performClick();
		return main;
	}

	/**
	 * Taps the row and returns the activity of type cls that next gives for it.
	 */
	private static <T extends Activity> T open(Activity from, int row, Class<T> cls) {
		from.findViewById(row).performClick();
		return next(from, cls);
	}

	/**
	 * Relies on the host's fragment list holding the pager pages in page order.
	 */
	private static View tab(FragmentActivity host, int index) {
		return host.getSupportFragmentManager().getFragments().get(index).getView();
	}

	/**
	 * Throws ClassCastException if the view is not a TextView.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** Types into the shown dialog's field and confirms. */
	private static void answer(int id, String text) {
		((EditText) dialog().findViewById(id)).setText(text);
		// The dialog is looked up again for the confirm button rather than being held between the
		// two calls.
		dialog().findViewById(R.id.mrl_dialog_confirm).performClick();
	}

	/**
	 * A photo through GetPicTureDialog, then the crop's Bitmap: from the camera as the picture written
	 * to the file it asked for (no data) or as a thumbnail under "data", or picked from the gallery.
	 */
	private static void photo(Activity host, View row, String from) throws Exception {
		// Both "file" and "thumbnail" go through the camera; only "gallery" picks from the album.
		boolean camera = !"gallery".equals(from);
		row.performClick();
		dialog().findViewById(camera ? R.id.mrl_dialog_camera : R.id.mrl_dialog_album).performClick();
		Intent source = shadowOf(host).getNextStartedActivity(), result = new Intent();
		assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, source.getAction());
		// The camera was given EXTRA_OUTPUT, so an 8x8 JPEG is written to that path and the result
		// carries no Intent, as a camera app does when it saves to the given file.
		if ("file".equals(from)) {
			Uri output = source.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			try (FileOutputStream out = new FileOutputStream(output.getPath())) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			result = null;
		} else if (camera) {
			result.putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		} else {
			// Inserts a MediaStore row and returns its Uri as the picked image.
			ContentValues image = new ContentValues();
			image.put(MediaStore.Images.Media.DISPLAY_NAME, "xsz.jpg");
			result.setData(host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image));
		}
		shadowOf(host).receiveResult(source, Activity.RESULT_OK, result);
		// Whatever the source, the app then starts a crop, and its Bitmap under "data" is what the
		// form keeps.
		Intent crop = shadowOf(host).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(host).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}

	private static String shared(Activity from) {
		// Consumes the started chooser and returns the EXTRA_TEXT of the Intent it wraps.
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	private JsonObject last(String list) {
		JsonArray all = server.state().getAsJsonArray(list);
		// Throws IndexOutOfBoundsException when the list is empty.
		return all.get(all.size() - 1).getAsJsonObject();
	}

	private JsonObject user(String mobile) {
		for (JsonElement u : server.state().getAsJsonArray("users")) {
			if (mobile.equals(s(u.getAsJsonObject(), "mobile"))) {
				return u.getAsJsonObject();
			}
		}
		// Null when no user has that mobile; s then fails with a NullPointerException.
		return null;
	}

	private static String s(JsonObject o, String field) {
		// A missing field gives null from get, so this throws instead of returning an empty
		// string.
		return o.get(field).getAsString();
	}

}
