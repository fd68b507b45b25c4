/*
 * Base for map screens: it holds the MapView that addMapView looks up and acts as the marker-click
 * listener, which subclasses override.
 */
package com.app.niudaojiadriver;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

/**
 * An activity that shows a map. Subclasses call addMapView(id) after super.onCreate.
 */
public class MapBaseActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener {

	protected MapView mMapView;

	public void addMapView(int viewId) {
		// Stays null until this runs, and it needs the layout that BaseActivity.onCreate has
		// already set.
		mMapView = (MapView) findViewById(viewId);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

}
