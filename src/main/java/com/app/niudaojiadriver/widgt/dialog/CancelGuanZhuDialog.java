/*
 * Confirmation dialog that, on confirm, sends a cancel-attention request for the id passed to
 * show(id, name) and shows that name in its text view. Callers use show(String, String) so that id
 * and name are set before the inherited show triggers onCreate, where the name is applied. The
 * request goes through a fresh EventBus. On success its listener calls the optional
 * UpdateListener; on failure it reports the event through CommonUtil.showException.
 */
package com.app.niudaojiadriver.widgt.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.widgt.MaterialRippleLayout;

public class CancelGuanZhuDialog extends BaseDialog {
	private String name;
	private UpdateListener mListener;
	private String id;

	public CancelGuanZhuDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cancelattention);
		TextView tvName=((TextView)findViewById(R.id.tv_name));
		// An empty or null name leaves the layout's own text in place.
		if(!TextUtils.isEmpty(name)){
			tvName.setText(name);
		}
		addClickCancel();
		MaterialRippleLayout mrlCancel=(MaterialRippleLayout)findViewById(R.id.mrl_dialog_cancel);
		MaterialRippleLayout mrlConfirm=(MaterialRippleLayout)findViewById(R.id.mrl_dialog_confirm);
		mrlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CancelGuanZhuDialog.this.dismiss();
			}
		});
		mrlConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus bus=new EventBus(getContext());
				bus.setListener(new EventListener() {
					@Override
					public void onEventRunEnd(Event event) {
						if(event.isSuccess()){
							if(mListener!=null){
								mListener.update();
							}
							dismiss();
						}else{
							CommonUtil.showException(event);
							dismiss();
						}
					}
				});
				bus.pushEvent(EventCode.HTTP_CANCELATTENTIONUSER,id);
				// The dialog closes as soon as the request is sent. The result listener still runs
				// later and calls dismiss again.
				dismiss();
			}
		});
	}
	public void show(String id,String name){
		this.id=id;
		this.name=name;
		super.show();
	}
	public void setListener(UpdateListener listener){
		this.mListener=listener;
	}
	public interface UpdateListener{
		void update();
	}
}
