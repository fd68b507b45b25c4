/*
 * Drives the account screens end to end against WlServer: the splash screen with and without a
 * stored user, the login gate on the main tabs, registration and password recovery with an SMS
 * code read from the server, start types that pick an order tab, the two-press exit and an expired
 * session. Registration and recovery finish with a result that the test hands back to
 * LoginActivity, which then logs in with the new credentials and opens MainActivity. Delayed steps
 * are reached by advancing the main looper's clock instead of waiting in real time.
 */
package com.app.niudaojiadriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.app.niudaojiadriver.AppContext;
import com.app.niudaojiadriver.AppTest;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.MainActivityStartType;
import com.app.niudaojiadriver.bean.UserBean;
import com.app.niudaojiadriver.serverce.LocationService;
import com.app.niudaojiadriver.utils.PreManager;
import com.app.niudaojiadriver.widgt.dialog.LoginDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class AccountTest extends AppTest {

	@Test
	public void splashWithoutUserFetchesConfigAndOpensMainAfterThreeSeconds() throws Exception {
		// KFMOBILE is static and outlives earlier tests; clearing it means the wait below succeeds
		// only from this start's own fetch.
		AppContext.KFMOBILE = null;
		StartActivity start = start(StartActivity.class, null);
		waitFor(() -> "400-800-1234".equals(AppContext.KFMOBILE));
		// The fetched config arrives before the delay ends, and nothing has been started yet.
		assertEquals(null, shadowOf(start).getNextStartedActivity());
		// Moves the main looper's clock three seconds ahead, running the delayed step that opens
		// MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		next(start, MainActivity.class);
	}

	@Test
	public void splashWithSavedUserLogsInAgainAndStartsServices() throws Exception {
		UserBean saved = new UserBean();
		saved.setUsername(DRIVER);
		saved.setPassword(PWD);
		// Only username and password are stored; the login flag is not set beforehand, so the true
		// flag below comes from the new login.
		PreManager.put(RuntimeEnvironment.getApplication(), "user", saved);
		StartActivity start = start(StartActivity.class, null);
		// Advances the clock one second; the login itself runs in the background, hence the wait
		// for finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> start.isFinishing());
		assertTrue(PreManager.getIsLogin(start));
		// The login also starts LocationService.
		assertEquals(LocationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		next(start, MainActivity.class);
	}

	@Test
	public void loginFromTheTabGate() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		// Tapping the order tab while logged out shows a LoginDialog instead of opening the tab.
		main.findViewById(R.id.order_icon).performClick();
		assertTrue(dialog() instanceof LoginDialog);
		dialog().findViewById(R.id.mrl_dialog_confirm).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		// With empty fields the check fails before any request, so the toast is already there.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入完整", toast());
		((EditText) login.findViewById(R.id.edt_account)).setText(DRIVER);
		((EditText) login.findViewById(R.id.edt_pwd)).setText("wrong");
		login.findViewById(R.id.btn_login).performClick();
		// The wrong password's toast comes from the server reply, so it has to be waited for.
		waitFor(() -> "用户名或密码错误".equals(toast()));
		((EditText) login.findViewById(R.id.edt_pwd)).setText(PWD);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.isFinishing());
		assertTrue(PreManager.getIsLogin(login));
		// The stored user keeps the password typed in, which a later splash login reads back.
		assertEquals(PWD, PreManager.get(login, "user", UserBean.class).getPassword());
		// the saved password goes into no backup
		assertEquals(0, login.getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);
		// Success only finishes LoginActivity; control goes back to the screen that opened it.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	/** Asks for an SMS code for the mobile and fills in the form with the code and password. */
	private String fillWithCode(Activity a, String mobile, String pwd) throws Exception {
		((EditText) a.findViewById(R.id.edt_mobile)).setText(mobile);
		// The server records the code it sends to this mobile, which codeOf reads back.
		a.findViewById(R.id.btn_getcode).performClick();
		waitFor(() -> "验证码已发送".equals(toast()));
		((EditText) a.findViewById(R.id.edt_pwd)).setText(pwd);
		((EditText) a.findViewById(R.id.edt_code)).setText(server.codeOf(mobile));
		return server.codeOf(mobile);
	}

	/** Hands the finished screen's result back to LoginActivity and waits for its login. */
	private void backToLogin(LoginActivity login, Activity from, String mobile) throws Exception {
		waitFor(() -> from.isFinishing());
		// Robolectric does not link the two activities, so the finished screen's result code and
		// data are passed to LoginActivity by hand, along with the intent that started that
		// screen.
		shadowOf(login).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		waitFor(() -> login.isFinishing());
		assertTrue(PreManager.getIsLogin(login));
		assertEquals(mobile, PreManager.get(login, "user", UserBean.class).getUsername());
		// The login that follows the result opens MainActivity.
		next(login, MainActivity.class);
	}

	@Test
	public void registerWithSmsCodeThenLoggedIn() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.tv_register_now).performClick();
		RegisterActivity reg = next(login, RegisterActivity.class);
		String code = fillWithCode(reg, "13700000009", "abc123");
		((EditText) reg.findViewById(R.id.edt_code)).setText("0" + code);
		reg.findViewById(R.id.btn_register).performClick();
		waitFor(() -> "验证码错误".equals(toast()));
		// Opening the agreement screen does not interrupt the registration that follows.
		reg.findViewById(R.id.tv_xieyi).performClick();
		next(reg, XieYiActivity.class);
		((EditText) reg.findViewById(R.id.edt_code)).setText(code);
		reg.findViewById(R.id.btn_register).performClick();
		backToLogin(login, reg, "13700000009");
	}

	@Test
	public void recoverPasswordThenLoggedInWithTheNewOne() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.tv_forgetpwd).performClick();
		GetBackPwdActivity back = next(login, GetBackPwdActivity.class);
		// Recovery sets the password "newpwd" for the existing driver.
		fillWithCode(back, DRIVER, "newpwd");
		back.findViewById(R.id.btn_submit).performClick();
		backToLogin(login, back, DRIVER);
		// The login after recovery stores the new password, not PWD.
		assertEquals("newpwd", PreManager.get(login, "user", UserBean.class).getPassword());
	}

	@Test
	public void startTypesOpenTheirOrderTabAndTwoBackPressesExit() throws Exception {
		login(DRIVER, PWD);
		MainActivityStartType[] types = { MainActivityStartType.TRUSTEESHIPMONEY,
				MainActivityStartType.TAKESUREDRIVER, MainActivityStartType.SIGNSUREDRIVER };
		// Matches types by index: TRUSTEESHIPMONEY opens order tab 1, TAKESUREDRIVER tab 2 and
		// SIGNSUREDRIVER tab 4, each inside outer page 1.
		int[] tabs = { 1, 2, 4 };
		MainActivity main = null;
		for (int i = 0; i < types.length; i++) {
			main = start(MainActivity.class, new Intent().putExtra(MainActivity.KEY_STARTTYPE, types[i].getType()));
			assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
			assertEquals(tabs[i], ((ViewPager) main.findViewById(R.id.vp_order)).getCurrentItem());
		}
		// A second open activity, to show that exiting finishes every activity, not only
		// MainActivity.
		LoginActivity other = start(LoginActivity.class, null);
		// The first back press only shows the 再点一次退出程序 toast.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再点一次退出程序", toast());
		assertFalse(main.isFinishing());
		// The second press, right after the first, finishes MainActivity and the other activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(main.isFinishing() && other.isFinishing());
	}

	@Test
	public void expiredSessionClearsTheLoginFlag() throws Exception {
		// The flag is set with no stored user and no login, so the flag can only be cleared by
		// MainActivity's handling of the server's reply.
		PreManager.saveLogin(RuntimeEnvironment.getApplication(), true);
		start(MainActivity.class, null);
		waitFor(() -> !PreManager.getIsLogin(RuntimeEnvironment.getApplication()));
		assertEquals("登陆已过期，请重新登陆", toast());
	}

}
