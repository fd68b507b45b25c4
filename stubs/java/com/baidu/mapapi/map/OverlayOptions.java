// Stand-in for the Baidu map SDK's OverlayOptions (the map renderer cannot be had here): describes an
// overlay that BaiduMap.addOverlay creates.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	OverlayOptions() {
	}

	abstract Overlay createOverlay();
}
