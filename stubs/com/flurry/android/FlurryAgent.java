/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent): its Builder accepts the
 * settings and the API key, and nothing is recorded or sent.
 */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

	public static class Builder {

		public Builder withLogEnabled(boolean logEnabled) {
			return this;
		}

		public void build(Context context, String apiKey) {
		}
	}
}
