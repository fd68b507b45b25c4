// Stand-in for the Baidu map SDK's MapPoi (the map renderer cannot be had here): the type of a tapped
// map POI, which the stand-in map never produces.
package com.baidu.mapapi.map;

public final class MapPoi {

	private MapPoi() {
	}
}
