/*
 * Stand-in for the MoPub ad SDK's configuration (com.mopub.common.SdkConfiguration): built from an
 * ad unit id through its Builder, it holds nothing, since no ad service is contacted.
 */
package com.mopub.common;

public class SdkConfiguration {

	public static class Builder {

		public Builder(String adUnitId) {
		}

		public SdkConfiguration build() {
			return new SdkConfiguration();
		}
	}
}
