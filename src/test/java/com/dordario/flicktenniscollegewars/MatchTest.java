/*
 * Plays matches end to end through the Device helpers, starting from the versus screen. It covers
 * the loading screen filling to 100%, swipes scoring on each half of the HUD, every pause menu
 * entry, head to head, the game over screen, and the unlock or credit screen shown after an
 * episode's first win. Each test sets the activity field, and the small helpers below read views
 * from that activity. The helpers also wait on the game's GL thread after a click so that the
 * screen change can be read.
 */
package com.dordario.flicktenniscollegewars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The match from the versus screen: loading, points, pause menu, head to head, match end, first game. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {

	/**
	 * Set at the start of every test, either directly or through toMatch. The helpers below read
	 * it.
	 */
	private MainActivity activity;

	/** Episode 1 from the start screen, its first-match tutorial done: a match at 0-0. */
	private void toMatch() throws Exception {
		// The first-match tutorial has to be closed here, because otherwise the first-time screen
		// stays on top of the HUD and catches the taps.
		activity = Device.startGame();
		Device.toEpisodeVersus(activity);
		Device.playMatch(activity);
		Device.finishFirstMatchTutorial(activity);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String points() {
		return text(R.id.lblGameScorePlayer) + "-" + text(R.id.lblGameScoreOpponent);
	}

	/**
	 * The id is looked up on the top screen, so an id used on several screens (backButton is on
	 * help, unlock and credit screens) reaches the one the player sees. syncGL then waits for the
	 * change that follows.
	 */
	private void click(int id) throws Exception {
		Device.onTop(activity, id).performClick();
		Device.syncGL(activity);
	}

	/**
	 * Reads the shared preferences file named after the package, opened with mode 0 (private). A
	 * key that is missing reads as false.
	 */
	private boolean preference(String key) {
		Context context = RuntimeEnvironment.getApplication();
		return context.getSharedPreferences(context.getPackageName(), 0).getBoolean(key, false);
	}

	@Test
	public void loadingOnTheGLThreadCountsToFullThenLeaves() throws Exception {
		activity = Device.startGame();
		Device.toEpisodeVersus(activity);
		// The play button first opens the GL loading screen. It moves on only once the GL surface
		// is ready, then counts to 100% and removes itself from the screen stack.
		activity.findViewById(R.id.playButton).performClick();
		Device.idle(100);
		assertEquals(ViewControllers.VC_OPEN_GL, Device.topScreen(activity));
		TextView percentage = (TextView) activity.findViewById(R.id.lblProgressPercentage);
		Device.readyGLSurface(activity);
		Device.awaitScreen(activity, ViewControllers.VC_FIRST_TIME_SCREEN);
		assertEquals("100%", percentage.getText().toString());
		assertFalse(Device.screens(activity).contains(ViewControllers.VC_OPEN_GL));
	}

	@Test
	public void swipesScoreForTheirHalfOnTheScoreboard() throws Exception {
		toMatch();
		// Episode 1 names the sides P1 and P2.
		assertEquals("P1 P2 0-0", text(R.id.lblNamePlayer) + " " + text(R.id.lblNameOpponent) + " " + points());
		// A swipe at y 100 (upper half) scores for the player and one at y 700 scores for the
		// opponent. For example, three more player points from 15-15 go 30-15, 40-15 and then the
		// game, which resets the points to 0-0 and sets the first-set games to 1-0.
		Device.hud(activity, 150, 100);
		assertEquals("15-0", points());
		Device.hud(activity, 650, 700);
		assertEquals("15-15", points());
		for (int i = 0; i < 3; i++)
			Device.hud(activity, 150, 100);
		assertEquals("0-0 1-0", points() + " " + text(R.id.gamesPlayer1stSet) + "-" + text(R.id.gamesOpp1stSet));
		// Toggling the camera must not change scoring: the next point after the toggle still reads
		// 15-0.
		click(R.id.hudCameraToggleButton);
		Device.hud(activity, 150, 100);
		assertEquals("15-0", points());

		// the game's thread slides the point message away, then back in
		ScoreboardController board = (ScoreboardController) Device.godController(activity).getLayout(ViewControllers.VC_SCORE_BOARD);
		View message = activity.findViewById(R.id.pointMessageView);
		// The hide animation is captured after 1100 ms, which lets the slide-out run. Showing the
		// message again must start a different Animation object, not keep the old one.
		onGLThread(board::hidePointMessage);
		Device.run(activity, 1100);
		Animation hidden = message.getAnimation();
		onGLThread(board::showPointMessage);
		Device.idle(10);
		assertNotSame(hidden, message.getAnimation());
		// its slide back is started: the message waits for the next frame
		assertTrue(message.isDirty());
	}

	/**
	 * queueEvent runs the call on the game's GL thread, and syncGL waits for it, so the caller
	 * sees its effects.
	 */
	private void onGLThread(Runnable call) throws Exception {
		((GLSurfaceView) activity.findViewById(R.id.gameViewq)).queueEvent(call);
		Device.syncGL(activity);
	}

	@Test
	public void pauseMenuResumesRestartsSavesInformsHelpsAndQuits() throws Exception {
		toMatch();
		Device.hud(activity, 150, 100);
		click(R.id.hudPauseButton);
		assertEquals(ViewControllers.VC_PAUSE, Device.topScreen(activity));
		// The score stays at 15-0 from before the pause: a swipe with the pause menu on top scores
		// nothing.
		Device.hud(activity, 150, 100);
		assertEquals("15-0", points());
		click(R.id.resume);
		// Back from the HUD reopens the pause menu that the restart, save and other buttons belong
		// to.
		activity.onBackPressed();
		click(R.id.restart);
		// No must keep the pause menu. Yes must return to the HUD with the points back at 0-0.
		click(R.id.noRestartButton);
		assertEquals(ViewControllers.VC_PAUSE, Device.topScreen(activity));
		click(R.id.restart);
		click(R.id.yesRestartButton);
		assertEquals(ViewControllers.VC_HUD, Device.topScreen(activity));
		assertEquals("0-0", points());
		activity.onBackPressed();
		click(R.id.save);
		click(R.id.saveGameYesButton);
		assertEquals("Game saved successfully", alertMessage());
		click(R.id.info);
		// The info screen shows 3 games and 1 set, the Beginner level and the opponent's type. The
		// fourth opponent field stays invisible in this singles match.
		assertEquals("3 1 Beginner Defensive Baseliner", text(R.id.gameTextView2) + " " + text(R.id.gameTextView4) + " "
				+ text(R.id.levelTextView2) + " " + text(R.id.opponentTextView2));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.opponentTextView4).getVisibility());
		click(R.id.okButton);
		click(R.id.help);
		assertEquals(ViewControllers.VC_HELP, Device.topScreen(activity));
		// Mute is stored under the "sound in mute state" preference, so it outlasts the match.
		click(R.id.muteButton);
		assertTrue(preference("sound in mute state"));
		click(R.id.backButton);
		click(R.id.mainMenu);
		// Answering no keeps the pause menu. The second main menu click is then taken all the way
		// to the start screen, where the main menu music must be playing again.
		click(R.id.noReturnToMainButton);
		assertEquals(ViewControllers.VC_PAUSE, Device.topScreen(activity));
		click(R.id.mainMenu);
		Device.exitToStartScreen(activity);
		assertEquals(ViewControllers.VC_START_SCREEN, Device.topScreen(activity));
		assertTrue(Device.isPlaying(activity, GameAudios.MUSIC_MAIN_MENU));
	}

	@Test
	public void headToHeadSideMessagesHideOnATapThenEachSideScores() throws Exception {
		toMatch();
		// playOut with y 100 lets the player win the episode 1 match. That first win opens head to
		// head, which the rest of the test uses, and shows an unlock screen that the back button
		// leaves.
		Device.playOut(activity, 100);
		click(R.id.backButton);
		click(R.id.returnToMainButton);
		Device.exitToStartScreen(activity);
		click(R.id.headToHead);
		Device.okToVersus(activity);
		Device.playMatch(activity);
		// In head to head the first side message is shown and the camera toggle is hidden. The
		// first swipe scores nothing while the message is up, and the tap at (400, 400) hides it.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.messageP1ImageView).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.hudCameraToggleButton).getVisibility());
		Device.hud(activity, 150, 100);
		assertEquals("0-0", points());
		Device.hud(activity, 400, 400);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.messageP1ImageView).getVisibility());
		Device.hud(activity, 150, 100);
		Device.hud(activity, 650, 700);
		assertEquals("15-15", points());
		// playOut with y 700 gives every remaining point to the lower half, so P2 wins.
		Device.playOut(activity, 700);
		assertEquals("P2 WINS", text(R.id.resultTextView));
	}

	@Test
	public void gameOverShowsTheResultPlaysAgainAndUnlocksOnlyOnTheFirstWin() throws Exception {
		// The player loses first with y 700, and play again resets both the points and the set
		// games to 0-0. Only the following win shows unlock screen 1. The next win goes straight
		// to game over, because the episode was already won.
		toMatch();
		Device.playOut(activity, 700);
		assertEquals("YOU LOSE", text(R.id.resultTextView));
		click(R.id.playAgainButton);
		assertEquals("0-0 0-0", points() + " " + text(R.id.gamesPlayer1stSet) + "-" + text(R.id.gamesOpp1stSet));
		Device.playOut(activity, 100);
		assertEquals("YOU WIN", text(R.id.resultTextView));
		assertEquals(ViewControllers.VC_UNLOCK_SCREEN_1, Device.topScreen(activity));
		click(R.id.backButton);
		click(R.id.playAgainButton);
		Device.playOut(activity, 100);
		assertEquals(ViewControllers.VC_GAME_OVER, Device.topScreen(activity));
		click(R.id.returnToMainButton);
		// Return to main first shows the exit match screen, and exitToStartScreen finishes the way
		// out.
		assertEquals(ViewControllers.VC_EXIT_MATCH, Device.topScreen(activity));
		Device.exitToStartScreen(activity);
		assertEquals(ViewControllers.VC_START_SCREEN, Device.topScreen(activity));
	}

	@Test
	public void eachFirstEpisodeWinShowsItsUnlockScreenAndEpisode11TheCreditsWithoutAds() throws Exception {
		activity = Device.startGame();
		// The banner is visible before any purchase or win, and it must no longer be shown once
		// episode 11 has been won.
		View banner = Device.godController(activity).getLayout(ViewControllers.VC_MOPUB).getView();
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The array is indexed by episode − 1. Episode 5's first win opens nothing, so game over
		// is expected there. Episode 10 is never played (null).
		ViewControllers[] shown = { ViewControllers.VC_UNLOCK_SCREEN_1, ViewControllers.VC_UNLOCK_SCREEN_2,
				ViewControllers.VC_UNLOCK_SCREEN_3, ViewControllers.VC_UNLOCK_SCREEN_4, ViewControllers.VC_GAME_OVER,
				ViewControllers.VC_UNLOCK_SCREEN_6, ViewControllers.VC_UNLOCK_SCREEN_7, ViewControllers.VC_UNLOCK_SCREEN_8,
				ViewControllers.VC_UNLOCK_SCREEN_9, null, ViewControllers.VC_CREDIT_SCREEN };
		for (int episode = 1; episode <= 11; episode++) {
			if (episode == 10) // opened by the same win (episode 9) as episode 11
				continue;
			// Each round starts from the start screen's first episode and steps right episode − 1
			// times, for example 8 steps to reach episode 9.
			for (int i = 1; i < episode; i++)
				click(R.id.goRight);
			Device.toEpisodeVersus(activity);
			Device.playMatch(activity);
			// The first-time screen appears only in the very first match, so only episode 1 needs
			// its tutorial closed.
			assertEquals(episode == 1 ? ViewControllers.VC_FIRST_TIME_SCREEN : ViewControllers.VC_HUD, Device.topScreen(activity));
			if (episode == 1)
				Device.finishFirstMatchTutorial(activity);
			Device.playOut(activity, 100);
			assertEquals("episode " + episode, shown[episode - 1], Device.topScreen(activity));
			if (episode == 11)
				assertEquals("CONGRATULATIONS!!!", text(R.id.title));
			// Unlock and credit screens need back before the game over screen's return button can
			// be reached. Episode 5 is already on game over.
			if (Device.topScreen(activity) != ViewControllers.VC_GAME_OVER)
				click(R.id.backButton);
			click(R.id.returnToMainButton);
			Device.exitToStartScreen(activity);
		}
		// The episode 11 win stores LOCK_9_STATUS, the lock that removes ads in
		// GameLockManagerTest, and the banner goes with it.
		assertTrue(preference("LOCK_9_STATUS"));
		assertFalse(banner.isShown());
	}

	@Test
	public void firstMatchAddsTheBasicTutorialAndAFirstTimeScreenThatATapCloses() throws Exception {
		activity = Device.startGame();
		Device.toEpisodeVersus(activity);
		Device.playMatch(activity);
		assertEquals(ViewControllers.VC_FIRST_TIME_SCREEN, Device.topScreen(activity));
		// The tutorial screen sits in the stack beneath the first-time screen, which is on top.
		assertTrue(Device.screens(activity).contains(ViewControllers.VC_TUTORIAL_SCREEN));
		// A tap on the first-time screen's background closes it and leaves the HUD on top, where
		// back then pauses.
		click(R.id.firstTimeBackGroundImage);
		assertEquals(ViewControllers.VC_HUD, Device.topScreen(activity));
		activity.onBackPressed();
		assertEquals(ViewControllers.VC_PAUSE, Device.topScreen(activity));
	}

	/**
	 * Reads the message text from the most recent dialog Robolectric recorded, through the
	 * platform id android.R.id.message.
	 */
	private String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}
}
