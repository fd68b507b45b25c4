/*
 * Asks for a load in tons: confirming with empty text shows a toast and keeps the dialog open;
 * otherwise the typed text goes to the DialogUpdateListener as a String.
 */
package com.app.niudaojiadriver.widgt.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.widgt.MaterialRippleLayout;

/**
 * 载重(吨)
 */
public class ZaiZHongDialog extends BaseDialog {

	private EditText edtZaiZhong;
	private MaterialRippleLayout mrlCancel,mrlSubmit;
	private DialogUpdateListener listener;

	public ZaiZHongDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_zaizhong);
		initView();
	}

	private void initView(){
		addClickCancel();
		edtZaiZhong=(EditText)findViewById(R.id.edt_zaizhong);
		mrlCancel=(MaterialRippleLayout)findViewById(R.id.mrl_dialog_cancel);
		mrlSubmit=(MaterialRippleLayout)findViewById(R.id.mrl_dialog_confirm);
		mrlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZaiZHongDialog.this.dismiss();
			}
		});
		mrlSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(edtZaiZhong.getText().toString())){
					Toast.makeText(getContext(), "请输入载重", Toast.LENGTH_LONG).show();
				}else{
					if(listener!=null){
						// Passed on as typed, without parsing; the dialog closes only after a
						// listener has taken the text, so with none set it stays open.
						listener.update(edtZaiZhong.getText().toString());
						dismiss();
					}
				}
			}
		});
	}

	public void setListener(DialogUpdateListener listener) {
		this.listener = listener;
	}

}
