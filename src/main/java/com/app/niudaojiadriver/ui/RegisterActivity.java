/*
 * The registration screen. getCode asks the server for an SMS code. register checks the fields and
 * calls submit, which shows a progress dialog and posts HTTP_REGISTER. On success submit returns
 * the mobile and password to the caller in the result Intent and closes the screen. getCode and
 * submit are static and take the activity and views as arguments, so another screen can reuse them
 * with its own event code.
 */
package com.app.niudaojiadriver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.MobilePlat;
import com.app.niudaojiadriver.bean.RoleName;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 注册. On success the mobile and password go back to LoginActivity, which logs in with them.
 */
public class RegisterActivity extends BaseActivity {

	public static final String KEY_USERNAME = "key_RegisterActivity_username";
	public static final String KEY_PWD = "key_RegisterActivity_pwd";
	/** codeType of HTTP_GETCODE for registering. */
	public static final String CODETYPE_REGISTER = "1";

	@ViewInject(R.id.edt_mobile)
	private EditText edtMobile;
	@ViewInject(R.id.edt_code)
	private EditText edtCode;
	@ViewInject(R.id.btn_getcode)
	private Button btnGetCode;
	@ViewInject(R.id.edt_pwd)
	private EditText edtPwd;
	@ViewInject(R.id.edt_nickname)
	private EditText edtNickName;
	@ViewInject(R.id.edt_invite)
	private EditText edtInvite;
	@ViewInject(R.id.tv_xieyi)
	private TextView tvXieYi;
	@ViewInject(R.id.btn_register)
	private Button btnRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBack(R.id.rl_back);
		initView();
	}

	private void initView() {
		btnGetCode.setOnClickListener(this);
		tvXieYi.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getcode:
			getCode(this, edtMobile, btnGetCode, CODETYPE_REGISTER);
			break;
		case R.id.tv_xieyi:
			Intent intent = new Intent(this, XieYiActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_register:
			register();
			break;
		}
	}

	/**
	 * Asks the server to send an SMS code to the mobile entered; the button stays disabled while
	 * the request runs. Shared with GetBackPwdActivity.
	 */
	static void getCode(final BaseActivity activity, EditText edtMobile, final Button btnGetCode, String codeType) {
		String mobile = edtMobile.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			activity.showToast("请输入手机号");
			return;
		}
		// The button is disabled before the request and enabled again in the callback on both
		// success and failure, so it can be tapped again as soon as an answer comes back.
		btnGetCode.setEnabled(false);
		EventBus eventBus = new EventBus(activity);
		eventBus.setListener(new EventListener() {
			@Override
			public void onEventRunEnd(Event event) {
				btnGetCode.setEnabled(true);
				if (event.isSuccess()) {
					activity.showToast("验证码已发送");
				} else {
					CommonUtil.showException(event);
				}
			}
		});
		// The event receives the mobile and then the code type.
		eventBus.pushEvent(EventCode.HTTP_GETCODE, mobile, codeType);
	}

	private void register() {
		String mobile = edtMobile.getText().toString().trim();
		String code = edtCode.getText().toString().trim();
		// The password is not trimmed, unlike the other fields, so any spaces count as part of it.
		String pwd = edtPwd.getText().toString();
		String nickName = edtNickName.getText().toString().trim();
		String invite = edtInvite.getText().toString().trim();
		// The nickname and invite code are optional and are sent as empty strings when left blank.
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
			showToast("请输入完整");
			return;
		}
		// The result Intent is built up front but returned only on success. Parameter order:
		// mobile, password, role, code, platform, nickname, invite.
		submit(this, pg, "正在注册...", "注册成功", new Intent().putExtra(KEY_USERNAME, mobile).putExtra(KEY_PWD, pwd),
				EventCode.HTTP_REGISTER, mobile, pwd, RoleName.SIJI.getRole(), code, MobilePlat.ANDROID.getPlat(),
				nickName, invite);
	}

	/**
	 * Sends the request behind the progress dialog; on success shows the toast and hands the result
	 * back to LoginActivity. Shared with GetBackPwdActivity.
	 */
	static void submit(final BaseActivity activity, final ProgressDialog pg, String progress, final String done,
			final Intent result, int eventCode, Object... params) {
		// A null dialog is skipped, and a dialog that is already showing is not shown again.
		if (null != pg && !pg.isShowing()) {
			pg.setMessage(progress);
			pg.show();
		}
		EventBus eventBus = new EventBus(activity);
		eventBus.setListener(new EventListener() {
			@Override
			public void onEventRunEnd(Event event) {
				// The dialog closes before either outcome, so after a failure the form stays open
				// for another try.
				if (null != pg && pg.isShowing()) {
					pg.dismiss();
				}
				if (event.isSuccess()) {
					activity.showToast(done);
					// RESULT_OK with the Intent lets the caller read the extras. On failure no
					// result is set and the screen stays open.
					activity.setResult(RESULT_OK, result);
					activity.finish();
				} else {
					CommonUtil.showException(event);
				}
			}
		});
		// The varargs are passed to the event as they are, in the caller's order.
		eventBus.pushEvent(eventCode, params);
	}
}
