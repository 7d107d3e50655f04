/*
 * Tests the Graph tab of MainActivity against nights written straight into the app's SQLite
 * helper, and holds the static helpers that the other tests import. night and threeNights seed the
 * database, and graphTab opens the activity on tab index 1 and drains the main looper. text and
 * chart read what the screen shows; chart does so by pulling the Y values out of the chart view's
 * dataset. The tests cover reading and paging through nights, the empty state, deletion with its
 * confirmation, the closing of every database cursor, and sharing the screen as a JPEG. The tests
 * that expect no nights rely on each test starting with an empty database.
 */
package com.evdavan.sleepanalyzer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.evdavan.sleepanalyzer.bean.Graph_Bean;
import com.evdavan.sleepanalyzer.db.MySQLiteHelper;
import com.evdavan.sleepanalyzer.preference.PreferenceConnector;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GraphFragmentTest {

	/** Stores a night as AlarmPopup and SleepService do: alarm row, end time and mood, points ("HH:mm", value). */
	static long night(String set, String end, String note, String mood, String... points) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		MySQLiteHelper db = new MySQLiteHelper(c);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm"), h = new SimpleDateFormat("hh:mm a");
		// For an end of "2024-02-05 06:00", e12 becomes "06:00 AM" and e24 becomes "06:00", and
		// the first ten characters give the date "2024-02-05".
		String e12 = h.format(f.parse(end)), e24 = end.substring(11);
		// The set time goes in as the same three forms (12-hour, 24-hour and full text) as the
		// last three arguments.
		long id = db.Add_Alarm(end.substring(0, 10), e12, null, e24, null, end, null, null, note,
				h.format(f.parse(set)), set.substring(11), set);
		// The new id is saved under ALARM_ID before Update_AlarmEndtime runs, and that call is
		// given no row id of its own.
		PreferenceConnector.writeLong(c, "ALARM_ID", id);
		db.Update_AlarmEndtime(e12, e24, end, mood);
		// Points alternate time and value, so ("23:00", "40", "01:00", "80") stores two points. An
		// odd count throws ArrayIndexOutOfBoundsException on its last pair.
		for (int i = 0; i < points.length; i += 2)
			db.Add_SleepValue("" + id, points[i + 1], end, e12, points[i]);
		return id;
	}

	/** Three nights: Feb 5 (7:50), Mar 12 (7:05), Mar 20 (6:40); the last one is stored last. */
	static long[] threeNights() throws Exception {
		// The nights carry two, one and two points, five in all, which the delete test counts down
		// from.
		return new long[] {
				night("2024-02-04 22:10", "2024-02-05 06:00", "Drank Tea, Exercise", "2", "23:00", "40", "01:00", "80"),
				night("2024-03-11 23:00", "2024-03-12 06:05", "Late Meal", "1", "02:00", "55"),
				night("2024-03-19 22:50", "2024-03-20 05:30", "Late Meal, Stressful Day", "3", "00:30", "40", "03:30", "90") };
	}

	static ActivityController<MainActivity> graphTab() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		((FragmentTabHost) c.get().findViewById(android.R.id.tabhost)).setCurrentTab(1);
		ShadowLooper.idleMainLooper();
		return c;
	}

	static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String chart(View container) {
		ViewGroup g = (ViewGroup) container;
		// The chart view is taken to be the container's last child, and its dataset is read from
		// the mDataset field by reflection.
		XYMultipleSeriesDataset d = ReflectionHelpers.getField(g.getChildAt(g.getChildCount() - 1), "mDataset");
		XYSeries s = d.getSeriesAt(0);
		String r = "";
		// Only the first series is read. Each Y is cut to an int and joined by spaces, so points
		// 0, 40 and 90 give "0 40 90".
		for (int i = 0; i < s.getItemCount(); i++)
			r += (int) s.getY(i) + " ";
		return r.trim();
	}

	static void click(MainActivity a, int id) {
		a.findViewById(id).performClick();
		// Idling after the click lets posted work and fragment changes finish before the test
		// reads the screen.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void readsTheLastNightAndMovesBetweenNights() throws Exception {
		threeNights();
		MainActivity a = graphTab().get();
		// In portrait the Graph tab starts no other activity; in landscape the pager is expected
		// instead.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("Wednesday March 20", text(a, R.id.Date));
		assertEquals("10:50 PM - 05:30 AM", text(a, R.id.inbed));
		assertEquals("66%", text(a, R.id.sleepquality));
		// 22:50 to 05:30 crosses midnight and gives 6:40.
		assertEquals("6:40", text(a, R.id.timeinbed));
		assertEquals("Late Meal\nStressful Day", text(a, R.id.sleepnote));
		assertEquals("0 40 90", chart(a.findViewById(R.id.chart_container)));
		assertEquals("3", text(a, R.id.totalnight));
		// 7:50 + 7:05 + 6:40 = 21:35. Spread over three nights, 1295 minutes is 431.67 minutes
		// each, shown as 7:11, so the average drops the remainder.
		assertEquals("21:35 Hours", text(a, R.id.totaltimeinbed));
		assertEquals("7:11 Hours", text(a, R.id.avgtimeinbed));
		// Longest and shortest follow time in bed (Feb 5 at 7:50, Mar 20 at 6:40). Best and worst
		// follow the quality percent (78% and 66%).
		assertEquals("Feb 5, 2024", text(a, R.id.longestnight));
		assertEquals("Mar 20, 2024", text(a, R.id.shortestnight));
		assertEquals("Feb 5, 2024", text(a, R.id.bestnight));
		assertEquals("Mar 20, 2024", text(a, R.id.worstnight));

		// Right on the newest night stays put. Three lefts from Mar 20 reach Mar 12, then Feb 5,
		// then stay on Feb 5, so both ends clamp.
		click(a, R.id.right_arrow);
		assertEquals("Wednesday March 20", text(a, R.id.Date));
		click(a, R.id.left_arrow);
		click(a, R.id.left_arrow);
		click(a, R.id.left_arrow);
		assertEquals("Monday February 5", text(a, R.id.Date));
		assertEquals("10:10 PM - 06:00 AM", text(a, R.id.inbed));
		assertEquals("Drank Tea\nExercise", text(a, R.id.sleepnote));
		assertEquals("0 40 80", chart(a.findViewById(R.id.chart_container)));
		click(a, R.id.right_arrow);
		assertEquals("Tuesday March 12", text(a, R.id.Date));
		assertEquals("70%", text(a, R.id.sleepquality));
		assertEquals("7:05", text(a, R.id.timeinbed));
		assertEquals("0 55", chart(a.findViewById(R.id.chart_container)));

		// a new, longest night; back to the Graph tab from another tab
		night("2024-03-21 21:00", "2024-03-22 07:30", "Exercise", null);
		FragmentTabHost host = a.findViewById(android.R.id.tabhost);
		host.setCurrentTab(0);
		ShadowLooper.idleMainLooper();
		host.setCurrentTab(1);
		ShadowLooper.idleMainLooper();
		assertEquals("Friday March 22", text(a, R.id.Date));
		assertEquals("32:05 Hours", text(a, R.id.totaltimeinbed));
		assertEquals("Mar 22, 2024", text(a, R.id.longestnight));
		assertEquals("Mar 20, 2024", text(a, R.id.shortestnight));
	}

	/** The screen with no nights: the empty view instead of the night, and the icons off. */
	static void assertEmptyScreen(MainActivity a) {
		assertEquals(View.VISIBLE, a.findViewById(R.id.blank_graph_lout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.scrollView1).getVisibility());
		for (int id : new int[] {R.id.share_icon, R.id.calender, R.id.delete})
			assertFalse(a.findViewById(id).isEnabled());
	}

	@Test
	public void withNoNightsShowsTheEmptyViewAndDisablesTheIcons() {
		MainActivity a = graphTab().get();
		assertEmptyScreen(a);
	}

	@Test
	public void deleteAsksThenDropsTheNightAndItsPoints() throws Exception {
		long[] ids = threeNights();
		MainActivity a = graphTab().get();
		// The delete acts on the night shown on opening, Mar 20, which is ids[2].
		click(a, R.id.delete);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure? You want to delete this day?", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		MySQLiteHelper db = new MySQLiteHelper(a);
		// The two remaining rows are expected in stored order, so index 1 holds ids[1].
		assertEquals(2, db.GetAlarm().size());
		assertEquals("" + ids[1], db.GetAlarm().get(1).getAlarm_Id());
		for (Graph_Bean g : db.GetGraphValue())
			assertNotEquals("" + ids[2], g.getAlarm_ID());
		// Of the five stored points, Mar 20's two go with it, leaving 2 + 1 = 3.
		assertEquals(3, db.GetGraphValue().size());
		assertEquals("Tuesday March 12", text(a, R.id.Date));
		assertEquals("2", text(a, R.id.totalnight));
		assertEquals("14:55 Hours", text(a, R.id.totaltimeinbed));
		// 14:55 is 895 minutes, and over two nights that is 447.5, shown as 7:27.
		assertEquals("7:27 Hours", text(a, R.id.avgtimeinbed));
		assertEquals("Mar 12, 2024", text(a, R.id.shortestnight));
		// With Mar 20 gone, Mar 12 (7:05 and 70%) is both the shortest and the worst night.
		assertEquals("Mar 12, 2024", text(a, R.id.worstnight));
		assertTrue(chart(a.findViewById(R.id.chart_container)).endsWith("55"));
	}

	@Test
	public void deleteNoKeepsTheNightAndDeletingTheOnlyNightEmptiesTheScreen() throws Exception {
		night("2024-03-19 22:50", "2024-03-20 05:30", "Exercise", null);
		MainActivity a = graphTab().get();
		click(a, R.id.delete);
		// The negative button must leave the single night in the table.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		MySQLiteHelper db = new MySQLiteHelper(a);
		assertEquals(1, db.GetAlarm().size());
		click(a, R.id.delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, db.GetAlarm().size());
		// Deleting the only night must bring back the same empty screen a start with no nights
		// shows.
		assertEmptyScreen(a);
	}

	@Test
	public void everyReadClosesItsCursor() throws Exception {
		threeNights();
		MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
		List<Cursor> opened = new ArrayList<>();
		// Replacing the database's mCursorFactory sends every query on this helper's connection
		// through the lambda, which records each cursor it builds.
		ReflectionHelpers.setField(db.getWritableDatabase(), "mCursorFactory", (SQLiteDatabase.CursorFactory) (d, driver, table, query) -> {
			Cursor c = new SQLiteCursor(driver, table, query);
			opened.add(c);
			return c;
		});
		db.GetAlarm();
		db.GetGraphValue();
		db.getAllSleep_Note_Beans();
		// Id 2 matches "Drank Tea", the second of the seeded notes.
		assertEquals("Drank Tea", db.getSleep_Note_Bean(2).getTitle());
		// Id 99 has no row and the call throws, yet its cursor still counts among the five and
		// must be closed.
		assertThrows(RuntimeException.class, () -> db.getSleep_Note_Bean(99));
		// Five reads give five cursors: one each for GetAlarm, GetGraphValue and
		// getAllSleep_Note_Beans, and one for each getSleep_Note_Bean call.
		assertEquals(5, opened.size());
		for (Cursor c : opened)
			assertTrue(c.isClosed());
	}

	@Test
	public void shareSavesTheScreenAsJpegAndHandsItToTheChosenApp() throws Exception {
		threeNights();
		// Each row pairs a package with the share dialog button meant for it.
		String[][] apps = {{"com.facebook.katana", "" + R.id.fb}, {"com.twitter.android", "" + R.id.twitter},
				{"com.android.email", "" + R.id.mail}};
		for (String[] p : apps) {
			ResolveInfo r = new ResolveInfo();
			r.activityInfo = new android.content.pm.ActivityInfo();
			r.activityInfo.packageName = p[0];
			r.activityInfo.name = p[0] + ".Share";
			// Registering a resolver for ACTION_SEND with type image/jpeg makes the package
			// manager report each package as a share target.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), r);
		}
		MainActivity a = graphTab().get();
		for (String[] p : apps) {
			click(a, R.id.share_icon);
			Dialog d = ShadowDialog.getLatestDialog();
			d.findViewById(Integer.parseInt(p[1])).performClick();
			// The dialog must close on the tap. The send is wrapped in a chooser whose inner
			// intent is pinned to the tapped package.
			assertFalse(d.isShowing());
			Intent chooser = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(p[0], send.getPackage());
			File jpeg = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
			assertEquals(new File(Environment.getExternalStorageDirectory(), "SleepCycle"), jpeg.getParentFile());
			FileInputStream in = new FileInputStream(jpeg);
			// 0xFF 0xD8 is the JPEG start-of-image marker, so the saved file is checked by its
			// first two bytes.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
			in.close();
		}
	}
}
