/*
 * Stand-in for the MoPub ad SDK's error codes (com.mopub.mobileads.MoPubErrorCode): the only
 * reason this stand-in gives is that there is no ad to fill.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL
}
