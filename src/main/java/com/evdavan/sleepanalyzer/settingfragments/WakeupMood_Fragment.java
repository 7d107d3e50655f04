/*
 * Settings screen that mirrors one on/off preference, stored under WAKEUP_MOOD, in a toggle
 * button, and offers a back control that pops this screen from its parent container.
 * onActivityCreated finds both views through the host activity, wires the listeners and then
 * applies the stored value. Each later toggle writes the new state straight back.
 */
package com.evdavan.sleepanalyzer.settingfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.evdavan.sleepanalyzer.R;
import com.evdavan.sleepanalyzer.container.BaseContainerFragment;
import com.evdavan.sleepanalyzer.preference.PreferenceConnector;

public class WakeupMood_Fragment extends Fragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	LinearLayout remember_back_btn;
	ToggleButton alarm_switch;
	public WakeupMood_Fragment() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.wakeupmood_fragment, container,false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		remember_back_btn=getActivity().findViewById(R.id.remember_back_btn);
		alarm_switch=getActivity().findViewById(R.id.mood_switch);
		remember_back_btn.setOnClickListener(this);
		alarm_switch.setOnCheckedChangeListener(this);
		boolean s=PreferenceConnector.readBoolean(getActivity(), "WAKEUP_MOOD", false);
		// The listener is already attached, so checking the switch here also fires
		// onCheckedChanged and writes true again; a stored false leaves the switch in its layout
		// state.
		if(s) alarm_switch.setChecked(true);
	}
	@Override
	public void onClick(View v) {
		// The cast requires the parent fragment to be a BaseContainerFragment.
		if(v==remember_back_btn){
        	((BaseContainerFragment)getParentFragment()).popFragment();}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both branches write isChecked itself, so the stored value follows the switch.
		if(isChecked){
			PreferenceConnector.writeBoolean(getActivity(), "WAKEUP_MOOD", true);
		}else{
			PreferenceConnector.writeBoolean(getActivity(), "WAKEUP_MOOD", false);			
		}
		
	}
}
