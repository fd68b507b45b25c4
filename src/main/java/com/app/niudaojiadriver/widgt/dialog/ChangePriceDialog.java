/*
 * Dialog for editing the offer on a goods order and sending the new price to the server. initData
 * may run before or after the dialog is created. Before, only the bean is stored and initView
 * fills the field later; after, the field is filled at once. On confirm the typed price is
 * checked, then sent with the bean's grab id through a fresh EventBus. Success shows a toast,
 * calls the optional UpdateListener and closes the dialog; failure reports the error and leaves
 * the dialog open.
 */
package com.app.niudaojiadriver.widgt.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.GoodsOrderBean;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.utils.MoneyUtils;
import com.app.niudaojiadriver.widgt.MaterialRippleLayout;

public class ChangePriceDialog extends BaseDialog {
	
	private MaterialRippleLayout mrlCancel,mrlSubmit;
	private EditText edtPrice;
	private GoodsOrderBean bean;
	private UpdateListener mListener;
	private Context mContext;

	public ChangePriceDialog(Context context) {
		super(context);
		this.mContext=context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_changeprice);
		initView();
	}
	public void initData(GoodsOrderBean bean) {
		this.bean=bean;
		if(edtPrice!=null){
			// Unlike initView, this path fills the field even when the offer is empty.
			edtPrice.setText(MoneyUtils.getMoney(bean.getOffer()));
		}
	}
	
	private void initView(){
		addClickCancel();
		edtPrice=(EditText)findViewById(R.id.edt_dialog_changeprice);
		if(bean!=null && !TextUtils.isEmpty(bean.getOffer())){
			edtPrice.setText(MoneyUtils.getMoney(bean.getOffer()));
		}
		mrlCancel=(MaterialRippleLayout)findViewById(R.id.mrl_dialog_cancel);
		mrlSubmit=(MaterialRippleLayout)findViewById(R.id.mrl_dialog_confirm);
		mrlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangePriceDialog.this.dismiss();
			}
		});
		mrlSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(MoneyUtils.getMoney(edtPrice.getText().toString()))){
					Toast.makeText(getContext(), "请输入报价", Toast.LENGTH_LONG).show();
				}else if(Double.valueOf(edtPrice.getText().toString())>Integer.MAX_VALUE){
					Toast.makeText(getContext(), "金额过大，请重新报价", Toast.LENGTH_LONG).show();
				}else if(Double.valueOf(edtPrice.getText().toString())<20){
					Toast.makeText(getContext(), "报价必须高于20元", Toast.LENGTH_LONG).show();
				}else{
					EventBus bus=new EventBus(mContext);
					bus.setListener(new EventListener() {
						@Override
						public void onEventRunEnd(Event event) {
							if(event.isSuccess()){
								CommonUtil.showToast("修改成功");
								if(mListener!=null){
									mListener.update();
								}
								dismiss();
							}else{
								CommonUtil.showException(event);
							}
						}
					});
					// A bean must have been set through initData by this point, since its grab id
					// is read here. The raw field text, not the getMoney result, is sent.
					bus.pushEvent(EventCode.HTTP_UPDATEDELAYGOODSORDER,bean.getGrabId(),
							edtPrice.getText().toString());
				}
			}
		});
	}
	public void setListner(UpdateListener listner){
		this.mListener=listner;
	}
	public interface UpdateListener{
		void update();
	}
	
}
