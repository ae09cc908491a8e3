package com.dordario.flicktenniscollegewars;

import android.view.View;

/**
 * Keeps the system bars of the game's view in low-profile mode.
 */
public class SystemUiHider {
	private final View view;

	public SystemUiHider(View view) {
		this.view = view;
	}

	/**
	 * Returns to low profile whenever the system bars come back.
	 */
	public void setup() {
		view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				if ((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0)
					activateLowProfile();
			}
		});
		activateLowProfile();
	}

	public void activateLowProfile() {
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}
}
