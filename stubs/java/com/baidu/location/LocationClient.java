// Stand-in for the Baidu location SDK's LocationClient (the positioning device cannot be had here):
// after start() it hands every registered listener a fix on the main thread, read from the system
// properties location.lat, location.lng, location.province and location.city (Beijing by default):
// once when the scan span is under 1000 ms, otherwise every span until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final double DEFAULT_LAT = 39.915;
	private static final double DEFAULT_LNG = 116.404;
	private static final String DEFAULT_PROVINCE = "北京市";
	private static final String DEFAULT_CITY = "北京市";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fixTask = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			deliver(currentFix());
			int span = option.scanSpan;
			if (started && span >= 1000 && !handler.hasCallbacks(this)) {
				handler.postDelayed(this, span);
			}
		}
	};

	/**
	 * The context is ignored here; the SDK's client uses it to reach its location service, which
	 * nothing here ever contacts.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option != null ? option : new LocationClientOption();
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(fixTask);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fixTask);
	}

	private void deliver(BDLocation location) {
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}

	private static BDLocation currentFix() {
		return new BDLocation(readDouble("location.lat", DEFAULT_LAT),
				readDouble("location.lng", DEFAULT_LNG),
				System.getProperty("location.province", DEFAULT_PROVINCE),
				System.getProperty("location.city", DEFAULT_CITY));
	}

	private static double readDouble(String key, double fallback) {
		String value = System.getProperty(key);
		if (value == null) {
			return fallback;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
