/*
 * Robolectric tests of the sleep notes screen, reached through the third tab, comparing the titles
 * a ListView shows with those in the database against the five seeded notes. listed and stored
 * flatten both sides into one comma-terminated string. edit drives a note's dialog: it taps a row,
 * fills the latest AlertDialog's EditText and presses a button. The last test checks that deleting
 * every night needs a confirmed dialog and leaves the notes in place.
 */
package com.evdavan.sleepanalyzer;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.evdavan.sleepanalyzer.SettingsTest.click;
import static com.evdavan.sleepanalyzer.SettingsTest.tab;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.evdavan.sleepanalyzer.bean.Sleep_Note_Bean;
import com.evdavan.sleepanalyzer.db.MySQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SleepNotesTest {
	MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
	/**
	 * Titles in list order, each followed by a comma, so an empty list would give the empty
	 * string.
	 */
	static final String SEEDED = "Drank Coffee,Drank Tea,Late Meal,Stressful Day,Exercise,";

	String stored() {
		String s = "";
		for (Sleep_Note_Bean n : db.getAllSleep_Note_Beans()) s += n.getTitle() + ",";
		return s;
	}

	static String listed(ListView lv) {
		String s = "";
		for (int i = 0; i < lv.getCount(); i++) {
			// The row's notename view is read where there is one; otherwise the row itself is
			// taken as the TextView, so lists with bare text rows can be read too.
			TextView v = (TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.notename);
			s += (v != null ? v : (TextView) lv.getAdapter().getView(i, null, lv)).getText() + ",";
		}
		return s;
	}

	/** Taps note i, types t into its dialog and presses the given button. */
	static void edit(ListView lv, int i, String t, int button) {
		lv.performItemClick(null, i, 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText e = (EditText) shadowOf(d).getView();
		if (t != null) e.setText(t);
		d.getButton(button).performClick();
		// Runs the work the button posted before the caller checks the list or the database.
		ShadowLooper.idleMainLooper();
	}

	static MainActivity notesPage() {
		MainActivity a = tab(2);
		click(a, R.id.sleepnotes_rlout);
		return a;
	}

	static void add(MainActivity a, String t) {
		((EditText) a.findViewById(R.id.note_title)).setText(t);
		click(a, R.id.add_note_btn);
	}

	@Test
	public void notesAreAddedEditedDeletedAndOfferedAtBedtime() {
		MainActivity a = notesPage();
		ListView lv = a.findViewById(R.id.notes_list);
		assertEquals(SEEDED, listed(lv));
		// The padded title must come back trimmed and appended last, and the input must be
		// cleared.
		add(a, " Late Shift ");
		assertEquals("", ((EditText) a.findViewById(R.id.note_title)).getText().toString());
		// Row 1 is Drank Tea, renamed in place; the negative button on row 0 deletes Drank Coffee,
		// so the list then starts with Green Tea.
		edit(lv, 1, "Green Tea", BUTTON_POSITIVE);
		edit(lv, 0, null, BUTTON_NEGATIVE);
		String now = "Green Tea,Late Meal,Stressful Day,Exercise,Late Shift,";
		assertEquals(now, listed(lv));
		assertEquals(now, stored());
		// the Alarm tab's next button opens the notes offered for the night
		((FragmentTabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		ShadowLooper.idleMainLooper();
		click(a, R.id.next_btn);
		// The intent the next button started is replayed into a Note_Activity, whose lview1 must
		// offer the same notes.
		Note_Activity n = Robolectric.buildActivity(Note_Activity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals(now, listed(n.findViewById(R.id.lview1)));
	}

	@Test
	public void blankTitlesAreNeitherAddedNorSaved() {
		MainActivity a = notesPage();
		ListView lv = a.findViewById(R.id.notes_list);
		add(a, "   ");
		// Row 2 is Late Meal; saving a blank edit must leave it unchanged.
		edit(lv, 2, " ", BUTTON_POSITIVE);
		assertEquals(SEEDED, listed(lv));
		assertEquals(SEEDED, stored());
	}

	@Test
	public void advancedDeletesEveryNightButKeepsTheNotes() {
		for (int i = 0; i < 2; i++) {
			// Each alarm's returned id links one sleep value, giving two nights in both tables.
			long id = db.Add_Alarm("1/2/2024", "11:00 PM", "6:00 AM", "23:00", "06:00",
					"", "", "Good", "Drank Tea", "6:00 AM", "06:00", "");
			db.Add_SleepValue(String.valueOf(id), "1.5", "1/2/2024", "11:30 PM", "23:30");
		}
		MainActivity a = tab(2);
		click(a, R.id.advanced_rlout);
		// The negative press must cancel, so both counts still read 2 on the second pass; only the
		// positive press empties the tables.
		for (int b : new int[] {BUTTON_NEGATIVE, BUTTON_POSITIVE}) {
			assertEquals(2, db.GetAlarm().size());
			assertEquals(2, db.GetGraphValue().size());
			click(a, R.id.delete_all_btn);
			ShadowAlertDialog.getLatestAlertDialog().getButton(b).performClick();
			ShadowLooper.idleMainLooper();
		}
		assertEquals(0, db.GetAlarm().size());
		assertEquals(0, db.GetGraphValue().size());
		// The notes table must be untouched by deleting every night.
		assertEquals(SEEDED, stored());
	}
}
