package com.app.niudaojiadriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.app.niudaojiadriver.AppContext;
import com.app.niudaojiadriver.AppTest;
import com.app.niudaojiadriver.R;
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
		StartActivity start = start(StartActivity.class, null);
		waitFor(() -> "400-800-1234".equals(AppContext.KFMOBILE));
		assertEquals(null, shadowOf(start).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		next(start, MainActivity.class);
	}

	@Test
	public void splashWithSavedUserLogsInAgainAndStartsServices() throws Exception {
		UserBean saved = new UserBean();
		saved.setUsername(DRIVER);
		saved.setPassword(PWD);
		PreManager.put(RuntimeEnvironment.getApplication(), "user", saved);
		StartActivity start = start(StartActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> start.isFinishing());
		assertTrue(PreManager.getIsLogin(start));
		assertEquals(LocationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		next(start, MainActivity.class);
	}

	@Test
	public void loginFromTheTabGate() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.order_icon).performClick();
		assertTrue(dialog() instanceof LoginDialog);
		dialog().findViewById(R.id.mrl_dialog_confirm).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入完整", toast());
		((EditText) login.findViewById(R.id.edt_account)).setText(DRIVER);
		((EditText) login.findViewById(R.id.edt_pwd)).setText("wrong");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "用户名或密码错误".equals(toast()));
		((EditText) login.findViewById(R.id.edt_pwd)).setText(PWD);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.isFinishing());
		assertTrue(PreManager.getIsLogin(login));
		assertEquals(PWD, PreManager.get(login, "user", UserBean.class).getPassword());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

}
