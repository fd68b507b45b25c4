/*
 * Base fragment that defers the layout choice: setContentView only stores a resource id, which
 * onCreateView inflates and hands to ViewUtils for field injection.
 */
package com.app.niudaojiadriver;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;

/**
 * Subclasses call setContentView in onCreate; the layout is inflated and injected in onCreateView.
 */
public class BaseFragment extends Fragment {

	/**
	 * Must be set before onCreateView runs, since that is when it is inflated.
	 */
	private int layoutResId;

	public void setContentView(int layoutResId) {
		this.layoutResId = layoutResId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(layoutResId, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	public void onClick(View v) {
	}

}
