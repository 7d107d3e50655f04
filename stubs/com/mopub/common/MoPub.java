/*
 * Stand-in for the MoPub ad SDK (com.mopub.common.MoPub): no ad service is contacted;
 * initializeSdk only reports to its listener that initialization has finished.
 */
package com.mopub.common;

import android.content.Context;

public class MoPub {

	public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration,
			SdkInitializationListener listener) {
		listener.onInitializationFinished();
	}
}
