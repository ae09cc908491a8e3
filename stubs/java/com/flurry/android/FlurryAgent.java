/* Stand-in for the Flurry SDK's FlurryAgent class: plain and silent, nothing is recorded or sent. */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String eventName, boolean timed) {
	}

	public static void endTimedEvent(String eventName) {
	}
}
