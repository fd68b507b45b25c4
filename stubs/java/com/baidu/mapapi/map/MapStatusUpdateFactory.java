// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (the map renderer cannot be had here):
// newMapStatus sets what the given status sets, newLatLng moves the centre and keeps the zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(new MapStatus(latLng, Float.NaN));
	}
}
