/*
 * A FrameLayout made clickable when it is inflated.
 */
package com.app.niudaojiadriver.widgt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A clickable frame around a dialog button.
 */
public class MaterialRippleLayout extends FrameLayout {

	public MaterialRippleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clickable from the start, so it takes touches and pressed states even before a listener
		// is set.
		setClickable(true);
	}

}
