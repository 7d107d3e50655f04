package com.evdavan.sleepanalyzer.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

/**
 * The wake-up phase. AlarmPopup schedules its start before the alarm time; the first reading
 * whose movement reaches 50 sends the "WhatEverYouWant" broadcast, so the alarm rings early.
 */
public class AlarmService extends Service implements SensorEventListener {

	SensorManager sensorManager;
	boolean woke = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (!woke && SleepService.Movement(event) >= 50) {
			woke = true;
			sendBroadcast(new Intent("WhatEverYouWant"));
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Cancels the ring that AlarmPopup scheduled with this request code.
	 */
	public static void CancelAlarm(Context context, int requestCode) {
		PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, new Intent("WhatEverYouWant"), 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}

	/**
	 * Cancels the scheduled start of this service with this request code.
	 */
	public static void CancelWakeupAlarm(Context context, int requestCode) {
		PendingIntent pi = PendingIntent.getService(context, requestCode, new Intent(context, AlarmService.class), PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
	}
}
