/*
 * Saves an episode 1 match from its pause menu and loads it back from the start screen. One test
 * checks that loading with nothing saved raises an alert every time. Another checks that saving
 * confirms with an alert and afterwards shows details on the save screen. The third finishes the
 * activity, starts a new one and checks that loading restores the versus screen's saved details
 * and the exact score, which the next point then carries on from.
 */
package com.dordario.flicktenniscollegewars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Saving a match from its pause screen and loading it from the start screen. */
@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {

	private MainActivity activity;

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The id is looked up on the top screen, and the test then waits for the GL thread before
	 * reading the result.
	 */
	private void click(int id) throws Exception {
		Device.onTop(activity, id).performClick();
		Device.syncGL(activity);
	}

	private String message() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/** Episode 1 at one game to love and 15-15, paused. */
	private void pausedMatch() throws Exception {
		activity = Device.startGame();
		Device.toEpisodeVersus(activity);
		Device.playMatch(activity);
		Device.finishFirstMatchTutorial(activity);
		for (int i = 0; i < 5; i++)
			Device.hud(activity, 150, 100);
		Device.hud(activity, 650, 700);
		click(R.id.hudPauseButton);
	}

	@Test
	public void loadWithoutASaveAlertsAndTheButtonWorksAgain() throws Exception {
		activity = Device.startGame();
		click(R.id.loadGame);
		// The first dialog is kept so the second click can be shown to create a new one: the load
		// button keeps working after an alert.
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Can't Load Game No Saved Game Found", Device.alertTitle().getText() + " " + message());
		Device.answerAlert(AlertDialog.BUTTON_POSITIVE);
		click(R.id.loadGame);
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("No Saved Game Found", message());
		assertEquals(ViewControllers.VC_START_SCREEN, Device.topScreen(activity));
	}

	@Test
	public void saveStoresTheMatchAndTheSaveScreenThenTellsOfIt() throws Exception {
		pausedMatch();
		click(R.id.save);
		// Before any save the save screen's detail text is invisible. After one save it is
		// visible.
		assertEquals(View.INVISIBLE, Device.onTop(activity, R.id.detailTextView).getVisibility());
		click(R.id.saveGameYesButton);
		assertEquals("Save Game saved successfully", Device.alertTitle().getText() + " " + message());
		Device.answerAlert(AlertDialog.BUTTON_POSITIVE);
		assertEquals(ViewControllers.VC_PAUSE, Device.topScreen(activity));
		click(R.id.save);
		assertEquals(View.VISIBLE, Device.onTop(activity, R.id.detailTextView).getVisibility());
	}

	@Test
	public void loadAfterARestartShowsTheSavedMatchAndResumesItsScore() throws Exception {
		pausedMatch();
		// The date is formatted in the US locale so month names match the game's display. It is
		// read both before and after saving, so the check still passes if the minute changes
		// during the save.
		SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);
		String before = format.format(new Date());
		click(R.id.save);
		click(R.id.saveGameYesButton);
		String after = format.format(new Date());
		Device.answerAlert(AlertDialog.BUTTON_POSITIVE);
		click(R.id.mainMenu);
		Device.exitToStartScreen(activity);
		// Finishing and starting a new activity makes the load read data that outlived the
		// activity that saved it.
		activity.finish();
		activity = Device.startGame();
		// Opening head to head first puts PLAYER 2 on the versus screen, so the load below must
		// overwrite that with the saved opponent's type.
		click(R.id.headToHead);
		Device.okToVersus(activity);
		assertEquals("PLAYER 2", text(R.id.playerTypeRight1_1));
		click(R.id.mainMenuButton);
		Device.awaitScreen(activity, ViewControllers.VC_START_SCREEN);
		click(R.id.loadGame);
		Device.awaitScreen(activity, ViewControllers.VC_VERSUS);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.savedDate).getVisibility());
		assertTrue(text(R.id.savedDate), Arrays.asList(before, after).contains(text(R.id.savedDate)));
		// These are the saved episode 1 match's player names, the opponent type, the court, and
		// the match length of 3 games and 1 set.
		assertEquals("LAST SAVED ON KEVIN ERIC DEFENSIVE ANKLERIDGE TENNIS ACADEMY 3 1",
				text(R.id.lastSavedOn) + " " + text(R.id.playerNameLeft1_1) + " " + text(R.id.playerNameRight1_1) + " "
						+ text(R.id.playerTypeRight1_1) + " " + text(R.id.stadiumNameTextView) + " "
						+ text(R.id.noOfGamesTextView) + " " + text(R.id.noOfSetsTextView));
		Device.playMatch(activity);
		assertEquals(ViewControllers.VC_HUD, Device.topScreen(activity));
		assertEquals("15-15 1-0", text(R.id.lblGameScorePlayer) + "-" + text(R.id.lblGameScoreOpponent) + " "
				+ text(R.id.gamesPlayer1stSet) + "-" + text(R.id.gamesOpp1stSet));
		// A one-set match keeps the second set's row GONE. The next player point then continues
		// the saved 15-15 to 30-15.
		assertEquals(View.GONE, activity.findViewById(R.id.viewSecondSet).getVisibility());
		Device.hud(activity, 150, 100);
		assertEquals("30-15", text(R.id.lblGameScorePlayer) + "-" + text(R.id.lblGameScoreOpponent));
	}
}
