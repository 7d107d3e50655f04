/*
 * Shows the alarm volume on a SeekArc and loads it from ALARM_VOLUME, defaulting to 50. Every
 * progress change is written straight back to that preference and echoed in a label and a toast.
 * Sound_Description's preview reads the same key, so changes here affect how loud it plays.
 */
package com.evdavan.sleepanalyzer.settingfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evdavan.sleepanalyzer.R;
import com.evdavan.sleepanalyzer.container.BaseContainerFragment;
import com.evdavan.sleepanalyzer.preference.PreferenceConnector;
import com.triggertrap.seekarc.SeekArc;

public class VolumeControler extends Fragment implements View.OnClickListener {

    LinearLayout remember_back_btn;
    private TextView mSeekArcProgress;
    private SeekArc mSeekArc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.volume_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        remember_back_btn = getActivity().findViewById(R.id.remember_back_btn);
        mSeekArc = getActivity().findViewById(R.id.seekArc1);
        mSeekArcProgress = getActivity().findViewById(R.id.seekArcProgress1);
        // The arc and label are set before the listener is registered, so loading the saved value
        // neither saves it again nor shows a toast.
        int  mSettingVolume = PreferenceConnector.readInteger(getActivity(), "ALARM_VOLUME", 50);
        mSeekArc.setProgress(mSettingVolume);
        mSeekArcProgress.setText(String.valueOf(mSettingVolume));
        remember_back_btn.setOnClickListener(this);


        mSeekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {

            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                // Runs for each progress change, whether or not it came from the user, since
                // fromUser is not checked. Each change is saved and shown in a toast.
                Toast.makeText(getContext().getApplicationContext(), String.valueOf(progress), Toast.LENGTH_LONG).show();
                mSeekArcProgress.setText(String.valueOf(progress));
                PreferenceConnector.writeInteger(getActivity(), "ALARM_VOLUME", progress);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Pops this screen from its BaseContainerFragment parent; the cast requires that parent
        // type.
        if(v==remember_back_btn){
            BaseContainerFragment parentFragment = (BaseContainerFragment) getParentFragment();
            parentFragment.popFragment();
        }
    }
}
