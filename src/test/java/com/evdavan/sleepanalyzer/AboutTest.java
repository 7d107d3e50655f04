/*
 * Robolectric tests of the About tab, opened as tab 3 through SettingsTest's tab, click and shown
 * helpers. One test walks each help link to its page and back. The other drives the test-sound
 * button, checking the tone, the gain, the music volume raised to maximum and then restored, and
 * the release of players on a second press and on leaving the tab.
 */
package com.evdavan.sleepanalyzer;

import static com.evdavan.sleepanalyzer.SettingsTest.click;
import static com.evdavan.sleepanalyzer.SettingsTest.shown;
import static com.evdavan.sleepanalyzer.SettingsTest.tab;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import androidx.fragment.app.FragmentTabHost;

import com.evdavan.sleepanalyzer.fragment.AboutFragment;
import com.evdavan.sleepanalyzer.settingfragments.How_it_work_More_Fragment;
import com.evdavan.sleepanalyzer.settingfragments.Plcament_More_Fragment;
import com.evdavan.sleepanalyzer.settingfragments.Snooze_More_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void pagesOpenAndGoBack() {
		MainActivity a = tab(3);
		// Links and page classes pair by index: the i-th link must open the i-th page.
		int[] links = {R.id.placement_more, R.id.snooze_more, R.id.how_it_work_more};
		Class<?>[] pages = {Plcament_More_Fragment.class, Snooze_More_Fragment.class, How_it_work_More_Fragment.class};
		for (int i = 0; i < 3; i++) {
			click(a, links[i]);
			assertTrue(pages[i].isInstance(shown(a)));
			click(a, R.id.remember_back_btn);
			// Back must return to About each time, since the next link is clicked from there.
			assertTrue(shown(a) instanceof AboutFragment);
		}
	}

	@Test
	public void testButtonPlaysEtherealPianoLoudThenRestoresTheVolume() throws Exception {
		SettingsTest.tones();
		AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// A user volume below the maximum, so both the raise and the restore show.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		MainActivity a = tab(3);
		click(a, R.id.statttest);
		// Read by reflection from the shown fragment's field mp, so renaming that field breaks the
		// test.
		MediaPlayer mp = ReflectionHelpers.getField(shown(a), "mp");
		assertTrue(mp.isPlaying());
		assertEquals(DataSource.toDataSource("Ethereal Piano.m4a"), shadowOf(mp).getDataSource());
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
		// the player's gain follows ALARM_VOLUME, 50 by default
		assertEquals(1 - Math.log(50) / Math.log(100), shadowOf(mp).getLeftVolume(), 1e-4);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(mp.isPlaying());
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		// a second press stops and releases the first player before starting another, and the
		// user's volume comes back when that one ends
		click(a, R.id.statttest);
		MediaPlayer first = ReflectionHelpers.getField(shown(a), "mp");
		click(a, R.id.statttest);
		// END is the state a MediaPlayer enters on release.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertNotSame(first, mp = ReflectionHelpers.getField(shown(a), "mp"));
		assertTrue(mp.isPlaying());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		// leaving the tab releases the last player
		((FragmentTabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		// Idling runs the pending tab switch, which must tear the fragment down and release its
		// player.
		ShadowLooper.idleMainLooper();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}
	}
