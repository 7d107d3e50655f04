package com.evdavan.sleepanalyzer;

import static org.junit.Assert.*;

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
	public void startsWithFourTabs() {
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
	}
}
