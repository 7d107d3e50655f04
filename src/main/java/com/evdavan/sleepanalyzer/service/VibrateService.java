package com.evdavan.sleepanalyzer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Vibrator;

/**
 * Vibrates in a repeating pattern while it runs; isrunning tells whether it does.
 */
public class VibrateService extends Service {

	public static boolean isrunning = false;
	static Vibrator vibrator;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Off 0 ms, on 1000 ms, off 1000 ms, repeated from the start.
		vibrator.vibrate(new long[] { 0, 1000, 1000 }, 0);
		isrunning = true;
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Stop_Vibrate();
		isrunning = false;
	}

	public static void Stop_Vibrate() {
		if (vibrator != null) {
			vibrator.cancel();
		}
	}
}
