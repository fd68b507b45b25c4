/*
 * PopupWindow subclass that forwards its own dismiss event to one UpdateListener.
 */
package com.app.niudaojiadriver.widgt;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow that tells its listener when it is dismissed.
 */
public class MyPopupWindow extends PopupWindow {

	private UpdateListener mListener;

	public MyPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// The field is read at dismiss time, so the listener may be set after
				// construction; with none set, dismissing just closes.
				if (mListener != null) {
					mListener.update();
				}
			}
		});
	}

	public interface UpdateListener {
		void update();
	}

	public void setListener(UpdateListener listener) {
		this.mListener = listener;
	}

}
