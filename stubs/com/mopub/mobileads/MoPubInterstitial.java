/*
 * Stand-in for the MoPub ad SDK's interstitial (com.mopub.mobileads.MoPubInterstitial): it shows no
 * ad and sends nothing; load reports a failed load (NO_FILL), isReady is false and show shows nothing.
 */
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {

	public interface InterstitialAdListener {

		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private InterstitialAdListener mListener;

	public MoPubInterstitial(Activity activity, String adUnitId) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		mListener = listener;
	}

	public void load() {
		if (mListener != null) {
			mListener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
		}
	}

	public boolean isReady() {
		return false;
	}

	public boolean show() {
		return false;
	}
}
