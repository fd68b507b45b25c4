/*
 * On every start command, starts LocationService and restarts the TrackService loop, then returns
 * START_STICKY. Repeat starts are harmless: startService on a running service only delivers
 * another onStartCommand, and beginTrack replaces any pending run.
 */
package com.app.niudaojiadriver.serverce.forever;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.app.niudaojiadriver.serverce.LocationService;
import com.app.niudaojiadriver.serverce.TrackService;

/**
 * A sticky service that keeps the location service and the track upload running; the system
 * restarts it when it is killed.
 */
public class DemoService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startService(new Intent(this, LocationService.class));
		TrackService.getInstance(this).beginTrack();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
