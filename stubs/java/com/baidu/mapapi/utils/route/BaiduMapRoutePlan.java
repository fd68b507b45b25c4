// Stand-in for the Baidu map SDK's BaiduMapRoutePlan (the map app cannot be had here): opens a driving
// route as an ACTION_VIEW intent for a baidumap://map/direction URI, and throws
// BaiduMapAppNotSupportNaviException when nothing installed handles that URI. The stand-in has no web
// route to fall back on, so the web-route setting is ignored.
package com.baidu.mapapi.utils.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;

public class BaiduMapRoutePlan {

	private BaiduMapRoutePlan() {
	}

	public static void setSupportWebRoute(boolean support) {
	}

	public static void openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
		String uri = "baidumap://map/direction?origin="
				+ place(option.startPoint, option.startName)
				+ "&destination=" + place(option.endPoint, option.endName)
				+ "&mode=driving";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			throw new BaiduMapAppNotSupportNaviException("no installed app shows " + uri);
		}
		context.startActivity(intent);
	}

	private static String place(LatLng point, String name) {
		StringBuilder sb = new StringBuilder();
		if (point != null) {
			sb.append("latlng:").append(point.latitude).append(',').append(point.longitude);
		}
		if (name != null) {
			if (sb.length() > 0) {
				sb.append('|');
			}
			sb.append("name:").append(name);
		}
		return Uri.encode(sb.toString(), ":,|");
	}
}
