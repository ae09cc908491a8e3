/* Stand-in for the Heyzap SDK's HeyzapAds class: plain and silent. */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class HeyzapAds {
	public static void start(Activity activity) {
	}
}
