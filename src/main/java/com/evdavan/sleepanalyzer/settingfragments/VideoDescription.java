/*
 * Shows a static screen: onCreateView inflates the graph layout into the container without
 * attaching it, and onActivityCreated adds nothing beyond the superclass call.
 */
package com.evdavan.sleepanalyzer.settingfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evdavan.sleepanalyzer.R;

public class VideoDescription extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.graph_fragment,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
