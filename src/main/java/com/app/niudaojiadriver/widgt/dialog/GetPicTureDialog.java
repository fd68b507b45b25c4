/*
 * Dialog offering camera, album or cancel; a choice closes the dialog and then passes "1" or "2"
 * to its own listener, while cancel or a tap outside closes it without reporting.
 */
package com.app.niudaojiadriver.widgt.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.widgt.MaterialRippleLayout;

/**
 * 选择图片来源: "1" 拍照, "2" 从相册选择
 */
public class GetPicTureDialog extends BaseDialog {

	private MaterialRippleLayout mrlCamera,mrlAlbum,mrlCancel;
	/**
	 * Its own listener type, separate from BaseDialog's mListener, which this dialog does not
	 * read.
	 */
	private DialogListener listener;

	public GetPicTureDialog(Context context) {
		super(context);
	}

	public interface DialogListener {
		void update(String mode);
	}

	public void setListener(GetPicTureDialog.DialogListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_getpicture);
		initView();
	}

	private void initView(){
		addClickCancel();
		mrlCamera=(MaterialRippleLayout)findViewById(R.id.mrl_dialog_camera);
		mrlAlbum=(MaterialRippleLayout)findViewById(R.id.mrl_dialog_album);
		mrlCancel=(MaterialRippleLayout)findViewById(R.id.mrl_dialog_cancel);
		mrlCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose("1");
			}
		});
		mrlAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose("2");
			}
		});
		mrlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetPicTureDialog.this.dismiss();
			}
		});
	}

	private void choose(String mode){
		// Dismisses before reporting, so the listener may open the camera or album over a closed
		// dialog.
		dismiss();
		if(listener!=null){
			listener.update(mode);
		}
	}

}
