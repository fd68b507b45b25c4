/*
 * Splash screen that decides at launch whether to log in again with stored credentials or go
 * straight to MainActivity. onCreate first starts a config request, which on success copies any
 * non-empty support phone, QQ and website values into AppContext. It then reads the saved user.
 * Without a stored username and password it waits three seconds and opens MainActivity. Otherwise
 * checkUser waits one second, shows a label and sends a login request. Both login outcomes end on
 * MainActivity and finish this screen, but only success saves the login flag, re-saves the user
 * and starts LocationService, TrackService tracking and DemoService.
 */
package com.app.niudaojiadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.niudaojiadriver.AppContext;
import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.MyApplication;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.ConfigBean;
import com.app.niudaojiadriver.bean.RoleName;
import com.app.niudaojiadriver.bean.UserBean;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.serverce.LocationService;
import com.app.niudaojiadriver.serverce.TrackService;
import com.app.niudaojiadriver.serverce.forever.DemoService;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.utils.PreManager;
import com.baidu.android.pushservice.PushManager;

public class StartActivity extends BaseActivity {

	private TextView tvLogin;
	/**
	 * Holds what was read from the "user" key in onCreate; the null check there treats it as
	 * possibly absent.
	 */
	private UserBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvLogin = (TextView) findViewById(R.id.tv_login);
		// The config request runs in parallel with the login flow and does not hold up navigation.
		refreshConfig();
		user = PreManager.get(getApplicationContext(), "user", UserBean.class);
		// A missing field on either side counts as no saved login. For example, a stored user with
		// a username but an empty password takes the three-second path with no login request.
		if (user == null || TextUtils.isEmpty(user.getUsername())
				|| TextUtils.isEmpty(user.getPassword())) {
			// The Handler is created in onCreate on the main thread, so run() executes on the UI
			// thread 3000 ms later.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// Nothing opens once the user has left the splash screen.
					if (isFinishing()) {
						return;
					}
					Intent intent = new Intent(StartActivity.this,
							MainActivity.class);
					startActivity(intent);
					StartActivity.this.finish();
				}
			}, 3000);
		} else {
			checkUser(user);
		}
	}

	private void refreshConfig() {
		EventBus eventBus = new EventBus(this);
		eventBus.setListener(new EventListener() {

			@Override
			public void onEventRunEnd(Event event) {
				if (event.isSuccess()) {
					ConfigBean bean = (ConfigBean) event.getReturnParamAtIndex(0);
					// Each value is copied only when non-empty, so a blank field from the server
					// keeps the earlier AppContext value.
					if(bean != null)
					{
						if(!TextUtils.isEmpty(bean.getKfMobile()))
						AppContext.KFMOBILE = bean.getKfMobile();
						if(!TextUtils.isEmpty(bean.getKfQQ()))
						AppContext.KFQQ = bean.getKfQQ();
						if(!TextUtils.isEmpty(bean.getWebsite()))
						AppContext.WEBSITE = bean.getWebsite();
					}
				} else {
					CommonUtil.showException(event);
				}
			}
		});
		eventBus.pushEvent(EventCode.HTTP_GETCONFIGS);
	}

	private void checkUser(UserBean user) {

		// Captured as finals for the delayed Runnable. pwd is also written into the re-saved user,
		// because the other saved fields come from the server reply.
		final String username = user.getUsername();
		final String pwd = user.getPassword();
		// One-second delay before logging in; the isFinishing check skips the request if the
		// screen was closed meanwhile.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (isFinishing()) {
					return;
				}
				// The label is visible only while the request is in flight; the listener hides it
				// first on either outcome.
				if (tvLogin.getVisibility() == View.GONE) {
					tvLogin.setVisibility(View.VISIBLE);
				}
				EventBus eventBus = new EventBus(StartActivity.this);
				eventBus.setListener(new EventListener() {

					@Override
					public void onEventRunEnd(Event event) {
						
						if(tvLogin.getVisibility()==View.VISIBLE){
							tvLogin.setVisibility(View.GONE);
						}
						if (event.isSuccess()) {
							PreManager.saveLogin(getApplicationContext(), true);
							//重连百度推送
							PushManager.startWork(getApplicationContext(),
									0, "YOUR_BAIDU_PUSH_API_KEY");
							MyApplication.instance.refreshData();
							UserBean msg = (UserBean) event
									.getReturnParamAtIndex(0);
							// A fresh UserBean keeps only username, password, mobile, auth status
							// and id. If the reply carries no user, the stored entry stays as it
							// was, but services still start.
							UserBean user = new UserBean();
							if (msg != null) {
								user.setUsername(msg.getUsername());
								user.setPassword(pwd);
								user.setMobile(msg.getMobile());
								user.setNameAuthStatus(msg.getNameAuthStatus());
								user.setId(msg.getId());
								PreManager.put(getApplicationContext(), "user", user);
							}
							Intent service = new Intent(StartActivity.this,
									LocationService.class);
							startService(service);
							TrackService.getInstance(StartActivity.this)
									.beginTrack();
							Intent newIntent = new Intent(context, DemoService.class);
							context.startService(newIntent);
							Intent intent = new Intent(StartActivity.this,
									MainActivity.class);
							startActivity(intent);
							StartActivity.this.finish();
						} else {
							CommonUtil.showException(event);
							Intent intent = new Intent(StartActivity.this,
									MainActivity.class);
							startActivity(intent);
							StartActivity.this.finish();
						}
					}
				});
				// Argument order is username, password, then the RoleName.SIJI role.
				eventBus.pushEvent(EventCode.HTTP_LOGIN, username, pwd,
						RoleName.SIJI.getRole());
			}
		}, 1000);
	}

}
