/*
 * Inflates the advanced settings page and, once the activity exists, routes clicks on its back and
 * delete views to one handler. Back pops the page from the parent container, and delete opens a
 * Yes/No dialog whose Yes runs delete_Alldatabase on a new MySQLiteHelper.
 */
package com.evdavan.sleepanalyzer.settingfragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.evdavan.sleepanalyzer.R;
import com.evdavan.sleepanalyzer.container.BaseContainerFragment;
import com.evdavan.sleepanalyzer.db.MySQLiteHelper;

/**
 * Advanced settings: deletes every recorded night after a confirm. The sleep notes are kept.
 */
public class Advanced_Fragment extends Fragment implements View.OnClickListener {
	LinearLayout remember_back_btn;
	Button delete_all_btn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.advanced_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both views are found through the activity, so their ids must resolve to this page's
		// views while it is attached.
		remember_back_btn = getActivity().findViewById(R.id.remember_back_btn);
		delete_all_btn = getActivity().findViewById(R.id.delete_all_btn);
		remember_back_btn.setOnClickListener(this);
		delete_all_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity; a click from any other view does nothing.
		if (v == remember_back_btn) {
			((BaseContainerFragment) getParentFragment()).popFragment();
		} else if (v == delete_all_btn) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Delete all sleep data");
			builder.setMessage("Are you sure? You want to delete all recorded nights?");
			builder.setIcon(R.drawable.delete48);
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deletion happens only on Yes, through a helper made on the spot, since the
					// fragment keeps none.
					new MySQLiteHelper(getActivity()).delete_Alldatabase();
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// No closes the dialog and changes nothing.
					dialog.cancel();
				}
			});
			builder.show();
		}
	}
}
