/* Stand-in for the StartApp SDK's StartAppAd class: plain and silent, no ad ever loads or shows. */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public void load() {
	}

	public void show() {
	}

	/** Would show the exit ad on leaving the app; none is ever loaded, so nothing is displayed. */
	public boolean doHome() {
		return false;
	}
}
