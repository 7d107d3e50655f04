/*
 * Fills a settings list from saved preferences and opens a detail fragment for each row.
 * onActivityCreated binds the rows, toggle and summary labels, reads the stored ringtone,
 * vibration, snooze, wake-up phase and wake-up mood values into the labels, and wires the
 * listeners. A row click asks the parent BaseContainerFragment to swap in the matching settings
 * fragment, and the alarm toggle writes "ALARM_ONOFF". The MoPub SDK is also initialised here;
 * when that finishes, an interstitial is loaded and shown as soon as it is ready.
 */
package com.evdavan.sleepanalyzer.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.evdavan.sleepanalyzer.R;
import com.evdavan.sleepanalyzer.container.BaseContainerFragment;
import com.evdavan.sleepanalyzer.preference.PreferenceConnector;
import com.evdavan.sleepanalyzer.settingfragments.Advanced_Fragment;
import com.evdavan.sleepanalyzer.settingfragments.SleepNotesFragment;
import com.evdavan.sleepanalyzer.settingfragments.Snooze_Fragment;
import com.evdavan.sleepanalyzer.settingfragments.Sound_Description;
import com.evdavan.sleepanalyzer.settingfragments.VibrationFragment;
import com.evdavan.sleepanalyzer.settingfragments.VolumeControler;
import com.evdavan.sleepanalyzer.settingfragments.WakeupMood_Fragment;
import com.evdavan.sleepanalyzer.settingfragments.Wakeup_Phase_Fragment;

public class SettingFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, MoPubInterstitial.InterstitialAdListener {
    RelativeLayout volume_rlout, sound_rlout, vibration_rlout, snooze_rlout,
            wakeupphase_rlout, sleepnotes_rlout, wakeupmood_rlout,
            advanced_rlout;
    ToggleButton alarm_switch;
    TextView sound_textView1, vibration_textView1, snooze_textView1,
            wakeupphase_textView1, wakeupmood_textView1;

    /**
     * MoPub interstitial ad
     */
    private MoPubInterstitial mInterstitial;

    /**
     * Only inflates the layout; binding happens later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.setting_fragment,
                container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initializeSdk calls the listener from initSdkListener when it finishes, which is what
        // starts the interstitial load.
        SdkConfiguration.Builder sdkConfigurationBuilder = new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID");
        MoPub.initializeSdk(getActivity(), sdkConfigurationBuilder.build(), initSdkListener());

        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // These lookups search the whole activity view tree, not just this fragment's inflated
        // view.
        volume_rlout = getActivity().findViewById(
                R.id.volume_rlout);
        sound_rlout = getActivity().findViewById(
                R.id.sound_rlout);
        vibration_rlout = getActivity().findViewById(
                R.id.vibration_rlout);
        snooze_rlout = getActivity().findViewById(
                R.id.snooze_rlout);
        wakeupphase_rlout = getActivity()
                .findViewById(R.id.wakeupphase_rlout);
        sleepnotes_rlout = getActivity()
                .findViewById(R.id.sleepnotes_rlout);
        wakeupmood_rlout = getActivity()
                .findViewById(R.id.wakeupmood_rlout);
        advanced_rlout = getActivity().findViewById(
                R.id.advanced_rlout);

        alarm_switch = getActivity().findViewById(
                R.id.alarm_switch);
        sound_textView1 = getActivity().findViewById(
                R.id.sound_textView1);
        vibration_textView1 = getActivity().findViewById(
                R.id.vibration_textView1);
        snooze_textView1 = getActivity().findViewById(
                R.id.snooze_textView1);
        wakeupphase_textView1 = getActivity().findViewById(
                R.id.wakeupphase_textView1);
        wakeupmood_textView1 = getActivity().findViewById(
                R.id.wakeupmood_textView1);

        // Each read supplies a default that is shown when nothing has been saved yet, for example
        // "Air Raid" for the ringtone.
        String alarmringtone = PreferenceConnector.readString(
                getActivity(), "ALARM_RING",
                "Air Raid");
        sound_textView1.setText(alarmringtone);

        String vibrationmode = PreferenceConnector.readString(
                getActivity(), "VIBRATIONMODE",
                "Never");
        vibration_textView1.setText(vibrationmode);

        String snoozemode = PreferenceConnector.readString(
                getActivity(), "SNOOZE_MODE", "Off");
        snooze_textView1.setText(snoozemode);

        String wakeupmode = PreferenceConnector.readString(
                getActivity(), "WAKEUPFACE_MODE",
                "30 Minute");
        wakeupphase_textView1.setText(wakeupmode);

        boolean wakeup_mood = PreferenceConnector.readBoolean(
                getActivity(), "WAKEUP_MOOD", false);
        // The stored boolean is shown as "On" or "Off" text rather than a switch.
        if (wakeup_mood) {
            wakeupmood_textView1.setText("On");
        } else {
            wakeupmood_textView1.setText("Off");
        }

        boolean flag = PreferenceConnector.readBoolean(getActivity(),
                "ALARM_ONOFF", true);

        // A stored false leaves the toggle at the layout's initial state. setChecked runs before
        // the listener is attached, so restoring does not write the preference back.
        if (flag) {
            alarm_switch.setChecked(true);
        }

        volume_rlout.setOnClickListener(this);
        sound_rlout.setOnClickListener(this);
        vibration_rlout.setOnClickListener(this);
        snooze_rlout.setOnClickListener(this);
        wakeupphase_rlout.setOnClickListener(this);
        sleepnotes_rlout.setOnClickListener(this);
        wakeupmood_rlout.setOnClickListener(this);
        alarm_switch.setOnCheckedChangeListener(this);
        advanced_rlout.setOnClickListener(this);
    }

    /**
     * Wraps the SDK callback so that the load starts only after initialisation completes.
     */
    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                interstitialAd();
            }
        };
    }

    /**
     * Loads a new interstitial with this fragment as its listener; showing happens in
     * onInterstitialLoaded.
     */
    private void interstitialAd() {
        mInterstitial = new MoPubInterstitial(this.getActivity(), "YOUR_MOPUB_AD_UNIT_ID");
        mInterstitial.setInterstitialAdListener(this);
        mInterstitial.load();
    }

    @Override
    public void onClick(View v) {

        // View does not override equals, so this is a reference match against the bound rows; a
        // click on any other view does nothing.
        if (v.equals(volume_rlout)) {
            ((BaseContainerFragment) getParentFragment()).replaceFragment(
                    new VolumeControler(), true);
        } else if (v.equals(sound_rlout)) {
            ((BaseContainerFragment) getParentFragment()).replaceFragment(
                    new Sound_Description(), true);
        } else if (v.equals(snooze_rlout)) {
            ((BaseContainerFragment) getParentFragment()).replaceFragment(
                    new Snooze_Fragment(), true);
        } else if (v.equals(vibration_rlout)) {
            ((BaseContainerFragment) getParentFragment()).replaceFragment(
                    new VibrationFragment(), true);
        } else if (v.equals(wakeupphase_rlout)) {
            ((BaseContainerFragment) getParentFragment()).replaceFragment(
                    new Wakeup_Phase_Fragment(), true);
        } else if (v.equals(sleepnotes_rlout)) {
            ((BaseContainerFragment) getParentFragment()).replaceFragment(
                    new SleepNotesFragment(), true);
        } else if (v.equals(wakeupmood_rlout)) {
            ((BaseContainerFragment) getParentFragment()).replaceFragment(
                    new WakeupMood_Fragment(), true);
        } else if (v.equals(advanced_rlout)) {
            ((BaseContainerFragment) getParentFragment()).replaceFragment(
                    new Advanced_Fragment(), true);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Stores exactly the new checked state; onActivityCreated reads it back with a default of
        // true.
        if (isChecked) {
            PreferenceConnector.writeBoolean(getActivity(),
                    "ALARM_ONOFF", true);

        } else {
            PreferenceConnector.writeBoolean(getActivity(),
                    "ALARM_ONOFF", false);
        }
    }

    /**
     * The ad is shown right away once it has loaded, not at a later user action.
     */
    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        showInterstitial();
    }

    void showInterstitial() {
        // isReady guards show so nothing is attempted if the ad is not usable yet.
        if (mInterstitial.isReady()) {
            mInterstitial.show();
        }
    }

    /**
     * A failed load is ignored, so no ad appears and nothing retries.
     */
    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

    }
}
