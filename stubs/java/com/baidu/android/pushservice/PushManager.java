// Stand-in for the Baidu push SDK's PushManager (the push service cannot be had here): starting the
// push service only writes a log line; no push message ever arrives.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	private PushManager() {
	}

	/**
	 * The API key is not checked and no bind result is ever reported, whereas the Baidu push SDK
	 * reports its bind outcome to the app's push message receiver.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "startWork (login type " + loginType + "): no push service in this build");
	}
}
