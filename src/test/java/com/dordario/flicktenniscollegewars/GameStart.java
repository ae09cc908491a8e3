package com.dordario.flicktenniscollegewars;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's start under Robolectric (README: the start command). It launches MainActivity with
 * the expansion file delivered, walks the screens as a player does and prints each one it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		Device.deliverExpansionFile(RuntimeEnvironment.getApplication(), Device.EXPANSION_SIZE);
		MainActivity activity = Device.launch().get();
		System.out.println("Screen: " + Device.topScreen(activity) + " (logo video playing)");
		Device.endLogoVideo(activity);
		boolean playShown = activity.findViewById(R.id.playButtonRelativeLayout).getVisibility() == View.VISIBLE;
		System.out.println("Screen: " + Device.topScreen(activity) + " (expansion file found, play button shown: " + playShown + ")");
		activity.findViewById(R.id.imageButton1).performClick();
		Device.idle(100);
		System.out.println("Screen: " + Device.topScreen(activity) + " (screens: " + Device.screens(activity) + ")");
	}
}
