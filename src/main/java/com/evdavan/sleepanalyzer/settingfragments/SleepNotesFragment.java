/*
 * Keeps the notes field and the list rows in one order: Load_Notes rebuilds both from
 * getAllSleep_Note_Beans, so a tapped row's position indexes notes directly. Adding goes through
 * the click handler and the title field, while renaming and deleting go through Show_NoteDialog.
 * Every path that changes the table calls Load_Notes afterward. db must be set before any load,
 * which is why onActivityCreated sets it first.
 */
package com.evdavan.sleepanalyzer.settingfragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evdavan.sleepanalyzer.R;
import com.evdavan.sleepanalyzer.bean.Sleep_Note_Bean;
import com.evdavan.sleepanalyzer.container.BaseContainerFragment;
import com.evdavan.sleepanalyzer.db.MySQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the Sleep_Note table that Note_Activity offers after a night: a blank title is not
 * added, and tapping a note opens a dialog to rename or delete it. The list is reloaded after
 * each change.
 */
public class SleepNotesFragment extends Fragment implements View.OnClickListener {
	LinearLayout remember_back_btn;
	ListView notes_list;
	EditText note_title;
	Button add_note_btn;
	MySQLiteHelper db;
	/**
	 * Same order as the adapter's rows; replaced on each Load_Notes.
	 */
	List<Sleep_Note_Bean> notes;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sleepnotes_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		db = new MySQLiteHelper(getActivity());
		remember_back_btn = getActivity().findViewById(R.id.remember_back_btn);
		notes_list = getActivity().findViewById(R.id.notes_list);
		note_title = getActivity().findViewById(R.id.note_title);
		add_note_btn = getActivity().findViewById(R.id.add_note_btn);
		remember_back_btn.setOnClickListener(this);
		add_note_btn.setOnClickListener(this);
		notes_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View root, int position, long arg3) {
				// The bean is read again by id, so the dialog works on the stored row and not on
				// the cached list entry.
				Show_NoteDialog(db.getSleep_Note_Bean(notes.get(position).getId()));
			}
		});
		Load_Notes();
	}

	/**
	 * Titles are copied into a fresh list and a new adapter each time, so rows show bean changes
	 * only after the next load.
	 */
	void Load_Notes() {
		notes = db.getAllSleep_Note_Beans();
		List<String> titles = new ArrayList<>();
		for (Sleep_Note_Bean note : notes) {
			titles.add(note.getTitle());
		}
		notes_list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
	}

	void Show_NoteDialog(final Sleep_Note_Bean note) {
		final EditText title = new EditText(getActivity());
		title.setText(note.getTitle());
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Sleep note");
		builder.setView(title);
		builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A blank or whitespace-only entry saves nothing; the dialog still closes and the
				// old title stays.
				String text = title.getText().toString().trim();
				if (text.length() > 0) {
					note.setTitle(text);
					db.updateSleep_Note_Bean(note);
					Load_Notes();
				}
			}
		});
		// Delete sits on the negative button, so leaving without saving means dismissing the
		// dialog.
		builder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				db.deleteSleep_Note_Bean(note);
				Load_Notes();
			}
		});
		builder.show();
	}

	@Override
	public void onClick(View v) {
		if (v == remember_back_btn) {
			((BaseContainerFragment) getParentFragment()).popFragment();
		} else if (v == add_note_btn) {
			// Trimmed as in the dialog; the field is cleared only when a note was actually added.
			String text = note_title.getText().toString().trim();
			if (text.length() > 0) {
				Sleep_Note_Bean note = new Sleep_Note_Bean();
				note.setTitle(text);
				// The database assigns the id; the reload below picks up the new row with it.
				db.addSleep_Note_Bean(note);
				note_title.setText("");
				Load_Notes();
			}
		}
	}
}
