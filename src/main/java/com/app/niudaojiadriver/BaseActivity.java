/*
 * Base for every activity: it registers itself with MyApplication so exit() can finish it, picks
 * its layout by class name and injects views, then unregisters in onDestroy. It also acts as a
 * no-op click listener and offers a toast helper.
 */
package com.app.niudaojiadriver;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;

/**
 * Sets the layout named activity_ + the class name without "Activity", lower-cased
 * (StartActivity -> activity_start), then injects the @ViewInject fields.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected Context context;
	protected ProgressDialog pg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		pg = new ProgressDialog(this);
		// MyApplication.instance is set in the Application's onCreate, which runs before any
		// activity starts.
		MyApplication.instance.addActivity(this);
		String name = "activity_" + getClass().getSimpleName().replace("Activity", "").toLowerCase();
		int layout = getResources().getIdentifier(name, "layout", getPackageName());
		// getIdentifier returns 0 when no layout has the derived name; the activity then has no
		// content view, and the injection below finds no views.
		if (layout != 0) {
			setContentView(layout);
		}
		ViewUtils.inject(this);
	}

	@Override
	protected void onDestroy() {
		MyApplication.instance.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * The back view finishes the activity through its own listener, so subclasses may override
	 * onClick without calling super.
	 */
	public void addBack(int viewId) {
		findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
	}

}
