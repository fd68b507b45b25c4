/*
 * Ignores the start and in-progress callbacks and passes the final MapStatus to a
 * MyMapStatusUpdateListener; while no listener is set, the status is dropped.
 */
package com.app.niudaojiadriver.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/**
 * Hands the map status to the screen once a change has finished, not on every step of it.
 */
public class MyMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {

	private MyMapStatusUpdateListener mListener;

	public void setListener(MyMapStatusUpdateListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		if (mListener != null) {
			mListener.update(status);
		}
	}

}
