/*
 * Robolectric tests of MainActivity's start screen: the rate dialog shown on launch, the dial that
 * sets the alarm time and keeps it in ALARM_PROGRESS, and the ticking second hand. They also cover
 * the AM/PM wheel feeding the time that next passes on, and the sliding promotion panel. start
 * builds and sets up a new activity and keeps its controller in c, so each test destroys one
 * activity before starting the next. Restarting is how the stored dial setting is checked.
 */
package com.evdavan.sleepanalyzer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.evdavan.sleepanalyzer.preference.PreferenceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmFragmentTest {

	/**
	 * Set by each start and used to destroy that activity; a second start overwrites it.
	 */
	private ActivityController<MainActivity> c;

	private MainActivity start() {
		c = Robolectric.buildActivity(MainActivity.class).setup();
		return c.get();
	}

	private static void touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are all 0; the event is handed straight to the
		// view's dispatchTouchEvent.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void rateDialogOpensTheMarketOrIsPutOffForLater() {
		MainActivity a = start();
		// The rate dialog must already be showing after setup, before any user action.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.ratethisapp).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=com.evdavan.sleepanalyzer", i.getDataString());
		assertFalse(d.isShowing());
		c.destroy();

		a = start();
		d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.remindmelater).performClick();
		assertFalse(d.isShowing());
		// Remind me later only closes the dialog and starts nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
		c.destroy();
	}

	@Test
	public void rateWithNoMarketAppShowsAToast() {
		// With activity checking on, starting an intent that no activity resolves throws, as when
		// no market app is installed, so the rate button must fall back to a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		start();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.ratethisapp).performClick();
		// Compared exactly, leading space included.
		assertEquals(" Unable to find market app", ShadowToast.getTextOfLatestToast());
		assertFalse(d.isShowing());
		c.destroy();
	}

	@Test
	public void dragSetsTheTimeKeptForTheNextStart() throws Exception {
		MainActivity a = start();
		View arc = a.findViewById(R.id.seekArc);
		TextView label = a.findViewById(R.id.seekArcProgress);
		float x = arc.getWidth() / 2f, y = arc.getHeight() / 2f;
		// the dial starts at the top and runs clockwise: the bottom is half way
		touch(arc, MotionEvent.ACTION_DOWN, x, arc.getHeight() - 30);
		// The progress label shows only while the dial is touched.
		assertEquals(View.VISIBLE, label.getVisibility());
		touch(arc, MotionEvent.ACTION_UP, x, arc.getHeight() - 30);
		assertEquals(View.INVISIBLE, label.getVisibility());
		assertEquals("6:00", label.getText().toString());
		assertEquals("6:00", ((TextView) a.findViewById(R.id.Alarm_time)).getText().toString());
		// Read with a default of 0, so a value never stored fails the check.
		assertEquals(50, PreferenceConnector.readInteger(a, "ALARM_PROGRESS", 0));

		// the second hand turns once a second
		View hand = a.findViewById(R.id.imgsecond);
		Animation first = null;
		// Polls for at most 80 rounds of 50 ms, about four seconds. It records the hand's first
		// animation, then waits until another animation object replaces it.
		for (int n = 0; n < 80 && (first == null || first == hand.getAnimation()); n++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			if (first == null) first = hand.getAnimation();
		}
		assertTrue(first instanceof RotateAnimation);
		assertTrue(hand.getAnimation() instanceof RotateAnimation);
		assertNotSame(first, hand.getAnimation());
		c.destroy();

		a = start();
		// A fresh activity restores the dial from ALARM_PROGRESS.
		assertEquals("6:00", ((TextView) a.findViewById(R.id.Alarm_time)).getText().toString());
		assertEquals(50, PreferenceConnector.readInteger(a, "ALARM_PROGRESS", 0));
		// the wheel's second row is PM, and "next" sends the time with it
		View wheel = a.findViewById(R.id.city);
		// Three quarters of the height lies in the wheel's lower half, on its second row.
		touch(wheel, MotionEvent.ACTION_DOWN, 5, wheel.getHeight() * 3 / 4f);
		touch(wheel, MotionEvent.ACTION_UP, 5, wheel.getHeight() * 3 / 4f);
		a.findViewById(R.id.next_btn).performClick();
		assertEquals("6:00 PM", shadowOf(a).getNextStartedActivity().getStringExtra("time"));
		c.destroy();
	}

	@Test
	public void promoPanelSlidesDownAndUp() {
		MainActivity a = start();
		View clock = a.findViewById(R.id.clock_lout), promo = a.findViewById(R.id.advertise_lout);
		a.findViewById(R.id.advertise_slidedown_btn).performClick();
		assertEquals(View.INVISIBLE, clock.getVisibility());
		assertEquals(View.VISIBLE, promo.getVisibility());
		a.findViewById(R.id.getitnow_btn).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertTrue(i.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
		a.findViewById(R.id.advertise_slideup_btn).performClick();
		assertEquals(View.INVISIBLE, promo.getVisibility());
		assertEquals(View.INVISIBLE, clock.getVisibility());
		// The clock reappears only after a delay, so one second of looper time is run before
		// checking it.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, clock.getVisibility());
		c.destroy();
	}
}
