/*
 * Base for the app's dialogs: it drops the title bar in onCreate, holds an optional DialogListener
 * for subclasses to report through, and offers addClickCancel.
 */
package com.app.niudaojiadriver.widgt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public class BaseDialog extends Dialog {

	protected DialogListener mListener;

	public BaseDialog(Context context) {
		super(context);
	}

	public interface DialogListener {
		void update(Object object);
	}

	public void setListener(DialogListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses call super.onCreate before setContentView, which this feature request must
		// precede.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * A tap outside the dialog or the back key closes it.
	 */
	protected void addClickCancel() {
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

}
