/*
 * Tests the note picker reached from MainActivity's next button. Five seeded notes are listed, and
 * taps toggle their check boxes. OK flips to a second page that a back button can undo, and
 * confirming there finishes the picker and starts AlarmPopup with the ticked notes and a time.
 * open builds MainActivity only to capture the intent, then destroys it and builds Note_Activity
 * from that intent. row idles the looper first so the list has laid out its children before one is
 * taken.
 */
package com.evdavan.sleepanalyzer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {

	private Note_Activity open() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().findViewById(R.id.next_btn).performClick();
		Intent n = shadowOf(c.get()).getNextStartedActivity();
		c.destroy();
		assertEquals(Note_Activity.class.getName(), n.getComponent().getClassName());
		return Robolectric.buildActivity(Note_Activity.class, n).setup().get();
	}

	private static View row(Note_Activity a, int i) {
		ShadowLooper.idleMainLooper();
		return ((ListView) a.findViewById(R.id.lview1)).getChildAt(i);
	}

	private static void tick(Note_Activity a, int i) {
		row(a, i).findViewById(R.id.selection_lout).performClick();
	}

	private static Intent ok(Note_Activity a) {
		a.findViewById(R.id.OK).performClick();
		// This second confirmation is what must finish the picker and start AlarmPopup.
		a.findViewById(R.id.remember_ok).performClick();
		assertTrue(a.isFinishing());
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(AlarmPopup.class.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void tickedNotesAndTimeReachAlarmPopup() {
		Note_Activity a = open();
		String[] seeded = {"Drank Coffee", "Drank Tea", "Late Meal", "Stressful Day", "Exercise"};
		assertEquals(5, ((ListView) a.findViewById(R.id.lview1)).getCount());
		for (int i = 0; i < 5; i++)
			assertEquals(seeded[i], ((TextView) row(a, i).findViewById(R.id.notename)).getText().toString());
		tick(a, 1);
		tick(a, 4);
		// Row 0 is tapped twice, which toggles it back off, so only rows 1 and 4 end up ticked.
		tick(a, 0);
		tick(a, 0);
		boolean[] ticked = {false, true, false, false, true};
		for (int i = 0; i < 5; i++)
			assertEquals(ticked[i], ((CheckBox) row(a, i).findViewById(R.id.checkBox1)).isChecked());

		// OK hides the note page and shows the remember page, and that page's back button reverses
		// the swap.
		View notes = a.findViewById(R.id.note_lout), remember = a.findViewById(R.id.remember_lout);
		a.findViewById(R.id.OK).performClick();
		assertEquals(View.GONE, notes.getVisibility());
		assertEquals(View.VISIBLE, remember.getVisibility());
		a.findViewById(R.id.remember_back_btn).performClick();
		assertEquals(View.VISIBLE, notes.getVisibility());
		assertEquals(View.GONE, remember.getVisibility());

		Intent i = ok(a);
		// The notes arrive in list order, Drank Tea then Exercise. The time extra reads "0:00 AM"
		// with no time set in the test.
		assertEquals(Arrays.asList("Drank Tea", "Exercise"), i.getStringArrayListExtra("notelist"));
		assertEquals("0:00 AM", i.getStringExtra("time"));
	}

	@Test
	public void backLeavesWithoutStartingAlarmPopup() {
		Note_Activity a = open();
		a.findViewById(R.id.back_btn).performClick();
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
