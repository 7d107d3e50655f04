/*
 * Hosts four tabs, each backed by a container fragment class, and starts Flurry analytics and the
 * MoPub SDK when created. MoPub initialization is asynchronous: only its finished callback creates
 * and loads the interstitial, and the loaded callback shows it at once. Back presses go to the
 * current tab's container, whose popFragment result decides whether the activity stays; it
 * finishes only when that returns false. The tab tags name both the tabs and the fragments that
 * onBackPressed looks up.
 */
package com.evdavan.sleepanalyzer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.flurry.android.FlurryAgent;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.evdavan.sleepanalyzer.container.BaseContainerFragment;
import com.evdavan.sleepanalyzer.container.Tab1Container;
import com.evdavan.sleepanalyzer.container.Tab2Container;
import com.evdavan.sleepanalyzer.container.Tab3Container;
import com.evdavan.sleepanalyzer.container.Tab4Container;

public class MainActivity extends FragmentActivity implements MoPubInterstitial.InterstitialAdListener {
	private FragmentTabHost mTabHost;
	private MoPubInterstitial mInterstitial;

	private static final String TAB_1_TAG = "tab_1";
	private static final String TAB_2_TAG = "tab_2";
	private static final String TAB_3_TAG = "tab_3";
	private static final String TAB_4_TAG = "tab_4";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		new FlurryAgent.Builder().withLogEnabled(true).build(this, "YOUR_FLURRY_API_KEY");
		InitView();
		SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID").build();
		// Returns before initialization ends, so mInterstitial stays null until the listener from
		// initSdkListener runs interstitialAd.
		MoPub.initializeSdk(this, sdkConfiguration, initSdkListener());

	}
	private SdkInitializationListener initSdkListener() {
		return new SdkInitializationListener() {
			@Override
			public void onInitializationFinished() {
				/* MoPub SDK initialized, request the interstitial. */
				interstitialAd();
			}
		};

	}
	private void interstitialAd() {
		// This activity is both the context and the listener, so onInterstitialLoaded and the
		// other callbacks below receive this ad's events.
		mInterstitial = new MoPubInterstitial(this, "YOUR_MOPUB_AD_UNIT_ID");
		mInterstitial.setInterstitialAdListener(this);

		mInterstitial.load();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void InitView() {

		mTabHost = findViewById(android.R.id.tabhost);
		// setup must run before any addTab; it binds the host to the support FragmentManager and
		// makes realtabcontent the container for tab fragments.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		// Each tab shows only an icon, since its text is empty, and its container is created with
		// a null arguments bundle; FragmentTabHost adds that fragment under the tab's tag, which
		// is what findFragmentByTag relies on below.
		mTabHost.addTab(
				setIndicator(
						MainActivity.this,
						mTabHost.newTabSpec(TAB_1_TAG),
						R.drawable.tab_indicator_gen,
						"", R.drawable.alarm_icon),
				Tab1Container.class,
				null);

		mTabHost.addTab(
				setIndicator(
						MainActivity.this,
						mTabHost.newTabSpec(TAB_2_TAG),
						R.drawable.tab_indicator_gen,
						"", R.drawable.graph_icon),
				Tab2Container.class,
				null);

		mTabHost.addTab(
				setIndicator(
						MainActivity.this,
						mTabHost.newTabSpec(TAB_3_TAG),
						R.drawable.tab_indicator_gen,
						"", R.drawable.settings_icon),
				Tab3Container.class,
				null);

		mTabHost.addTab(
				setIndicator(
						MainActivity.this,
						mTabHost.newTabSpec(TAB_4_TAG),
						R.drawable.tab_indicator_gen,
						"", R.drawable.about_icon),
				Tab4Container.class,
				null);

	}

	@Override
	public void onBackPressed() {
		// Only the four tags above are ever added, so the final else finishes only if some other
		// tag were current.
		String current = mTabHost.getCurrentTabTag();
		if (current.equals(TAB_1_TAG)) {
			// The cast requires each tab's container class to extend BaseContainerFragment.
			if (!((BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(TAB_1_TAG)).popFragment())
				finish();
		} else if (current.equals(TAB_2_TAG)) {
			if (!((BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(TAB_2_TAG)).popFragment())
				finish();

		} else if (current.equals(TAB_3_TAG)) {
			if (!((BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(TAB_3_TAG)).popFragment())
				finish();

		} else if (current.equals(TAB_4_TAG)) {
			if (!((BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(TAB_4_TAG)).popFragment())
				finish();

		} else {
			finish();
		}
	}

	/**
	 * Inflates tab_item as the tab's custom indicator, gives it the shared resid background, sets
	 * its label text and uses img as the icon view's background, then returns spec with that view
	 * attached.
	 */
	private TabHost.TabSpec setIndicator(
			Context ctx,
			TabHost.TabSpec spec,
			int resid,
			String text,
			int img

	) {
		View v = LayoutInflater.from(ctx).inflate(R.layout.tab_item, null);
		v.setBackgroundResource(resid);
		TextView tv = v.findViewById(R.id.txt_tabtxt);
		ImageView iv = v.findViewById(R.id.img_tabtxt);
		tv.setText(text);
		iv.setBackgroundResource(img);
		return spec.setIndicator(v);
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {

		showInterstitial();
	}

	/**
	 * Only called from onInterstitialLoaded, after interstitialAd has set mInterstitial, so the
	 * field is non-null here; isReady is checked once and nothing retries if it is false.
	 */
	void showInterstitial() {
		// Show the interstitial object if it is ready.
		if (mInterstitial.isReady()) {
			mInterstitial.show();
		}
	}

	/**
	 * A failed load is ignored and interstitialAd is not called again, so no further ad is
	 * requested in this activity.
	 */
	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

	};

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {

	};

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {

	};

}
