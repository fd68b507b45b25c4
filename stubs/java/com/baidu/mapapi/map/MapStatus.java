// Stand-in for the Baidu map SDK's MapStatus (the map renderer cannot be had here): a centre, a zoom
// level and the visible bounds worked out from them (half the span on each side is 180 / 2^zoom
// degrees, cut off at the poles and at +-180). A status from the Builder may leave the centre or the
// zoom unset; applying it keeps the map's own value for those.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {

	static final float DEFAULT_ZOOM = 12f;

	final LatLng target;
	final float zoom;
	public final LatLngBounds bound;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
		this.bound = (target == null || Float.isNaN(zoom)) ? null : boundsOf(target, zoom);
	}

	MapStatus mergedInto(MapStatus current) {
		return new MapStatus(target != null ? target : current.target,
				Float.isNaN(zoom) ? current.zoom : zoom);
	}

	private static LatLngBounds boundsOf(LatLng centre, float zoom) {
		double half = 180d / Math.pow(2, zoom);
		return new LatLngBounds(
				new LatLng(clamp(centre.latitude - half, 90), clamp(centre.longitude - half, 180)),
				new LatLng(clamp(centre.latitude + half, 90), clamp(centre.longitude + half, 180)));
	}

	private static double clamp(double value, double limit) {
		return Math.max(-limit, Math.min(limit, value));
	}

	/**
	 * Only the zoom can be set; the SDK's Builder also takes a target, rotation and overlook.
	 */
	public static final class Builder {

		private float zoom = Float.NaN;

		public Builder() {
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(null, zoom);
		}
	}
}
