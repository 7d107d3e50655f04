/*
 * Shows a fixed layout whose only wired control is the back button, which pops this fragment from
 * its BaseContainerFragment parent.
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

public class Snooze_More_Fragment extends Fragment implements View.OnClickListener {
    LinearLayout remember_back_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.snooze_more_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The button is looked up through the activity rather than the fragment's own view. Clicks
        // land in onClick, which matches the button by reference.
        remember_back_btn= getActivity().findViewById(R.id.remember_back_btn);
        remember_back_btn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if(v==remember_back_btn){
            BaseContainerFragment parentFragment = (BaseContainerFragment) getParentFragment();
            parentFragment.popFragment();
        }
    }
}
