/* Stand-in for the Heyzap SDK's InterstitialOverlay class: plain and silent, no ad is ever available and the listener is never called. */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialOverlay {
	public static boolean isAvailable() {
		return false;
	}

	public static void display(Activity activity) {
	}

	public static void setDisplayListener(OnAdDisplayListener listener) {
	}
}
