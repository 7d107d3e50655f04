/*
 * Checks MainActivity's tab host and its back handling. Each of the four tabs, tagged tab_1 to
 * tab_4, must hold its expected view, and the tab indicator must change colour with selection. The
 * mInterstitial field must be set. Back inside the settings tab must close the opened page before
 * it finishes the activity.
 */
package com.evdavan.sleepanalyzer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithFourTabsAndBackPopsTheTabFirst() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		FragmentTabHost host = a.findViewById(android.R.id.tabhost);
		int[] views = {R.id.seekArc, R.id.chart_container, R.id.alarm_switch, R.id.placement_more};
		for (int i = 0; i < 4; i++) {
			host.setCurrentTab(i);
			ShadowLooper.idleMainLooper();
			assertEquals("tab_" + (i + 1), host.getCurrentTabTag());
			assertNotNull(a.findViewById(views[i]));
		}
		// the selected tab's indicator shows another colour
		View tab = shadowOf(shadowOf(host).getSpecByTag("tab_1")).getIndicatorAsView();
		tab.setSelected(true);
		// getCurrent() picks the drawable for the view's present state, so toggling selection must
		// switch to a different colour.
		int on = ((ColorDrawable) tab.getBackground().getCurrent()).getColor();
		tab.setSelected(false);
		assertNotEquals(on, ((ColorDrawable) tab.getBackground().getCurrent()).getColor());
		// the ad stand-in was initialized and asked for an interstitial, which shows nothing
		java.lang.reflect.Field f = MainActivity.class.getDeclaredField("mInterstitial");
		f.setAccessible(true);
		assertNotNull(f.get(a));
		assertNull(shadowOf(a).getNextStartedActivity());

		host.setCurrentTab(2);
		ShadowLooper.idleMainLooper();
		// The snooze_rlout row opens a list page inside the settings tab.
		a.findViewById(R.id.snooze_rlout).performClick();
		assertNotNull(a.findViewById(R.id.list));
		// The first Back pops that inner page without finishing: the list is gone and the settings
		// row is back. Only the second Back finishes MainActivity.
		a.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertNull(a.findViewById(R.id.list));
		assertNotNull(a.findViewById(R.id.snooze_rlout));
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
		c.destroy();
	}
}
