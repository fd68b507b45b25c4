/*
 * Small shared helpers for the UI: toasts and error messages from network events, display text for
 * distances, pixel sizes, the app's package info, camera file Uris and measuring views before
 * layout.
 */
package com.app.niudaojiadriver.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.app.niudaojiadriver.MyApplication;
import com.app.niudaojiadriver.net.Event;

import java.io.File;

public class CommonUtil {

	public static void showToast(String msg) {
		// Uses the application context, so it can be called where no Activity is at hand.
		Toast.makeText(MyApplication.instance, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A network or parse failure carries an exception; a failure the server reports carries its
	 * message as return param 0.
	 */
	public static void showException(Event event) {
		if (event.getFailException() != null) {
			showToast(event.getFailException().getMessage());
		} else if (event.getReturnParamAtIndex(0) instanceof String) {
			showToast((String) event.getReturnParamAtIndex(0));
		}
	}

	/**
	 * The distance comes in kilometres; under one kilometre it is shown in metres.
	 */
	public static String dealDistance(String distance) {
		if (TextUtils.isEmpty(distance)) {
			return "";
		}
		try {
			// Example: "0.35" gives 350m, "2" gives 2.0km, and text that is not a number comes
			// back unchanged.
			double km = Double.parseDouble(distance);
			if (km < 1) {
				return Math.round(km * 1000) + "m";
			}
			return String.format("%.1fkm", km);
		} catch (NumberFormatException e) {
			return distance;
		}
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5, so 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static PackageInfo getAppVersion(Context context) {
		try {
			// Flag 0 asks for no extra package data; the result carries versionName and
			// versionCode, or is null if the lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * A file Uri for the camera to write to, or null when its folder cannot be made.
	 */
	public static Uri getTempUri(String path, Context ctx) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir == null || (!dir.exists() && !dir.mkdirs())) {
			return null;
		}
		return Uri.fromFile(file);
	}

	/**
	 * Measures a view that is not attached yet, so that getMeasuredHeight() works.
	 */
	public static void measureView(View view) {
		// UNSPECIFIED with size 0 lets the view take whatever size its content wants.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
	}

}
