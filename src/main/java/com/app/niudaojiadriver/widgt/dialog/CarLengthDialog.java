/*
 * Dialog that asks for a car length, checks it and hands the typed text to a DialogUpdateListener.
 * The input must be non-empty after MoneyUtils.getMoney and must parse as a float no greater than
 * 10. Otherwise a toast is shown and the dialog stays open.
 */
package com.app.niudaojiadriver.widgt.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.utils.MoneyUtils;
import com.app.niudaojiadriver.widgt.MaterialRippleLayout;

public class CarLengthDialog extends BaseDialog {
	
	private EditText edtCarLength;
	private MaterialRippleLayout mrlCancel,mrlSubmit;
	private DialogUpdateListener listener;

	public CarLengthDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_carlength);
		initView();
	}
	
	private void initView(){
		addClickCancel();
		edtCarLength=(EditText)findViewById(R.id.edt_carlength);
		mrlCancel=(MaterialRippleLayout)findViewById(R.id.mrl_dialog_cancel);
		mrlSubmit=(MaterialRippleLayout)findViewById(R.id.mrl_dialog_confirm);
		mrlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarLengthDialog.this.dismiss();
			}
		});
		mrlSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty or unreadable input shows a toast and the dialog stays open.
				if(TextUtils.isEmpty(MoneyUtils.getMoney(edtCarLength.getText().toString()))){
					Toast.makeText(getContext(), "请输入车长", Toast.LENGTH_LONG).show();
				}else if(Float.valueOf(edtCarLength.getText().toString())>10){
					Toast.makeText(getContext(), "最多10米", Toast.LENGTH_LONG).show();
				}else{
					// Without a listener, a valid value does nothing and the dialog stays open.
					// With one, the unmodified text is passed on before dismissing.
					if(listener!=null){
						listener.update(edtCarLength.getText().toString());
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
