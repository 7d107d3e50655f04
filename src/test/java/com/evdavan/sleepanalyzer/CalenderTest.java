/*
 * Drives the Graph tab's calendar icon end to end under Robolectric. Three nights are stored, the
 * calendar list is opened from the intent MainActivity starts, and tapping a row must finish the
 * list and leave the Graph tab on that night once MainActivity resumes. The helpers and the fixed
 * nights come from GraphFragmentTest, so every expected text follows from those three nights. The
 * test then deletes every night and checks that the empty view survives a pause and resume.
 */
package com.evdavan.sleepanalyzer;

import static com.evdavan.sleepanalyzer.GraphFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CalenderTest {

	@Test
	public void listsNightsNewestFirstAndTheTappedNightIsShown() throws Exception {
		threeNights();
		ActivityController<MainActivity> c = graphTab();
		MainActivity a = c.get();
		click(a, R.id.calender);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Calender_Act.class.getName(), i.getComponent().getClassName());
		// MainActivity is paused while the list is in front and resumed only after the list
		// finishes, the order a real return would follow.
		c.pause();
		Calender_Act cal = Robolectric.buildActivity(Calender_Act.class, i).setup().get();
		ShadowLooper.idleMainLooper();
		ListView lv = cal.findViewById(R.id.lview1);
		// Rows run newest first, and a month header shows only on a month's first row. Row 1
		// shares March with row 0, so its month part is the empty string and the joined text
		// starts with a space.
		String[] want = {"MAR 2024 Wednesday 20 66%", " Tuesday 12 70%", "FEB 2024 Monday 5 78%"};
		for (int p = 0; p < 3; p++) {
			View row = lv.getChildAt(p);
			View header = row.findViewById(R.id.header_lout);
			String month = header.getVisibility() == View.VISIBLE
					? ((TextView) row.findViewById(R.id.monthname)).getText().toString() : "";
			assertEquals(want[p], month + " " + ((TextView) row.findViewById(R.id.date)).getText() + " "
					+ ((TextView) row.findViewById(R.id.percentag)).getText());
		}
		// Row 2 is February 5, the oldest night. The Graph tab should then show its date, its note
		// split onto lines, and a chart ending in that night's stored points 40 and 80.
		lv.getChildAt(2).findViewById(R.id.selection_lout).performClick();
		assertTrue(cal.isFinishing());
		c.resume();
		ShadowLooper.idleMainLooper();
		assertEquals("Monday February 5", text(a, R.id.Date));
		assertEquals("Drank Tea\nExercise", text(a, R.id.sleepnote));
		assertTrue(chart(a.findViewById(R.id.chart_container)).endsWith("40 80"));

		// every night deleted, then the app left and opened again
		for (int n = 0; n < 3; n++) {
			click(a, R.id.delete);
			// Each confirmation deletes the night on screen, so three rounds clear all three
			// nights.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		}
		c.pause().resume();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, a.findViewById(R.id.blank_graph_lout).getVisibility());
	}
}
