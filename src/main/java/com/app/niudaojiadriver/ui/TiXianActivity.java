/*
 * Form that submits a withdrawal request built from four text fields. onCreate wires the back
 * button and then the submit handler. The handler requires all four fields to be non-empty, and
 * the account and its confirmation to match, before it pushes HTTP_WITHDRAWMONEY. On success it
 * shows a toast and closes the screen; on failure it reports the error and stays open so the input
 * can be corrected.
 */
package com.app.niudaojiadriver.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.MobilePlat;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TiXianActivity extends BaseActivity {
	@ViewInject(R.id.edt_zhanghu)
	private EditText edtZH;
	@ViewInject(R.id.edt_queren)
	private EditText edtQR;
	@ViewInject(R.id.edt_jine)
	private EditText edtJE;

	@ViewInject(R.id.btn_tijiao)
	private Button btnTJ;
	@ViewInject(R.id.edt_xingming)
	private EditText edtXM;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBack(R.id.rl_back);
		initView();
	}

	private void initView() {
		btnTJ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(edtZH.getText().toString())
						|| TextUtils.isEmpty(edtQR.getText().toString())||TextUtils.isEmpty(edtXM.getText().toString())||TextUtils.isEmpty(edtJE.getText().toString())) {
					showToast("请输入完整");
				} else {
					// The comparison is exact with no trimming: "abc" against "abc " counts as a
					// mismatch and stops here before any request.
					if(!edtZH.getText().toString().equals(edtQR.getText().toString()))
					{
						showToast("两次输入账号不一致，请重新输入");
						return;
					}
					EventBus eventBus = new EventBus(TiXianActivity.this);
					eventBus.setListener(new EventListener() {

						@Override
						public void onEventRunEnd(Event event) {
							if (event.isSuccess()) {
								showToast("提现申请成功");
								finish();
							} else {
								CommonUtil.showException(event);
							}
						}
					});
					// Sends account, name, amount and the Android platform code in that order; the
					// confirmation field is used only for the check above.
					eventBus.pushEvent(EventCode.HTTP_WITHDRAWMONEY,
							edtZH.getText().toString(),edtXM
									.getText().toString(), edtJE.getText().toString(),MobilePlat.ANDROID.getPlat());
				}
			}
		});

	}
}
