// Stand-in for the Baidu map SDK's LatLngBounds (the map renderer cannot be had here): the rectangle a
// map status shows, given by its southwest and northeast corners.
package com.baidu.mapapi.model;

public class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}
}
