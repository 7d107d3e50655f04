/*
 * Serves as the base for the tab containers, each of which hosts a child fragment stack in
 * R.id.container_framelayout. replaceFragment swaps the visible child, and popFragment unwinds one
 * level and reports whether it did. Destroying any container stops both SleepService and
 * VibrateService.
 */
package com.evdavan.sleepanalyzer.container;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evdavan.sleepanalyzer.R;
import com.evdavan.sleepanalyzer.service.SleepService;
import com.evdavan.sleepanalyzer.service.VibrateService;

public class BaseContainerFragment extends Fragment {

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        if(addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.container_framelayout, fragment);
        transaction.commit();
        // Runs the commit at once, so the new child is in place when the method returns.
        this.getChildFragmentManager().executePendingTransactions();
    }

    public boolean popFragment() {
        Log.e("Tomas", "pop fragment: "+ this.getChildFragmentManager().getBackStackEntryCount() );
        boolean isPop = false;
        // Returns false on an empty child back stack so the caller can fall back to its own back
        // handling.
        if(this.getChildFragmentManager().getBackStackEntryCount() > 0) {
            isPop = true;
            this.getChildFragmentManager().popBackStack();
        }
        return isPop;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Uses getActivity after super.onDestroy, so it relies on the fragment still being
        // attached at this point.
        Intent sleepservice=new Intent(getActivity(), SleepService.class);
        getActivity().stopService(sleepservice);

        Intent vibrate=new Intent(getActivity(), VibrateService.class);
        getActivity().stopService(vibrate);


    }
}
