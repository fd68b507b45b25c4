/*
 * Lets the user recommend a phone number to the server under the RoleName.SIJI role, either typed
 * in or chosen from the device contacts. onCreate sets the layout. initView runs later in
 * onActivityCreated and attaches the submit and contacts handlers. The contacts link clears the
 * field and opens the system picker, and onActivityResult fills the field from the chosen
 * contact's phone rows. Submitting pushes HTTP_RECOMMENDUSER with the number and role, then shows
 * a success toast or the error while leaving the field as it is.
 */
package com.app.niudaojiadriver.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.RoleName;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.widgt.TextFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TuiJianSiJiFragment extends TextFragment {
	@ViewInject(R.id.edt_number)
	private EditText edtNumber;
	@ViewInject(R.id.tv_tongxunlu)
	private TextView tvTongXunLu;
	@ViewInject(R.id.btn_tuijian)
	private Button btnTuiJian;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tuijiansiji);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {

		btnTuiJian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only emptiness is checked; the number is sent exactly as typed.
				if (TextUtils.isEmpty(edtNumber.getText().toString())) {
					showToast("请输入完整");
				} else {
					EventBus eventBus = new EventBus(getActivity());
					eventBus.setListener(new EventListener() {

						@Override
						public void onEventRunEnd(Event event) {
							if (event.isSuccess()) {
								CommonUtil.showToast("推荐成功");
							} else {
								CommonUtil.showException(event);
							}
						}
					});
					eventBus.pushEvent(EventCode.HTTP_RECOMMENDUSER,
							edtNumber.getText().toString(),
							RoleName.SIJI.getRole());
				}
			}
		});
		tvTongXunLu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到系统通讯录选择联系人
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(contactPickerIntent, 0);
				// The field is cleared before any result arrives, so cancelling the picker leaves
				// it blank.
				edtNumber.setText("");
			}
		});

	}

	@Override
	public String getTitle() {
		return "推荐司机";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on; requestCode is not compared, and 0 is the only request
		// started here.
		if (resultCode == getActivity().RESULT_OK) {
			// 得到内容解析者
			ContentResolver contentResolver = getActivity()
					.getContentResolver();
			// 得到联系人URI
			Uri contactData = data.getData();
			// 得到查询结果
			Cursor cursor = getActivity().managedQuery(contactData, null, null,
					null, null);
			// The first row of the picked contact yields the _ID that filters the phone query
			// below.
			cursor.moveToFirst();
			// 得到contacts表中的id
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			// 取得电话号码的表
			Cursor phone = contentResolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
					new String[] { contactId }, null);
			// Each number overwrites the previous one, so with several numbers the last returned
			// row is what remains.
			while (phone.moveToNext()) {
				String usernumber = phone.getString(phone
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				edtNumber.setText(usernumber);

			}
			// The phone cursor is closed here; the managedQuery cursor is left to the activity
			// lifecycle.
			phone.close();
		}
	}
}
