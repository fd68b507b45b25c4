// Stand-in for the Baidu map SDK's Overlay (the map renderer cannot be had here): something added to a
// BaiduMap, with a Bundle of extra info; remove() takes it off its map's overlay list.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

	BaiduMap map;
	private Bundle extraInfo;

	Overlay() {
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
