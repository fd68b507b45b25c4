// Stand-in for the Baidu map SDK's MapStatusUpdate (the map renderer cannot be had here): a change to
// the map status, as MapStatusUpdateFactory makes it, applied by BaiduMap.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

	private final MapStatus change;

	MapStatusUpdate(MapStatus change) {
		this.change = change;
	}

	MapStatus applyTo(MapStatus current) {
		return change.mergedInto(current);
	}
}
