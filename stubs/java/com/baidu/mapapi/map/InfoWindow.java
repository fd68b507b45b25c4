// Stand-in for the Baidu map SDK's InfoWindow (the map renderer cannot be had here): a view shown over
// the map for a position, lifted or lowered by yOffset pixels.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public final class InfoWindow {

	final View view;
	final LatLng position;
	final int yOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}
}
