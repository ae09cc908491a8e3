/*
 * Drives the tutorial through Robolectric, and each test starts a fresh game into the shared
 * activity field. The helpers read the tutorial screen's own views and compare images by drawable
 * resource id. A level is played stage by stage with Device.hud(activity, 300, 200), and
 * Device.hud(activity, 400, 400) closes the congratulations. leaveMatch returns to the start
 * screen, where the next check begins.
 */
package com.dordario.flicktenniscollegewars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tutorial: level select, its stages over a match, the tutorial in the first game, leaving it. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	/**
	 * Each test must set this field before any helper below runs.
	 */
	private MainActivity activity;

	private View tutorial(int id) throws Exception {
		// Looks the id up under the tutorial screen's layout view, not the whole activity.
		return Device.godController(activity).getLayout(ViewControllers.VC_TUTORIAL_SCREEN).getView().findViewById(id);
	}

	private int image(int id) throws Exception {
		// Robolectric's shadow gives the resource id the drawable was created from, so stages are
		// checked by R.drawable ids, not pixels.
		return shadowOf(((ImageView) tutorial(id)).getDrawable()).getCreatedFromResId();
	}

	private String text(int id) throws Exception {
		return ((TextView) tutorial(id)).getText().toString();
	}

	/**
	 * The stage shown (the 800x480 dp screen is large: _2x art): its header, background and
	 * touch-to-continue images, and a finger swiping except on the advanced stage (moving, no swipe).
	 */
	private void assertStage(int header, int background) throws Exception {
		assertEquals(Arrays.asList(header, background, R.drawable.img_tutorial_touch_to_continue),
				Arrays.asList(image(R.id.tutorialHeaderImageView), image(R.id.backgroundImageView), image(R.id.touchToContinueImageView)));
		// Compares two booleans. For header_1_2x both are true only if a finger drawable is set,
		// and for header_8_2x the finger view must have none.
		assertEquals(header != R.drawable.img_tutorial_header_8_2x, ((ImageView) tutorial(R.id.fingerImageView)).getDrawable() != null);
	}

	private void click(int id) throws Exception {
		Device.onTop(activity, id).performClick();
		Device.syncGL(activity);
	}

	/** Pause, Main menu, Yes: back to the start screen with the menu music. */
	private void leaveMatch() throws Exception {
		click(R.id.hudPauseButton);
		click(R.id.mainMenu);
		Device.exitToStartScreen(activity);
	}

	@Test
	public void selectScreenGoesBackToAWorkingStartScreenAndALevelStartsItsTutorialMatch() throws Exception {
		activity = Device.startGame();
		Device.tap(activity, R.id.tutorial);
		assertEquals(ViewControllers.VC_TUTORIAL_SELECT, Device.topScreen(activity));
		Device.tap(activity, R.id.tutorialBackButton);
		assertEquals(ViewControllers.VC_START_SCREEN, Device.topScreen(activity));
		// A level starting from the start screen that Back led to shows that this screen still
		// works.
		Device.playTutorial(activity, R.id.tutorialIntermediateButton);
		// This is the exact list in the order Device.screens gives it: the banner, then the
		// match's game, score board, tutorial and HUD screens.
		assertEquals(Arrays.asList(ViewControllers.VC_MOPUB, ViewControllers.VC_GAME_SCREEN, ViewControllers.VC_SCORE_BOARD,
				ViewControllers.VC_TUTORIAL_SCREEN, ViewControllers.VC_HUD), Device.screens(activity));
		// Header 4 is the intermediate level's first stage, as in the next test's stage table.
		assertEquals(R.drawable.img_tutorial_header_4_2x, image(R.id.tutorialHeaderImageView));
	}

	@Test
	public void eachSwipeShowsTheNextStageUpToTheCongratulationsThatATapCloses() throws Exception {
		activity = Device.startGame();
		// Each row holds header and background pairs in stage order: basic has two stages,
		// intermediate three and advanced one. The rows line up with buttons and levels by index.
		int[][] stages = {
				{ R.drawable.img_tutorial_header_1_2x, R.drawable.img_tutorial_background_1_2x, R.drawable.img_tutorial_header_2_2x, R.drawable.img_tutorial_background_2_2x },
				{ R.drawable.img_tutorial_header_4_2x, R.drawable.img_tutorial_background_4_2x, R.drawable.img_tutorial_header_5_2x, R.drawable.img_tutorial_background_5_2x,
						R.drawable.img_tutorial_header_6_2x, R.drawable.img_tutorial_background_6_2x },
				{ R.drawable.img_tutorial_header_8_2x, R.drawable.img_tutorial_background_8_2x } };
		int[] buttons = { R.id.tutorialBasicButton, R.id.tutorialIntermediateButton, R.id.tutorialAdvancedButton };
		String[] levels = { "BASIC", "INTERMEDIATE", "ADVANCED" };
		for (int level = 0; level < 3; level++) {
			Device.playTutorial(activity, buttons[level]);
			// Steps by two over the pairs. For intermediate, i runs 0, 2, 4, so headers 4, 5 and 6
			// are checked, each followed by one 300, 200 call.
			for (int i = 0; i < stages[level].length; i += 2) {
				assertStage(stages[level][i], stages[level][i + 1]);
				Device.hud(activity, 300, 200);
			}
			// The message is split over two text views and joined here with a space, giving
			// "CONGRATULATIONS! the BASIC tutorial!" for level 0.
			assertEquals("CONGRATULATIONS! the " + levels[level] + " tutorial!", text(R.id.tutorialTextView1) + " " + text(R.id.tutorialTextView3));
			assertEquals(R.drawable.img_tutorial_touch_to_continue_simple, image(R.id.touchToContinueImageView));
			// relativeLayout1 comes from the whole activity. It stays hidden while the
			// congratulations show and must be visible again once the 400, 400 call closes the
			// tutorial.
			assertEquals(View.INVISIBLE, activity.findViewById(R.id.relativeLayout1).getVisibility());
			Device.hud(activity, 400, 400);
			assertFalse(Device.screens(activity).contains(ViewControllers.VC_TUTORIAL_SCREEN));
			assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayout1).getVisibility());
			leaveMatch();
		}
	}

	@Test
	public void theFirstGameRunsTheBasicStagesThenShowsItsOwnHeaderAndPlayGoesOn() throws Exception {
		activity = Device.startGame();
		Device.toEpisodeVersus(activity);
		Device.playMatch(activity);
		// In the first game the basic tutorial starts from a click on firstTimeBackGroundImage,
		// not from the select screen.
		click(R.id.firstTimeBackGroundImage);
		assertStage(R.drawable.img_tutorial_header_1_2x, R.drawable.img_tutorial_background_1_2x);
		// Two calls pass both basic stages. The first game then shows its own header and
		// background, an empty tutorialTextView1 and the "below" touch-to-continue image.
		Device.hud(activity, 300, 200);
		Device.hud(activity, 300, 200);
		assertEquals(View.VISIBLE, tutorial(R.id.basicFirstTimeDoneHeaderView).getVisibility());
		assertEquals(View.VISIBLE, tutorial(R.id.congratulationBackGroundImageView).getVisibility());
		assertEquals("", text(R.id.tutorialTextView1));
		assertEquals(R.drawable.img_tutorial_touch_to_continue_below, image(R.id.touchToContinueImageView));
		Device.hud(activity, 400, 400);
		assertEquals(ViewControllers.VC_HUD, Device.topScreen(activity));
		// After the tutorial closes, this call must leave the player's game score at 15, so the
		// match still takes input.
		Device.hud(activity, 150, 100);
		assertEquals("15", ((TextView) activity.findViewById(R.id.lblGameScorePlayer)).getText().toString());
	}

	@Test
	public void leavingByPauseAndMainMenuRemovesTheTutorialScreen() throws Exception {
		activity = Device.startGame();
		Device.playTutorial(activity, R.id.tutorialBasicButton);
		// One call ends only the first of the basic level's two stages, so the tutorial screen is
		// still shown when the match is left.
		Device.hud(activity, 300, 200);
		assertTrue(Device.screens(activity).contains(ViewControllers.VC_TUTORIAL_SCREEN));
		leaveMatch();
		// Only the banner and start screen remain, so leaving mid-tutorial removes
		// VC_TUTORIAL_SCREEN along with the match screens.
		assertEquals(Arrays.asList(ViewControllers.VC_MOPUB, ViewControllers.VC_START_SCREEN), Device.screens(activity));
	}
}
