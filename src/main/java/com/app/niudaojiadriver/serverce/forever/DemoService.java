package com.app.niudaojiadriver.serverce.forever;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.app.niudaojiadriver.serverce.LocationService;

/**
 * A sticky service that keeps the location service running; the system restarts it when it is
 * killed.
 */
public class DemoService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startService(new Intent(this, LocationService.class));
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
