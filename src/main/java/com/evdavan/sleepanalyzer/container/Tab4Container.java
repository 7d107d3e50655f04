/*
 * Acts as the fourth tab's container: it inflates the shared frame layout and, on the first
 * onActivityCreated only, installs an AboutFragment as its root child.
 */
package com.evdavan.sleepanalyzer.container;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdavan.sleepanalyzer.R;
import com.evdavan.sleepanalyzer.fragment.AboutFragment;

public class Tab4Container extends BaseContainerFragment {
    private boolean IsViewInited;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("AlarmApp", "Tab4");
        View view = inflater.inflate(R.layout.container_framelayout, null);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag lives on the instance, so a rebuilt view keeps its existing child instead of
        // replacing it again.
        if(!IsViewInited) {
            IsViewInited = true;
            initView();
        }
    }

    private void initView() {
      // Passing false adds no back-stack entry, so popFragment never empties the container.
      replaceFragment(new AboutFragment(), false);
    }
}
