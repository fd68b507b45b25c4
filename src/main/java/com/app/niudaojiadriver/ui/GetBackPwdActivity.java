/*
 * Collects the mobile number, the SMS code and a new password. The code button delegates to
 * RegisterActivity.getCode with CODETYPE_GETBACKPWD. Submit delegates to RegisterActivity.submit,
 * passing the progress and success texts, a result Intent holding the mobile and the password
 * under KEY_USERNAME and KEY_PWD, and the HTTP_GETBACKPWD arguments with the driver role.
 */
package com.app.niudaojiadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.RoleName;
import com.app.niudaojiadriver.net.EventCode;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 找回密码. On success the mobile and new password go back to LoginActivity, which logs in with them.
 */
public class GetBackPwdActivity extends BaseActivity {

	public static final String KEY_USERNAME = "key_GetBackPwdActivity_username";
	public static final String KEY_PWD = "key_GetBackPwdActivity_pwd";
	/** codeType of HTTP_GETCODE for recovering the password. */
	public static final String CODETYPE_GETBACKPWD = "2";

	@ViewInject(R.id.edt_mobile)
	private EditText edtMobile;
	@ViewInject(R.id.edt_code)
	private EditText edtCode;
	@ViewInject(R.id.btn_getcode)
	private Button btnGetCode;
	@ViewInject(R.id.edt_pwd)
	private EditText edtPwd;
	@ViewInject(R.id.btn_submit)
	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBack(R.id.rl_back);
		initView();
	}

	private void initView() {
		btnGetCode.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getcode:
			RegisterActivity.getCode(this, edtMobile, btnGetCode, CODETYPE_GETBACKPWD);
			break;
		case R.id.btn_submit:
			submit();
			break;
		}
	}

	private void submit() {
		String mobile = edtMobile.getText().toString().trim();
		String code = edtCode.getText().toString().trim();
		// The password is not trimmed, unlike the mobile and the code, so any spaces in it are
		// kept and sent.
		String pwd = edtPwd.getText().toString();
		// Any empty field stops here with a toast, before a request is sent.
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
			showToast("请输入完整");
			return;
		}
		// GETBACKPWD takes the code before the password, unlike REGISTER.
		RegisterActivity.submit(this, pg, "正在提交...", "密码已重置",
				new Intent().putExtra(KEY_USERNAME, mobile).putExtra(KEY_PWD, pwd), EventCode.HTTP_GETBACKPWD, mobile,
				code, pwd, RoleName.SIJI.getRole());
	}
}
