/*
 * Stand-in for the MoPub ad SDK's initialization callback (com.mopub.common.SdkInitializationListener):
 * MoPub.initializeSdk calls onInitializationFinished.
 */
package com.mopub.common;

public interface SdkInitializationListener {

	void onInitializationFinished();
}
