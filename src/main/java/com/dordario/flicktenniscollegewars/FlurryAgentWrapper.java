/*
 * Static pass-through to the Flurry analytics agent that holds its API key, so callers supply only
 * a context or event name.
 */
package com.dordario.flicktenniscollegewars;

import android.content.Context;

import com.flurry.android.FlurryAgent;

public class FlurryAgentWrapper {
	
	private static final String API_KEY = "YOUR_FLURRY_API_KEY";
	
	public static void startSession(Context context) {
		FlurryAgent.onStartSession(context, API_KEY);
	}
	
	public static void logEvent(String eventName) {
		// Events logged through this overload are untimed.
		logEvent(eventName, false);
	}
	
	public static void logEvent(String eventName, boolean isTimed){
		FlurryAgent.logEvent(eventName, isTimed);
	}
	
	public static void endTimedEvent(String eventName) {
		FlurryAgent.endTimedEvent(eventName);
	}
	
	public static void endSession(Context context) {
		FlurryAgent.onEndSession(context);
	}
}
