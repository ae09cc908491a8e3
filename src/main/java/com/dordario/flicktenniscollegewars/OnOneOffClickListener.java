package com.dordario.flicktenniscollegewars;

import android.view.View;

/**
 * Passes on the first click only, until reset() arms it again.
 */
public abstract class OnOneOffClickListener implements View.OnClickListener {
	private boolean clicked = false;

	@Override
	public final void onClick(View v) {
		if (clicked)
			return;
		clicked = true;
		onOneClick(v);
	}

	public void reset() {
		clicked = false;
	}

	public abstract void onOneClick(View v);
}
