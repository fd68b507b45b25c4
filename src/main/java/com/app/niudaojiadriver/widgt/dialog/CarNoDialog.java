/*
 * Dialog that asks for a licence plate, checks its form and passes it upper-cased to a
 * DialogUpdateListener. A failed check shows a toast and keeps the dialog open. A valid plate is
 * delivered, and the dialog closed, only when a listener is set.
 */
package com.app.niudaojiadriver.widgt.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.utils.MatchUtils;
import com.app.niudaojiadriver.widgt.MaterialRippleLayout;

public class CarNoDialog extends BaseDialog {
	
	private EditText edtCarNo;
	private MaterialRippleLayout mrlCancel,mrlSubmit;
	private DialogUpdateListener listener;

	public CarNoDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_carno);
		initView();
	}
	
	private void initView(){
		addClickCancel();
		edtCarNo=(EditText)findViewById(R.id.edt_dialog_name);
		mrlCancel=(MaterialRippleLayout)findViewById(R.id.mrl_dialog_cancel);
		mrlSubmit=(MaterialRippleLayout)findViewById(R.id.mrl_dialog_confirm);
		mrlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarNoDialog.this.dismiss();
			}
		});
		mrlSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String carNo=edtCarNo.getText().toString();
				if(TextUtils.isEmpty(edtCarNo.getText().toString())){
					Toast.makeText(getContext(), "请输入车牌号", Toast.LENGTH_LONG).show();
				}else if(MatchUtils.getWordCount(carNo)!=8 || carNo.contains("o") || carNo.contains("O")|| carNo.contains("I")
						|| carNo.contains("i")){
					Toast.makeText(getContext(), "格式不正确", Toast.LENGTH_LONG).show();
				}else{
					if(listener!=null){
						listener.update(edtCarNo.getText().toString().toUpperCase());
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
