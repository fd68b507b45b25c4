/*
 * Two-button dialog: cancel just closes it, while confirm opens the login screen and then closes;
 * the back key and outside taps also close it.
 */
package com.app.niudaojiadriver.widgt.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.ui.LoginActivity;
import com.app.niudaojiadriver.widgt.MaterialRippleLayout;

/**
 * Asks a logged-out user to log in. LoginActivity is started with KEY_NEEDFINISH, so after the
 * login it only finishes and the user is back on the screen that asked.
 */
public class LoginDialog extends BaseDialog {

	private MaterialRippleLayout mrlCancel, mrlSubmit;

	public LoginDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_login);
		initView();
	}

	private void initView() {
		mrlCancel = (MaterialRippleLayout) findViewById(R.id.mrl_dialog_cancel);
		mrlSubmit = (MaterialRippleLayout) findViewById(R.id.mrl_dialog_confirm);
		mrlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginDialog.this.dismiss();
			}
		});
		mrlSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), LoginActivity.class);
				intent.putExtra(LoginActivity.KEY_NEEDFINISH, true);
				getContext().startActivity(intent);
				// Closed after startActivity, so it is gone when the user returns.
				dismiss();
			}
		});
		// Set after the views are wired; it only changes how the dialog can be cancelled.
		addClickCancel();
	}
}
