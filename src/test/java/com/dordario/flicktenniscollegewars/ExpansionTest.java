/*
 * Checks the screen reached after the logo video when the expansion file is missing or has the
 * wrong size. Without a Google account it shows the account notice; with one, the download helper
 * reports a failed download, and its buttons are exercised. Any account must be added before
 * launch, and the wrong-size file is delivered before that.
 */
package com.dordario.flicktenniscollegewars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The touch-to-continue screen when the expansion file is missing or wrong. */
@RunWith(RobolectricTestRunner.class)
public class ExpansionTest {

	private static void addGoogleAccount() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
				.addAccount(new Account("player@gmail.com", "com.google"));
	}

	private static MainActivity touchScreen() {
		MainActivity activity = Device.launch().get();
		// Ending the logo video brings up the touch-to-continue screen.
		Device.endLogoVideo(activity);
		return activity;
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void noGoogleAccountShowsTheAccountNotice() {
		MainActivity activity = touchScreen();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.googleAccountRelativeLayout).getVisibility());
		// Without an account the download helper is GONE and play stays invisible.
		assertEquals(View.GONE, activity.findViewById(R.id.DownloadHelperRelativeLayout).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.playButtonRelativeLayout).getVisibility());
	}

	@Test
	public void refusedDownloadAndItsButtons() {
		addGoogleAccount();
		MainActivity activity = touchScreen();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.DownloadHelperRelativeLayout).getVisibility());
		assertEquals("Download Failed. Please try again.", text(activity, R.id.statusText));
		assertEquals("Resume", text(activity, R.id.buttonTextView));
		assertEquals(View.GONE, activity.findViewById(R.id.downloaderDashboard).getVisibility());

		// The first tap asks to resume and relabels the button Pause; the second pauses, and the
		// idle lets the status update.
		activity.findViewById(R.id.pauseButton).performClick();
		assertEquals("Pause", text(activity, R.id.buttonTextView));
		activity.findViewById(R.id.pauseButton).performClick();
		Device.idle(10);
		assertEquals("Download Paused", text(activity, R.id.statusText));
		assertEquals("Resume", text(activity, R.id.buttonTextView));

		// The Wi-Fi button starts an activity with the system Wi-Fi settings action.
		activity.findViewById(R.id.wifiSettingsButton1).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// Resuming over cellular hides the approval layout, and the download fails again.
		activity.findViewById(R.id.resumeOverCellular1).performClick();
		Device.idle(10);
		assertEquals("Download Failed. Please try again.", text(activity, R.id.statusText));
		assertEquals(View.GONE, activity.findViewById(R.id.approveCellularLayout).getVisibility());
	}

	@Test
	public void buttonsTappedBeforeTheServiceConnectsWaitForIt() {
		addGoogleAccount();
		MainActivity activity = Device.launch().get();
		// The completion listener is called directly, then main-looper tasks run one at a time
		// only until the helper shows, so the taps below land before the remaining queued work
		// runs.
		shadowOf((VideoView) activity.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
		while (activity.findViewById(R.id.DownloadHelperRelativeLayout).getVisibility() != View.VISIBLE)
			shadowOf(Looper.getMainLooper()).runOneTask();
		activity.findViewById(R.id.pauseButton).performClick();
		activity.findViewById(R.id.resumeOverCellular1).performClick();
		Device.idle(10);
		assertEquals("Download Failed. Please try again.", text(activity, R.id.statusText));
		assertEquals("Resume", text(activity, R.id.buttonTextView));
	}

	@Test
	public void wrongSizeFileIsNotDelivered() throws Exception {
		// The delivered file is one byte shorter than Device.EXPANSION_SIZE.
		Device.deliverExpansionFile(RuntimeEnvironment.getApplication(), Device.EXPANSION_SIZE - 1);
		addGoogleAccount();
		MainActivity activity = touchScreen();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.playButtonRelativeLayout).getVisibility());
		assertEquals("Download Failed. Please try again.", text(activity, R.id.statusText));
		// The short file stays at the save name for the main expansion file of version 1, yet play
		// stays hidden.
		assertTrue(new File(Helpers.generateSaveFileName(activity, Helpers.getExpansionAPKFileName(activity, true, 1))).exists());
	}
}
