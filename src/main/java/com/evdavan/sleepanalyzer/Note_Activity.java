/*
 * Lets the user pick sleep notes and passes the chosen titles, with a time string, to AlarmPopup.
 * Titles read from MySQLiteHelper fill Notes_list, and events holds one unselected Note_info per
 * title; index i in both refers to the same note. Tapping a row toggles its selection, and OK
 * swaps the note panel for the remember panel, whose back button swaps back and whose OK collects
 * the selected names in list order and starts AlarmPopup. The "time" extra from the launching
 * intent is forwarded unchanged.
 */
package com.evdavan.sleepanalyzer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.sleepanalyzer.bean.Sleep_Note_Bean;
import com.evdavan.sleepanalyzer.db.MySQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class Note_Activity extends Activity implements View.OnClickListener {
	LinearLayout back_btn, remember_back_btn;
	Button OK, Remember_ok;
	ProgressBar progress;
	private Activity context;
	private LayoutInflater inflater;
	private ListView lv;
	RelativeLayout Note_Lout;
	LinearLayout Remember_Lout;
	List<Note_info> events;
	List<Sleep_Note_Bean> rowItems;
	MySQLiteHelper db;
	ArrayList<String> Notes_list;
	String Time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.note_activity);

		Notes_list = new ArrayList<String>();
		db=new MySQLiteHelper(context);
		events = new ArrayList<Note_info>();
		String title;
		rowItems = db.getAllSleep_Note_Beans();
		for (int i = 0; i < rowItems.size(); i++) {
			title = rowItems.get(i).getTitle();
			Notes_list.add(title);
		}
		// getExtras returns null when the intent has no extras, so the launching intent must carry
		// a bundle; "time" is read from it here and forwarded later.
		Bundle bundle = getIntent().getExtras();
		Time = bundle.getString("time");

		progress = findViewById(R.id.progress);
		inflater = LayoutInflater.from(this);
		back_btn = findViewById(R.id.back_btn);
		lv = findViewById(R.id.lview1);
		Note_Lout = findViewById(R.id.note_lout);
		Remember_Lout = findViewById(R.id.remember_lout);
		remember_back_btn = findViewById(R.id.remember_back_btn);
		OK = findViewById(R.id.OK);
		Remember_ok = findViewById(R.id.remember_ok);

		back_btn.setOnClickListener(this);
		OK.setOnClickListener(this);
		remember_back_btn.setOnClickListener(this);
		Remember_ok.setOnClickListener(this);

		for (int i = 0; i < Notes_list.size(); i++) {
			events.add(new Note_info(Notes_list.get(i), false));

		}
		lv.setAdapter(new ArrayAdapter<Note_info>(context, 0, events) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {

				// Rows are inflated fresh on each call and the checkbox is set from events below,
				// so a redraw after notifyDataSetChanged shows the current selections.
				View rowView = inflater.inflate(R.layout.note_row, null);

				final Note_info info = getItem(position);
				ViewHolder viewHolder = new ViewHolder();

				viewHolder.Notename = rowView.findViewById(R.id.notename);
				viewHolder.Selection_lout = rowView.findViewById(R.id.selection_lout);
				viewHolder.checkbox = rowView.findViewById(R.id.checkBox1);
				// Disabled so taps cannot change the box directly; only the row click below
				// changes a selection, through events.
				viewHolder.checkbox.setEnabled(false);

				viewHolder.Notename.setText(info.Note_Name);
				rowView.setTag(viewHolder);

				viewHolder.Selection_lout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The loop replaces every entry with a new Note_info built from
						// Notes_list.get(i): the tapped position gets the flipped flag, the others
						// keep theirs. With [A off, B on] and A tapped, events becomes [A on, B
						// on]. ArrayAdapter reads the events list itself, so getItem(i) sees the
						// same entries being replaced.
						boolean selectionflag = info.isNoteselection();

						// Rebuild the list, toggling the clicked note
						for (int i = 0; i < events.size(); i++) {
							if (i == position) {
								events.remove(i);
								if (selectionflag == true) {
									events.add(i, new Note_info(Notes_list.get(i), false));
								} else {
									events.add(i, new Note_info(Notes_list.get(i), true));
								}
							} else {
								Note_info info = getItem(i);
								events.remove(i);
								events.add(i, new Note_info(Notes_list.get(i), info.isNoteselection()));
							}
						}
						// Redraws the rows, and getView sets each checkbox from the rebuilt
						// entries.
						notifyDataSetChanged();

					}
				});

				Note_info data = events.get(position);
				viewHolder.checkbox.setChecked(data.isNoteselection());
				viewHolder.checkbox.setTag(data);

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					}
				});

				return rowView;
			}
		});

	}

	ArrayList<String> Alarm_note;

	@Override
	public void onClick(View v) {
		if (v == back_btn) {
			finish();
		} else if (v == OK) {

			Note_Lout.setVisibility(View.GONE);
			Remember_Lout.setVisibility(View.VISIBLE);

		} else if (v == remember_back_btn) {
			Note_Lout.setVisibility(View.VISIBLE);
			Remember_Lout.setVisibility(View.GONE);
		} else if (v == Remember_ok) {
			// Rebuilt on every tap, in events order; with nothing selected an empty list is still
			// sent.
			Alarm_note = new ArrayList<String>();
			for (int i = 0; i < events.size(); i++) {
				Note_info info = events.get(i);

				boolean selectionflag = info.isNoteselection();
				if (selectionflag) {
					Alarm_note.add(info.Note_Name);
				}
			}

			Intent intent = new Intent(this, AlarmPopup.class);
			intent.putExtra("notelist", Alarm_note);
			intent.putExtra("time", Time);
			// finish is requested before startActivity, which still launches AlarmPopup; this
			// screen is removed, so going back from AlarmPopup does not return here.
			finish();

			startActivity(intent);
			Log.e(">>>>>>", ">>>>" + Alarm_note);

		}

	}

	static class ViewHolder {

		CheckBox checkbox;
		TextView Notename;
		LinearLayout Selection_lout;

	}

	/**
	 * Non-static, so each instance holds a reference to the activity. isNoteselection and
	 * setNoteselection read and write Noteselection.
	 */
	public class Note_info {

		String Note_Name;
		boolean Noteselection;

		public boolean isNoteselection() {
			return Noteselection;
		}

		public void setNoteselection(boolean noteselection) {
			this.Noteselection = noteselection;
		}

		public Note_info(String text, boolean selection) {

			Note_Name = text;
			Noteselection = selection;

		}

	}
}
