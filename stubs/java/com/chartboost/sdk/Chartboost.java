/* Stand-in for the Chartboost SDK's Chartboost class: plain and silent, no interstitial is ever cached or shown. */
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {
	private static final Chartboost shared = new Chartboost();

	public static Chartboost sharedChartboost() {
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void startSession() {
	}

	public void cacheInterstitial(String location) {
	}

	public boolean hasCachedInterstitial(String location) {
		return false;
	}

	public void showInterstitial(String location) {
	}

	/** No interstitial is ever open, so Back is never taken. */
	public boolean onBackPressed() {
		return false;
	}
}
