/*
 * Abstract fragment with a title that, on attach, keeps the host activity as its
 * TextIndicatorListener if the activity implements that interface. Otherwise textListener stays
 * null, and subclasses must check it.
 */
package com.app.niudaojiadriver.widgt;

import android.app.Activity;
import android.view.View;

import com.app.niudaojiadriver.BaseFragment;

public abstract class TextFragment extends BaseFragment{
	
	protected TextIndicatorListener textListener;

	public abstract String getTitle();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof TextIndicatorListener) {
			textListener = (TextIndicatorListener) activity;
		}
	}
	
	public interface TextIndicatorListener{
		void onScroll(View view, int position, int bottom, int height);

		void onMsgChange(int num, boolean add);
	}

}
