/*
 * Shows the about screen. Three links swap the parent container to detail fragments, and a test
 * image plays a bundled alarm sound at the user's saved volume, with vibration when that is
 * enabled. Once the MoPub SDK finishes initializing, an interstitial is created and loaded, and it
 * is shown as soon as loading succeeds. Sound playback shares the player and the saved stream
 * volume across playAudio, its completion listener, stop and the destroy callbacks. The music
 * stream is raised to its maximum while playing, and the earlier level is put back on completion,
 * on stop while still playing, or when the view is destroyed.
 */
package com.evdavan.sleepanalyzer.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.evdavan.sleepanalyzer.R;
import com.evdavan.sleepanalyzer.container.BaseContainerFragment;
import com.evdavan.sleepanalyzer.preference.PreferenceConnector;
import com.evdavan.sleepanalyzer.service.VibrateService;
import com.evdavan.sleepanalyzer.settingfragments.How_it_work_More_Fragment;
import com.evdavan.sleepanalyzer.settingfragments.Plcament_More_Fragment;
import com.evdavan.sleepanalyzer.settingfragments.Snooze_More_Fragment;

public class AboutFragment extends Fragment implements View.OnClickListener,MoPubInterstitial.InterstitialAdListener {
	
	
	TextView placement_more, snooze_more, how_it_work_more;
	AudioManager am;
	/**
	 * current holds the music stream volume read just before playAudio raised it to maximum, so
	 * the completion listener, stop and onDestroyView can restore it.
	 */
	int max,current;
	ImageView statttest;
	/**
	 * Stays null until SDK initialization finishes; it is only shown from onInterstitialLoaded, by
	 * which point it has been created.
	 */
	private MoPubInterstitial mInterstitial;
	
	
	 MediaPlayer mp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.about_fragment, container, false);
		return rootView;
	}
	
	
	
	
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		final SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder("YOUR_AD_UNIT_ID").build();
		// Initialization is asynchronous, so the interstitial is requested only from the
		// listener's completion callback.
		MoPub.initializeSdk(getActivity(), sdkConfiguration, initSdkListener());
		
		am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

		
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		placement_more  = getActivity().findViewById(R.id.placement_more);
		snooze_more  = getActivity().findViewById(R.id.snooze_more);
		how_it_work_more  = getActivity().findViewById(R.id.how_it_work_more);
		statttest = getActivity().findViewById(R.id.statttest);
		
		
		
		placement_more.setOnClickListener(this);
		snooze_more.setOnClickListener(this);
		how_it_work_more.setOnClickListener(this);
		statttest.setOnClickListener(this);
		
	}
	
	private SdkInitializationListener initSdkListener() {
		return new SdkInitializationListener() {
			/* MoPub SDK initialized; request the interstitial. */
			@Override
			public void onInitializationFinished() {
				
				interstitialAd();

			}
		};

	}
	
	private void interstitialAd(){
		    mInterstitial = new MoPubInterstitial(getActivity(), "YOUR_AD_UNIT_ID");
		    mInterstitial.setInterstitialAdListener(this);
		    mInterstitial.load();  
	}
	
	


	@Override
	public void onClick(View v) {
		// Clicks are told apart by comparing the view with the stored fields; each link pushes its
		// detail fragment through the parent container, so this fragment must sit inside a
		// BaseContainerFragment or the cast throws.
		if (v.equals(placement_more)) {
			((BaseContainerFragment) getParentFragment()).replaceFragment(new Plcament_More_Fragment(),
					true);
			

		} else if (v.equals(snooze_more)) {

			((BaseContainerFragment) getParentFragment()).replaceFragment(new Snooze_More_Fragment(),
					true);
			
			

		} else if (v.equals(how_it_work_more)) {
			((BaseContainerFragment) getParentFragment()).replaceFragment(new How_it_work_More_Fragment(),
					true);
			
		}else if (v ==statttest){
			

			// stop runs first so that a player still playing puts the original volume back before
			// playAudio reads it again; otherwise current would record the raised maximum.
			stop();
			playAudio("Ethereal Piano");

			
		}
	}
	
	public void playAudio(String SOUNDS) {
		
		// Saved before the stream is forced to maximum below; the player's own volume then sets
		// loudness within that range.
		current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.e("SYSTEM", "max:"+max+    "current:"+current);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		
		mp = new MediaPlayer();

		// 100 is capped at 99 because the curve below takes log(100 - volume), and log(0) is
		// negative infinity.
		int volume = PreferenceConnector.readInteger(getActivity(), "ALARM_VOLUME", 50);
		if (volume == 100) {
			volume = 99;
		}
		try {
			AssetFileDescriptor afd = getActivity().getAssets().openFd("sound/" + SOUNDS + ".m4a");
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mp.prepare();
			mp.setLooping(false);
			mp.start();
			// Maps the percentage onto a logarithmic curve: 50 gives 1 - ln 50 / ln 100 ≈ 1 - 0.85
			// = 0.15, 90 gives 1 - ln 10 / ln 100 = 0.5, and 99 gives 1 - 0 = 1.
			final float volume_f = (float) (1 - (Math.log(100 - volume) / Math.log(100)));
			mp.setVolume(volume_f, volume_f);
			String mode = PreferenceConnector
					.readString(getActivity(), "VIBRATIONMODE", "Never");
			// Vibration runs alongside the sound unless the preference is "Never", which is also
			// its default; the completion listener reads the same preference to stop the service.
			if (!mode.equals("Never")) {
				Intent intent = new Intent(getActivity(),
						VibrateService.class);
				getActivity().startService(intent);
			}
			
			
			// Fires only when playback ends on its own, since looping is off; it restores the
			// saved stream volume and stops vibration.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	            public void onCompletion(MediaPlayer mp) {
	            	am.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
	            	
	        		
	        		String mode = PreferenceConnector
							.readString(getActivity(), "VIBRATIONMODE", "Never");
					if (!mode.equals("Never")) {
						Intent intent = new Intent(getActivity(),
								VibrateService.class);
						getActivity().stopService(intent);
					}
	            	
	            }
	        });
			
			

		} catch(Exception e) {
			// A missing asset or player error is only printed; the raised stream is then restored
			// by onDestroyView, which finds mp set because it is assigned before the try.
			e.printStackTrace();
		}
		
		
		

	}
	
	
	public void stop(){
		
		// Exceptions are swallowed here, which covers mp being null before the first play and a
		// player already released. This lets stop be called repeatedly from onClick, onDestroyView
		// and onDestroy. A player still playing has the stream raised, so the saved volume goes
		// back first.
		try {
			if (mp.isPlaying()) {
				am.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
			}
			mp.stop();
			mp.release();
			Intent intent = new Intent(getActivity(),
					VibrateService.class);
			getActivity().stopService(intent);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		stop();
		// only restore the volume if playAudio changed it
		if (mp != null) {
			am.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stop();
	}






	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		showInterstitial();

	}






	void showInterstitial(){
        // Shows the ad only once the SDK reports it ready.
        if(mInterstitial.isReady()){
            mInterstitial.show();
        }

    }





	/**
	 * Failures and the remaining ad events need no action here.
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
