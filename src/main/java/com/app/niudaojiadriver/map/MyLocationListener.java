/*
 * Passes the location SDK's callback on to a MyLocationUpdateListener; a fix that arrives before
 * setListener is dropped.
 */
package com.app.niudaojiadriver.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Hands each location fix to the screen's MyLocationUpdateListener.
 */
public class MyLocationListener implements BDLocationListener {

	private MyLocationUpdateListener mListener;

	public void setListener(MyLocationUpdateListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (mListener != null) {
			mListener.update(location);
		}
	}

}
