/*
 * Robolectric tests of AlarmPopup and the services it drives. They cover the night row and
 * ALARM_ID stored on open, the ring broadcast and the earlier AlarmService start it schedules,
 * SleepService's minute rows, and AlarmService's early ring on a stir. They also cover the ring's
 * tone, gain, volume, vibration and snooze, the slide that ends or drops the night, the wake-up
 * mood, and the clock thread. open sets ring, time, ctl and popup, which the other helpers use.
 * acc must be added to the sensor manager before a service is created, since each service
 * registers its listener in onCreate.
 */
package com.evdavan.sleepanalyzer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.evdavan.sleepanalyzer.bean.Alarm_Bean;
import com.evdavan.sleepanalyzer.bean.Graph_Bean;
import com.evdavan.sleepanalyzer.constant.Constants;
import com.evdavan.sleepanalyzer.db.MySQLiteHelper;
import com.evdavan.sleepanalyzer.preference.PreferenceConnector;
import com.evdavan.sleepanalyzer.service.AlarmService;
import com.evdavan.sleepanalyzer.service.SleepService;
import com.evdavan.sleepanalyzer.service.VibrateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlarmPopupTest {

	/**
	 * Instance fields, so JUnit gives each test a fresh set; db reads the tables that the popup
	 * and the services write.
	 */
	Application app = RuntimeEnvironment.getApplication();
	AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	MySQLiteHelper db = new MySQLiteHelper(app);
	Sensor acc;
	/**
	 * Epoch milliseconds of the alarm that open sets; time holds the same moment in hh:mm a form.
	 */
	long ring;
	String time;
	ActivityController<AlarmPopup> ctl;
	AlarmPopup popup;

	@Before
	public void setUp() {
		// The asset's offset inside the resources identifies the tone the player was given.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		// Every data source reports a 1000 ms length and no prepare delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new MediaInfo(1000, 0));
	}

	/** Opens the screen as Note_Activity does, with an alarm about three hours from now. */
	void open() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR_OF_DAY, 3);
		// Zeroing the seconds puts the alarm on a whole minute. Opened at 21:47:33, for example,
		// it gives 00:47:00 the next day and a time of 12:47 AM.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		ring = c.getTimeInMillis();
		time = new SimpleDateFormat("hh:mm a").format(c.getTime());
		Intent i = new Intent(app, AlarmPopup.class)
				.putExtra("time", time)
				.putExtra("notelist", new ArrayList<String>(Arrays.asList("Drank Tea", "Exercise")));
		ctl = Robolectric.buildActivity(AlarmPopup.class, i).setup();
		popup = ctl.get();
	}

	Alarm_Bean night() {
		List<Alarm_Bean> l = db.GetAlarm();
		// The latest night is the last row; the result is null once a short night has been
		// dropped.
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	List<String> started() {
		List<String> l = new ArrayList<>();
		// Drains the queue of recorded starts, so a later call sees only the starts made after
		// this one.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
			l.add(i.getComponent().getClassName());
		return l;
	}

	void feed(float z) {
		// x and y are 0, so the magnitude is z alone. 9.8 sits near rest, and 15 is a stir that
		// the minute test expects to store as 53.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
				.setValues(new float[] { 0, 0, z }).setTimestamp(1).build());
	}

	void ringNow() {
		app.sendBroadcast(new Intent("WhatEverYouWant"));
		// Idling lets the popup's receiver handle the broadcast before the test looks at the
		// player.
		ShadowLooper.idleMainLooper();
	}

	MediaPlayer player() {
		// Null until a ring has created the player.
		return ReflectionHelpers.getField(popup, "mMediaPlayer");
	}

	/** Makes the night 20 minutes old: the set time the slider compares with goes back. */
	void age() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Relies on GetCurrentDate().get(0) being in yyyy-MM-dd HH:mm form; 23:10, for example,
		// becomes 22:50.
		popup.AlarmsetDate_Time = f.format(f.parse(Constants.GetCurrentDate().get(0)).getTime() - 20 * 60000);
	}

	void slide(int progress) {
		SeekBar s = popup.findViewById(R.id.myseek);
		s.setProgress(progress);
		// setProgress does not call onStopTrackingTouch, so the listener is called by hand, as a
		// released drag would call it.
		shadowOf(s).getOnSeekBarChangeListener().onStopTrackingTouch(s);
	}

	static void near(long expected, long actual) {
		// Accepts a trigger time from the expected instant up to 999 ms later.
		assertTrue(actual + " vs " + expected, actual >= expected && actual < expected + 1000);
	}

	@Test
	public void goToSleepStoresNightAndSchedulesBothAlarms() {
		open();
		Alarm_Bean n = night();
		assertEquals(PreferenceConnector.readLong(app, "ALARM_ID", -1), Long.parseLong(n.getAlarm_Id()));
		assertEquals("Drank Tea, Exercise", n.getSleepnote());
		assertEquals(time, n.getAlarm_starttime_ampm());
		assertEquals("Alarm -  " + time, ((TextView) popup.findViewById(R.id.alarmtime)).getText().toString());
		List<ScheduledAlarm> l = shadowOf(alarms).getScheduledAlarms();
		assertEquals(2, l.size());
		for (ScheduledAlarm a : l) {
			if (shadowOf(a.operation).isBroadcast()) {
				assertEquals("WhatEverYouWant", shadowOf(a.operation).getSavedIntent().getAction());
				near(ring, a.triggerAtTime);
			} else {
				assertEquals(AlarmService.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
				// The wake-up phase begins 30 minutes before the ring by default.
				near(ring - 30 * 60000, a.triggerAtTime);
			}
		}
		// Only SleepService is started on open; the wake-up phase waits for its alarm.
		assertEquals(Arrays.asList(SleepService.class.getName()), started());
	}

	@Test
	public void wakeupPhaseOffSchedulesOnlyTheRing() {
		PreferenceConnector.writeString(app, "WAKEUPFACE_MODE", "Off");
		open();
		// With the phase Off, only the ring broadcast is scheduled.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertTrue(shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).isBroadcast());
	}

	@Test
	public void sleepServiceStoresMovementOnceAMinute() {
		acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(acc);
		open();
		Intent i = shadowOf(app).getNextStartedService();
		// Robolectric only records started services, so the service is built and created by hand
		// from the recorded intent.
		Robolectric.buildService(SleepService.class, i).create().startCommand(0, 1);
		feed(9.8f);
		feed(15f);
		feed(9.8f);
		// Less than a minute has passed since create, so there is no row yet.
		assertTrue(db.GetGraphValue().isEmpty());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		// max_movement still holds 53 from the first minute's stir. This reading comes over 60 s
		// later, so it writes 53 and resets to 0. The next stir starts a new minute and writes
		// nothing.
		feed(9.8f);
		feed(15f);
		List<Graph_Bean> g = db.GetGraphValue();
		assertEquals(1, g.size());
		assertEquals(night().getAlarm_Id(), g.get(0).getAlarm_ID());
		assertEquals("53", g.get(0).getAccelerometer_value());
		// Event_Time is the date-time, ending in a space and the 24-hour time.
		assertTrue(g.get(0).getEvent_Time().endsWith(" " + g.get(0).getEvent_Time_24()));
		assertTrue(g.get(0).getEvent_Time_AMPM().matches("\\d\\d:\\d\\d [AP]M"));
	}

	@Test
	public void stirringInWakeupPhaseRingsEarlyAndCancelsAlarms() throws Exception {
		acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(acc);
		open();
		// Drains SleepService's start, so the next start read is AlarmService.
		started();
		// Fires the scheduled service start now instead of waiting for the wake-up phase.
		for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms())
			if (shadowOf(a.operation).isService())
				a.operation.send();
		Intent i = shadowOf(app).getNextStartedService();
		Robolectric.buildService(AlarmService.class, i).create().startCommand(0, 1);
		feed(9.8f);
		// Resting readings score under 50, so nothing rings.
		feed(9.75f);
		ShadowLooper.idleMainLooper();
		assertNull(player());
		// 15 scores 53, which is at least 50, so AlarmService sends the ring broadcast; idling
		// lets the popup start the player.
		feed(15f);
		ShadowLooper.idleMainLooper();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
		// The ring cancels both scheduled alarms and stops AlarmService.
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void ringVibrateSnoozeAndSlideKeepsNight() throws Exception {
		PreferenceConnector.writeString(app, "ALARM_RING", "Ethereal Piano");
		PreferenceConnector.writeInteger(app, "ALARM_VOLUME", 80);
		PreferenceConnector.writeString(app, "VIBRATIONMODE", "As Back");
		PreferenceConnector.writeString(app, "SNOOZE_MODE", "1 Minute");
		open();
		started();
		ringNow();
		MediaPlayer p = player();
		AssetFileDescriptor d = app.getAssets().openFd("sound/Ethereal Piano.m4a");
		// Matches setUp's transform: the tone is the asset's descriptor with its offset and
		// length.
		assertEquals(DataSource.toDataSource(d.getFileDescriptor(), d.getStartOffset(), d.getLength()), shadowOf(p).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(p).getState());
		assertTrue(p.isLooping());
		// With volume 80, the expected gain is 1 − ln 20 / ln 100, about 0.349.
		assertEquals(1 - Math.log(20) / Math.log(100), shadowOf(p).getLeftVolume(), 1e-4);
		AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Ringing raises the music stream to its maximum.
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
		Intent v = shadowOf(app).getNextStartedService();
		assertEquals(VibrateService.class.getName(), v.getComponent().getClassName());
		Robolectric.buildService(VibrateService.class, v).create().startCommand(0, 1);
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		assertEquals(View.VISIBLE, popup.findViewById(R.id.snooze_lout).getVisibility());
		View snooze = popup.findViewById(R.id.snooze_btn);
		// Snooze stops the player, disables its own button and stops VibrateService.
		snooze.performClick();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(p).getState());
		assertFalse(snooze.isEnabled());
		shadowOf(app).getNextStoppedService(); // AlarmService, stopped as the ring began
		assertEquals(VibrateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		TextView left = popup.findViewById(R.id.snoozetime);
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		// Thirty seconds into the one-minute snooze, 29 or 30 seconds remain, depending on when
		// the countdown ticks.
		assertTrue(left.getText().toString(), left.getText().toString().matches("00:00:(29|30)"));
		ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
		assertEquals("00:00:00", left.getText().toString());
		assertTrue(snooze.isEnabled());
		// When the snooze runs out, a new player rings.
		assertNotSame(p, player());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());

		age();
		// Twenty minutes after the set time, a slide to 70 goes past the point where 60 snaps
		// back, and the night ends.
		slide(70);
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player()).getState());
		assertTrue(popup.isFinishing());
		ctl.destroy();
		assertNotNull(night().getAlarm_endtime_date());
		// ALARM_ID goes back to -1; the read's default of 0 makes a missing key fail.
		assertEquals(-1, PreferenceConnector.readLong(app, "ALARM_ID", 0));
	}

	@Test
	public void ringPlaysNothingWithSwitchOffAndVibratesOnlyUnlessNever() {
		PreferenceConnector.writeBoolean(app, "ALARM_ONOFF", false);
		PreferenceConnector.writeString(app, "VIBRATIONMODE", "As Back");
		open();
		ringNow();
		// With ALARM_ONOFF false, no player is made.
		assertNull(player());
		ctl.destroy();
		PreferenceConnector.writeBoolean(app, "ALARM_ONOFF", true);
		PreferenceConnector.writeString(app, "VIBRATIONMODE", "Never");
		PreferenceConnector.writeInteger(app, "ALARM_VOLUME", 100);
		open();
		ringNow();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
		// Volume 100 gives full gain.
		assertEquals(1f, shadowOf(player()).getLeftVolume(), 1e-4);
		assertFalse(started().contains(VibrateService.class.getName()));
	}

	@Test
	public void slideSnapsBackUnder60AndDropsShortNightKeepingMusicVolume() {
		AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		open();
		// A graph row for the night, so the test can check that it is dropped along with the
		// night.
		db.Add_SleepValue(night().getAlarm_Id(), "5", "", "", "");
		slide(60);
		// 60 is not enough: the slider snaps back to 20 and the screen stays open.
		assertEquals(20, ((SeekBar) popup.findViewById(R.id.myseek)).getProgress());
		assertFalse(popup.isFinishing());
		// 61 ends it; the night was never aged, so the night and its rows are deleted.
		slide(61);
		assertTrue(popup.isFinishing());
		assertNull(night());
		assertTrue(db.GetGraphValue().isEmpty());
		ctl.destroy();
		// The user's music volume of 6 is still set after destroy.
		assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void wakeupMoodIsStoredAndShownOnGraphTab() throws Exception {
		PreferenceConnector.writeBoolean(app, "WAKEUP_MOOD", true);
		int[] lout = { R.id.verygood_lout, R.id.bad_lout, R.id.good_lout };
		// Views and stored moods pair by index: very good is 2, bad is 3 and good is 1.
		String[] mood = { "2", "3", "1" };
		for (int k = 0; k < 3; k++) {
			open();
			age();
			slide(70);
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d.isShowing());
			d.findViewById(lout[k]).performClick();
			assertTrue(popup.isFinishing());
			ctl.destroy();
			assertEquals(mood[k], night().getWakeupmood());
		}
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		ShadowLooper.idleMainLooper();
		// Tab 1 shows the last stored night's mood, 1 here, as wokeup_image.
		assertEquals(R.drawable.wokeup_image, shadowOf(a.findViewById(R.id.wakemood).getBackground()).getCreatedFromResId());
	}

	/** Threads running the screen's own code, such as its clock thread. */
	static Set<Thread> popupThreads() {
		Set<Thread> s = new HashSet<>();
		Thread.getAllStackTraces().forEach((t, stack) -> {
			for (StackTraceElement f : stack)
				if (f.getClassName().startsWith(AlarmPopup.class.getName() + "$")) s.add(t);
		});
		return s;
	}

	@Test
	public void greetsGoodAfternoonAtNoonAndStopsItsClockOnDestroy() throws Exception {
		// Taken first so that threads left by earlier tests are not counted.
		Set<Thread> before = popupThreads();
		TimeZone old = TimeZone.getDefault();
		try {
			// A zone where it is now about 12:30, whatever the hour here.
			long utcMinute = System.currentTimeMillis() / 60000 % 1440;
			// An offset of 750 − utcMinute minutes puts local time at 12:30; at 20:00 UTC, minute
			// 1200, the offset is −450 minutes.
			TimeZone.setDefault(new SimpleTimeZone((int) (750 - utcMinute) * 60000, "noon"));
			open();
			TextView t = popup.findViewById(R.id.timestatus);
			// Polls up to 50 times at 100 ms, five seconds in all, for the greeting.
			for (int i = 0; i < 50 && t.getText().length() == 0; i++) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper();
			}
			assertEquals("Good Afternoon", t.getText().toString());
			Set<Thread> clock = popupThreads();
			clock.removeAll(before);
			// At least one new thread must be running the screen's code.
			assertFalse(clock.isEmpty());
			ctl.destroy();
			for (Thread th : clock) {
				// Each thread must end within three seconds of destroy.
				th.join(3000);
				assertFalse(th.isAlive());
			}
		} finally {
			// Restoring the zone keeps later tests on the machine's own time.
			TimeZone.setDefault(old);
		}
	}
}
