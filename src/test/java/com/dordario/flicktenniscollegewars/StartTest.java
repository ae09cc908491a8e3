/*
 * Launches the app with its expansion file delivered and follows its first screens. It shows the
 * logo, then the touch-to-continue screen once the logo video ends, then the start screen after
 * imageButton1 is clicked.
 */
package com.dordario.flicktenniscollegewars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchReachesStartScreenThroughLogoAndTouchToContinueWithBanner() throws Exception {
		Device.deliverExpansionFile(RuntimeEnvironment.getApplication(), Device.EXPANSION_SIZE);
		MainActivity activity = Device.launch().get();
		assertEquals(ViewControllers.VC_LOGO, Device.topScreen(activity));
		Device.endLogoVideo(activity);
		assertEquals(ViewControllers.VC_TOUCH, Device.topScreen(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.playButtonRelativeLayout).getVisibility());
		activity.findViewById(R.id.imageButton1).performClick();
		// The start screen is checked only after Device.idle(100) has let the click's queued work
		// run.
		Device.idle(100);
		assertEquals(ViewControllers.VC_START_SCREEN, Device.topScreen(activity));
		// The banner screen need not be on top, only among the screens shown.
		assertTrue(Device.screens(activity).contains(ViewControllers.VC_MOPUB));
	}
}
