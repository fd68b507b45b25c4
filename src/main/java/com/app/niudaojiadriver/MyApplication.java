/*
 * Application singleton that tracks every live BaseActivity so exit() can finish them all, and
 * clears cached dictionary data after a login.
 */
package com.app.niudaojiadriver;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

	public static MyApplication instance;

	/**
	 * Filled by BaseActivity.onCreate and emptied by its onDestroy.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Called after a login: cached server data is dropped so that it is fetched again under the
	 * new session.
	 */
	public void refreshData() {
		AppContext.carTypeList.clear();
	}

	/**
	 * Finishes every open activity.
	 */
	public void exit() {
		// Walks a copy, so removeActivity, reached through onDestroy, cannot change the list while
		// it is being iterated.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

}
