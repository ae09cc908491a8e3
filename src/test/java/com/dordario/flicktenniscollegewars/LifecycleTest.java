/*
 * Drives MainActivity through its ActivityController and checks the effects of each lifecycle
 * call. During the logo, pause must stop the video and the main menu music and resume must restart
 * them, and this must work more than once. After the logo, back leads to the touch screen, a
 * finished OK sound must not replay on resume, and back on the start screen asks to exit. The
 * second test checks that inside a match both onPause and back bring up the pause menu.
 */
package com.dordario.flicktenniscollegewars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

/** Pausing and resuming the activity, and the back button outside and inside a match. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	@Test
	public void pauseResumeAndBack() throws Exception {
		// The file is delivered before launch so the launch finds it and can go on past the logo.
		Device.deliverExpansionFile(RuntimeEnvironment.getApplication(), Device.EXPANSION_SIZE);
		ActivityController<MainActivity> controller = Device.launch();
		MainActivity activity = controller.get();
		VideoView video = (VideoView) activity.findViewById(R.id.videoView);
		MediaPlayer music = Device.menuPlayer(activity, GameAudios.MUSIC_MAIN_MENU);
		controller.pause();
		assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
		// The music is checked only after 600 ms of idling, so a stop that comes some time after
		// the pause call is still seen.
		Device.idle(600);
		assertFalse(music.isPlaying());
		controller.resume();
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertTrue(music.isPlaying());
		// A second pause and resume cycle checks that the music can stop and restart again, not
		// only once.
		Device.idle(300);
		controller.pause();
		assertFalse(music.isPlaying());
		controller.resume();
		assertTrue(music.isPlaying());

		// Back is pressed only after the logo video ends; from there it lands on the touch screen
		// rather than the exit dialog.
		Device.endLogoVideo(activity);
		activity.onBackPressed();
		assertEquals(ViewControllers.VC_TOUCH, Device.topScreen(activity));
		activity.findViewById(R.id.imageButton1).performClick();
		Device.idle(100);
		// The click plays the OK sound. 1000 ms of idling lets it finish, so after pause and
		// resume it must still be stopped rather than replayed.
		MediaPlayer ok = Device.menuPlayer(activity, GameAudios.SOUND_OK);
		Device.idle(1000);
		controller.pause();
		controller.resume();
		assertFalse(ok.isPlaying());
		activity.onBackPressed();
		assertEquals("Are you sure you want to exit?", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void pausingTheActivityOrBackInAMatchOpensItsPauseMenu() throws Exception {
		MainActivity activity = Device.startGame();
		Device.toEpisodeVersus(activity);
		Device.playMatch(activity);
		Device.finishFirstMatchTutorial(activity);
		// onPause is called directly on the activity in the middle of a match, and the top screen
		// is read only after syncGL, as with every in-match step in these tests.
		activity.onPause();
		Device.syncGL(activity);
		assertEquals(ViewControllers.VC_PAUSE, Device.topScreen(activity));
		activity.onResume();
		// The resume button is looked up on the top screen, which is the pause menu at this point.
		Device.onTop(activity, R.id.resume).performClick();
		Device.syncGL(activity);
		assertEquals(ViewControllers.VC_HUD, Device.topScreen(activity));
		activity.onBackPressed();
		Device.syncGL(activity);
		assertEquals(ViewControllers.VC_PAUSE, Device.topScreen(activity));
	}
}
