/*
 * Runs a Baidu LocationClient for the life of the service and writes every fix into the
 * preferences as strings. onCreate builds, configures and starts the client once. onDestroy stops
 * it. START_STICKY asks the system to recreate the service after it has been killed, and
 * recreating it runs onCreate again, which starts a new client.
 */
package com.app.niudaojiadriver.serverce;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.app.niudaojiadriver.utils.PreManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Keeps the last location fix in the preferences (latitude, longtitude, city, province), where
 * the goods list and the track upload read it.
 */
public class LocationService extends Service {

	private LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null fix is dropped, so the stored values stay those of the last good fix.
				if (location == null) {
					return;
				}
				// The key is spelled "longtitude", and TrackService reads it with the same
				// spelling, so both sides must change together.
				PreManager.putString(getApplicationContext(), "latitude", location.getLatitude() + "");
				PreManager.putString(getApplicationContext(), "longtitude", location.getLongitude() + "");
				// City and province come from the address lookup that setIsNeedAddress(true)
				// enables below.
				PreManager.putString(getApplicationContext(), "city", location.getCity());
				PreManager.putString(getApplicationContext(), "province", location.getProvince());
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// One fix every 60000 ms, the same period as the TrackService upload.
		option.setScanSpan(60000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound and can only be started.
		return null;
	}

}
