/*
 * Covers the settings tab, index 2 of MainActivity: its summary texts, the alarm switch, the
 * volume arc, and the pages for tone, vibration, snooze, wake-up phase and wake-up mood. Each page
 * must save its choice through PreferenceConnector and show it again on return. Choices are
 * checked both in the preferences and on screen. The helpers find the page shown inside the tab,
 * map tone players to their asset names, and tap and read the choice lists.
 */
package com.evdavan.sleepanalyzer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.evdavan.sleepanalyzer.preference.PreferenceConnector;
import com.evdavan.sleepanalyzer.service.VibrateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The application context is used to read and write preferences directly.
	 */
	Context c = RuntimeEnvironment.getApplication();

	static MainActivity tab(int i) {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(i);
		ShadowLooper.idleMainLooper();
		return a;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The screen shown in the current tab. */
	static Fragment shown(MainActivity a) {
		// The tab's fragment is found by the current tab tag. The page inside it lives in that
		// fragment's child manager under container_framelayout.
		String tag = ((FragmentTabHost) a.findViewById(android.R.id.tabhost)).getCurrentTabTag();
		return a.getSupportFragmentManager().findFragmentByTag(tag).getChildFragmentManager()
				.findFragmentById(R.id.container_framelayout);
	}

	/** Each tone plays for a second; a player's data source is named by its asset file. */
	static void tones() throws IOException {
		Context c = RuntimeEnvironment.getApplication();
		Map<Long, String> at = new HashMap<>();
		// Each sound asset is opened once to learn its start offset, which then serves as the key
		// naming it.
		for (String f : c.getAssets().list("sound"))
			try (AssetFileDescriptor afd = c.getAssets().openFd("sound/" + f)) {
				at.put(afd.getStartOffset(), f);
			}
		// When MediaPlayer is given an asset descriptor, the transform turns its offset into the
		// file name, so a player's source can be compared with "Ethereal Piano.m4a".
		DataSource.setFileDescriptorTransform((fd, off) -> at.get(off));
		// Every source is given a 1000 ms duration, the one-second length that the vibration test
		// waits past.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Taps row i of the shown list (none when -1) and gives the names of its checked rows. */
	static String pick(Activity a, int i) {
		// Settings pages use either R.id.list or R.id.id_listview, and whichever is present is
		// read.
		ListView lv = a.findViewById(a.findViewById(R.id.list) != null ? R.id.list : R.id.id_listview);
		// Rows are built fresh from the adapter rather than taken from laid-out children, so no
		// layout pass is needed. Checked names are joined with no separator, so a single checked
		// row gives just its name.
		if (i >= 0) lv.getAdapter().getView(i, null, lv).findViewById(R.id.selection_lout).performClick();
		String s = "";
		for (int j = 0; j < lv.getCount(); j++) {
			View v = lv.getAdapter().getView(j, null, lv);
			if (((CheckBox) v.findViewById(R.id.checkBox1)).isChecked())
				s += ((TextView) v.findViewById(R.id.notename)).getText();
		}
		return s;
	}

	@Test
	public void summaryShowsSavedChoicesAndSwitchIsKept() {
		// Preferences are written before the tab is built, so the summary should show them as it
		// is created.
		PreferenceConnector.writeString(c, "ALARM_RING", "Ethereal Piano");
		PreferenceConnector.writeString(c, "VIBRATIONMODE", "As Back");
		PreferenceConnector.writeString(c, "SNOOZE_MODE", "9 Minute");
		PreferenceConnector.writeString(c, "WAKEUPFACE_MODE", "Off");
		PreferenceConnector.writeBoolean(c, "WAKEUP_MOOD", true);
		MainActivity a = tab(2);
		assertEquals("Ethereal Piano As Back 9 Minute Off On", text(a, R.id.sound_textView1) + " "
				+ text(a, R.id.vibration_textView1) + " " + text(a, R.id.snooze_textView1) + " "
				+ text(a, R.id.wakeupphase_textView1) + " " + text(a, R.id.wakeupmood_textView1));
		ToggleButton sw = a.findViewById(R.id.alarm_switch);
		assertTrue(sw.isChecked());
		sw.performClick();
		// Tapping the switch stores ALARM_ONOFF as false, and a new MainActivity must then show
		// the switch off.
		assertFalse(PreferenceConnector.readBoolean(c, "ALARM_ONOFF", true));
		assertFalse(((ToggleButton) tab(2).findViewById(R.id.alarm_switch)).isChecked());
	}

	@Test
	public void volumeArcSetsAlarmVolume() {
		MainActivity a = tab(2);
		click(a, R.id.volume_rlout);
		// 50 is the volume shown with nothing saved.
		assertEquals("50", text(a, R.id.seekArcProgress1));
		View arc = a.findViewById(R.id.seekArc1);
		// left of the centre is 60 degrees into the arc's 300-degree sweep
		long t = SystemClock.uptimeMillis();
		for (int e : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			arc.dispatchTouchEvent(MotionEvent.obtain(t, t, e, 0, arc.getHeight() / 2f, 0));
		// 60 of 300 degrees is a fifth of the sweep, so volume 20 is saved and shown in a toast.
		assertEquals(20, PreferenceConnector.readInteger(c, "ALARM_VOLUME", 0));
		assertEquals("20", ShadowToast.getTextOfLatestToast());
		click(a, R.id.remember_back_btn);
		click(a, R.id.volume_rlout);
		// Reopening the page must show the saved 20, not the default.
		assertEquals("20", text(a, R.id.seekArcProgress1));
	}

	@Test
	public void soundRowKeepsAndPreviewsTone() throws Exception {
		tones();
		MainActivity a = tab(2);
		assertEquals("Air Raid", text(a, R.id.sound_textView1));
		click(a, R.id.sound_rlout);
		// There are two tone assets, and Air Raid is checked by default.
		assertEquals(2, ((ListView) a.findViewById(R.id.list)).getCount());
		assertEquals("Air Raid", pick(a, -1));
		assertEquals("Ethereal Piano", pick(a, 1));
		assertEquals("Ethereal Piano", PreferenceConnector.readString(c, "ALARM_RING", ""));
		// mp is read by reflection from the page currently shown in the tab.
		MediaPlayer mp = ReflectionHelpers.getField(shown(a), "mp");
		assertTrue(mp.isPlaying());
		assertEquals(DataSource.toDataSource("Ethereal Piano.m4a"), shadowOf(mp).getDataSource());
		// the preview's gain follows ALARM_VOLUME, 50 by default
		assertEquals(1 - Math.log(50) / Math.log(100), shadowOf(mp).getLeftVolume(), 1e-4);
		assertEquals("Air Raid", pick(a, 0));
		// Picking another tone moves the old player to END and puts a new one in mp, and leaving
		// the page ends that one too.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		mp = ReflectionHelpers.getField(shown(a), "mp");
		click(a, R.id.remember_back_btn);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		assertEquals("Air Raid", text(a, R.id.sound_textView1));
	}

	@Test
	public void vibrationSnoozeAndWakeupPhaseRowsKeepTheTappedChoice() {
		MainActivity a = tab(2);
		// Each row lists the settings row to open, its summary text view and the list index to
		// tap.
		int[][] rows = {{R.id.vibration_rlout, R.id.vibration_textView1, 0},
				{R.id.snooze_rlout, R.id.snooze_textView1, 5}, {R.id.wakeupphase_rlout, R.id.wakeupphase_textView1, 0}};
		// From the defaults Never, Off and 30 Minute, tapping indexes 0, 5 and 0 gives As Back, 5
		// Minute and Off.
		String[] was = {"Never", "Off", "30 Minute"}, now = {"As Back", "5 Minute", "Off"};
		String[] keys = {"VIBRATIONMODE", "SNOOZE_MODE", "WAKEUPFACE_MODE"};
		for (int i = 0; i < 3; i++) {
			assertEquals(was[i], text(a, rows[i][1]));
			click(a, rows[i][0]);
			assertEquals(was[i], pick(a, -1));
			assertEquals(now[i], pick(a, rows[i][2]));
			assertEquals(now[i], PreferenceConnector.readString(c, keys[i], ""));
			// The wake-up phase page closes with back_btn, and the other two close with
			// remember_back_btn.
			click(a, i == 2 ? R.id.back_btn : R.id.remember_back_btn);
			assertEquals(now[i], text(a, rows[i][1]));
			click(a, rows[i][0]);
			assertEquals(now[i], pick(a, -1));
			// After reopening a page to check it, Back closes it so the next row starts from the
			// settings list.
			a.onBackPressed();
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void wakeupMoodRowKeepsTheSwitch() {
		MainActivity a = tab(2);
		assertEquals("Off", text(a, R.id.wakeupmood_textView1));
		click(a, R.id.wakeupmood_rlout);
		// WAKEUP_MOOD starts off, so the first tap on mood_switch turns it on and the later tap
		// turns it off.
		click(a, R.id.mood_switch);
		assertTrue(PreferenceConnector.readBoolean(c, "WAKEUP_MOOD", false));
		click(a, R.id.remember_back_btn);
		assertEquals("On", text(a, R.id.wakeupmood_textView1));
		// the list's own switch still answers after the mood page
		click(a, R.id.alarm_switch);
		assertFalse(PreferenceConnector.readBoolean(c, "ALARM_ONOFF", true));
		click(a, R.id.wakeupmood_rlout);
		click(a, R.id.mood_switch);
		assertFalse(PreferenceConnector.readBoolean(c, "WAKEUP_MOOD", true));
	}

	@Test
	public void previewVibratesUntilTheToneEndsUnlessNever() throws Exception {
		tones();
		MainActivity a = tab(2);
		click(a, R.id.sound_rlout);
		pick(a, 1);
		// With VIBRATIONMODE at its default "Never", previewing a tone starts no service.
		assertNull(shadowOf(a).getNextStartedService());
		PreferenceConnector.writeString(c, "VIBRATIONMODE", "As Back");
		pick(a, 1);
		Intent v = shadowOf(a).getNextStartedService();
		assertEquals(VibrateService.class.getName(), v.getComponent().getClassName());
		assertNull(shadowOf(a).getNextStoppedService());
		// Two seconds outlast the one-second tone set up by tones(), and by then VibrateService
		// must have been stopped.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(v.getComponent(), shadowOf(a).getNextStoppedService().getComponent());
	}
}
