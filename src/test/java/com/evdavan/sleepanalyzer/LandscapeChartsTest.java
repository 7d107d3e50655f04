/*
 * Runs the Graph tab with the landscape qualifier. There MainActivity starts
 * ViewPagerStyle2Activity instead of showing a night, and the test checks each of the pager's five
 * chart pages. pages opens the pager from the intent MainActivity started and collects the page
 * views. The tests then read each page's chart with GraphFragmentTest's chart helper, or check the
 * empty view.
 */
package com.evdavan.sleepanalyzer;

import static com.evdavan.sleepanalyzer.GraphFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.evdavan.sleepanalyzer.viewpager.ViewPagerStyle2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LandscapeChartsTest {

	/** The Graph tab in landscape opens the pager; returns the root views of its five pages. */
	static View[] pages() {
		MainActivity a = graphTab().get();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ViewPagerStyle2Activity.class.getName(), i.getComponent().getClassName());
		FragmentActivity v = Robolectric.buildActivity(ViewPagerStyle2Activity.class, i).setup().get();
		ViewPager pager = v.findViewById(R.id.pager);
		View[] r = new View[5];
		for (int p = 0; p < 5; p++) {
			// Each page is made current before its fragment is looked up. The tag follows the
			// "android:switcher:<pager id>:<position>" form that FragmentPagerAdapter gives its
			// pages.
			pager.setCurrentItem(p);
			ShadowLooper.idleMainLooper();
			r[p] = v.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + p).getView();
		}
		assertEquals(5, pager.getAdapter().getCount());
		return r;
	}

	@Test
	public void graphTabInLandscapeOpensFivePagesChartingTheNights() throws Exception {
		threeNights();
		// Most pages chart 66, 70 and 78, the quality percents of Mar 20, Mar 12 and Feb 5. The
		// page at index 3 charts different values.
		String[] want = {"0 66 70 78", "0 66 70 78", "0 66 70 78", "0 108 110 101", "0 66 70 78"};
		View[] p = pages();
		for (int k = 0; k < 5; k++)
			assertEquals(want[k], chart(p[k].findViewById(R.id.chart_container)));
	}

	@Test
	public void withNoNightsEveryPageShowsTheEmptyView() {
		for (View page : pages()) {
			assertEquals(View.VISIBLE, page.findViewById(R.id.blank_graph_lout_o).getVisibility());
			assertEquals(View.GONE, page.findViewById(R.id.chart_container).getVisibility());
		}
	}
}
