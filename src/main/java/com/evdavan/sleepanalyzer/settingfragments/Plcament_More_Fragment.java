/*
 * Inflates the placement help layout; once the activity is created, it finds the back view and
 * sets this fragment as that view's click listener.
 */
package com.evdavan.sleepanalyzer.settingfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.evdavan.sleepanalyzer.R;
import com.evdavan.sleepanalyzer.container.BaseContainerFragment;

/**
 * Static page on where to put the phone in bed, opened from About. Back pops it from the parent
 * BaseContainerFragment.
 */
public class Plcament_More_Fragment extends Fragment implements View.OnClickListener {
	LinearLayout remember_back_btn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.placement_more_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Found through the activity, so the id must resolve to this page's back view while the
		// page is attached.
		remember_back_btn = getActivity().findViewById(R.id.remember_back_btn);
		remember_back_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back view acts; other clicks are ignored.
		if (v == remember_back_btn) {
			((BaseContainerFragment) getParentFragment()).popFragment();
		}
	}
}
