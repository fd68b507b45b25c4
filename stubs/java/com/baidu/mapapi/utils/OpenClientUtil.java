// Stand-in for the Baidu map SDK's OpenClientUtil (the map app cannot be had here): opens the page to
// get the map app with an ACTION_VIEW intent. The address is a placeholder that is never fetched here.
package com.baidu.mapapi.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class OpenClientUtil {

	static final String DOWNLOAD_URL = "https://map.example.invalid/download";

	private OpenClientUtil() {
	}

	public static void getLatestBaiduMapApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD_URL));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w("OpenClientUtil", "nothing opens " + DOWNLOAD_URL);
		}
	}
}
