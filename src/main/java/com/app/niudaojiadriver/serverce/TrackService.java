/*
 * A process-wide singleton loop on the main looper. Each run reads the latitude and longtitude
 * stored by LocationService and, when both are present, pushes HTTP_UPLOADDRIVERPOS, then
 * schedules itself again after INTERVAL. A run that finds the user logged out returns without
 * rescheduling, so the series ends until beginTrack is called again.
 */
package com.app.niudaojiadriver.serverce;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.utils.PreManager;

/**
 * Uploads the driver's last known position every minute while he is logged in.
 */
public class TrackService {

	private static final long INTERVAL = 60000;
	private static TrackService instance;

	private Context mContext;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Not synchronized, so it must be called from one thread. Each call swaps in the application
	 * context, so no Activity is kept alive by the singleton.
	 */
	public static TrackService getInstance(Context context) {
		if (instance == null) {
			instance = new TrackService();
		}
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	/**
	 * Starts the uploads; calling it again restarts them rather than adding a second series.
	 */
	public void beginTrack() {
		mHandler.removeCallbacks(upload);
		mHandler.post(upload);
	}

	private final Runnable upload = new Runnable() {
		@Override
		public void run() {
			if (!PreManager.getIsLogin(mContext)) {
				// Returns without postDelayed, so logging out stops the loop for good.
				return;
			}
			String lat = PreManager.getString(mContext, "latitude");
			String lng = PreManager.getString(mContext, "longtitude");
			// Without a stored fix this run sends nothing, but it still reschedules.
			if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
				// The longitude is passed before the latitude.
				new EventBus(mContext).pushEvent(EventCode.HTTP_UPLOADDRIVERPOS, lng, lat);
			}
			mHandler.postDelayed(this, INTERVAL);
		}
	};

}
