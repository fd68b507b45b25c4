/*
 * Dialog that shows a phone number passed to the constructor and, on confirm, starts an
 * ACTION_CALL intent for it. That intent dials straight away rather than opening the dialer, so
 * the app needs the CALL_PHONE permission.
 */
package com.app.niudaojiadriver.widgt.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.widgt.MaterialRippleLayout;

public class CallDialog extends BaseDialog {
	
	private TextView tvCall;
	private String call;
	private MaterialRippleLayout mrlCancel,mrlSubmit;

	public CallDialog(Context context,String call) {
		super(context);
		this.call=call;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_call);
		initView();
	}
	
	private void initView(){
		tvCall=(TextView)findViewById(R.id.tv_call);
		tvCall.setText(call);
		mrlCancel=(MaterialRippleLayout)findViewById(R.id.mrl_dialog_cancel);
		mrlSubmit=(MaterialRippleLayout)findViewById(R.id.mrl_dialog_confirm);
		mrlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CallDialog.this.dismiss();
			}
		});
		mrlSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or null number only shows a toast and leaves the dialog open. Otherwise
				// the number goes into a tel: URI unchanged, and the dialog closes after the call
				// activity starts.
				if(TextUtils.isEmpty(call)){
					Toast.makeText(getContext(), "电话号码为空", Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+call));
					getContext().startActivity(intent);
					dismiss();
				}
			}
		});
		addClickCancel();
	}
}
