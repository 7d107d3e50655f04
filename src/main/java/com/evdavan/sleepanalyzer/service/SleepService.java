package com.evdavan.sleepanalyzer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.SystemClock;

import com.evdavan.sleepanalyzer.constant.Constants;
import com.evdavan.sleepanalyzer.db.MySQLiteHelper;
import com.evdavan.sleepanalyzer.preference.PreferenceConnector;

import java.util.ArrayList;

/**
 * Records the sleeper's movement for the night stored under "ALARM_ID" while it runs. Each
 * accelerometer reading becomes a movement of 0 (still) to 100, and at most one Graph_Table row
 * a minute keeps the largest movement since the row before. Without an accelerometer nothing is
 * recorded.
 */
public class SleepService extends Service implements SensorEventListener {

	SensorManager sensorManager;
	MySQLiteHelper db;
	int max_movement = 0;
	long last_time;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		db = new MySQLiteHelper(this);
		last_time = SystemClock.elapsedRealtime();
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

	/**
	 * The acceleration's magnitude in tenths of m/s², through Constants.Movement_percentage: at
	 * rest it is about 98, which gives about 1.
	 */
	public static int Movement(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		return Constants.Movement_percentage((int) (Math.sqrt(x * x + y * y + z * z) * 10));
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		max_movement = Math.max(max_movement, Movement(event));
		long now = SystemClock.elapsedRealtime();
		if (now - last_time >= 60000) {
			// Forms as AlarmPopup stores its times: date-time, "hh:mm a" and "HH:mm".
			ArrayList<String> list = Constants.GetCurrentDate();
			long ID = PreferenceConnector.readLong(this, "ALARM_ID", -1);
			db.Add_SleepValue("" + ID, "" + max_movement, list.get(0), list.get(2), list.get(1));
			max_movement = 0;
			last_time = now;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
