/*
 * Plays matches by tapping the player's half and reads the scoreboard after each step. An episode
 * match plays sets of 3 games, best of 1 set. The exhibition screen's games and sets arrows give
 * 6-game sets, best of 3, or 3-game sets, best of 5. The assertions show how point counts add up
 * to games, sets and the end of the match, and that a restart clears everything back to 0-0.
 */
package com.dordario.flicktenniscollegewars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The native stand-in's scoring as matches reach it: points 0, 15, 30, 40 and a game at the
 * fourth, a set at 3 or 6 games, best of 1, 3 or 5 sets, a restart back to 0-0.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoringRulesTest {

	private MainActivity activity;

	/** An exhibition match from the start screen, with the games and sets arrows pressed as given. */
	private void exhibition(int gamesRight, int setsRight) throws Exception {
		activity = Device.startGame();
		Device.onTop(activity, R.id.exhibition).performClick();
		Device.idle(100);
		for (int i = 0; i < gamesRight; i++)
			activity.findViewById(R.id.maxGameGoRightButton).performClick();
		for (int i = 0; i < setsRight; i++)
			activity.findViewById(R.id.maxSetsGoRightButton).performClick();
		Device.okToVersus(activity);
		Device.playMatch(activity);
		Device.finishFirstMatchTutorial(activity);
	}

	/** P1 wins this many points. */
	private void points(int count) throws Exception {
		for (int i = 0; i < count; i++)
			Device.hud(activity, 150, 100);
	}

	/** The running game's points, then the games of each set shown. */
	private String score() {
		String score = text(R.id.lblGameScorePlayer) + "-" + text(R.id.lblGameScoreOpponent);
		int[][] sets = { { R.id.gamesPlayer1stSet, R.id.gamesOpp1stSet, 0 },
				{ R.id.gamesPlayer2ndSet, R.id.gamesOpp2ndSet, R.id.viewSecondSet },
				{ R.id.gamesPlayer3rdSet, R.id.gamesOpp3rdSet, R.id.viewThirdSet },
				{ R.id.gamesPlayer4thSet, R.id.gamesOpp4thSet, R.id.viewFourthSet },
				{ R.id.gamesPlayer5thSet, R.id.gamesOpp5thSet, R.id.viewFifthSet } };
		for (int[] set : sets)
			if (set[2] == 0 || activity.findViewById(set[2]).getVisibility() == View.VISIBLE)
				score += " " + text(set[0]) + "-" + text(set[1]);
		return score;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The match counts as over once the game over screen is anywhere in the screen stack, not only
	 * on top.
	 */
	private boolean over() throws Exception {
		return Device.screens(activity).contains(ViewControllers.VC_GAME_OVER);
	}

	@Test
	public void aGameAtFourPointsThreeGamesTheOneSetAndMatchRestartAtZero() throws Exception {
		activity = Device.startGame();
		Device.toEpisodeVersus(activity);
		Device.playMatch(activity);
		Device.finishFirstMatchTutorial(activity);
		// Three points make 40-0 and the fourth wins the game. After the restart, 11 points are
		// two games plus three points, shown as 40-0 2-0. The 12th point wins the third game,
		// which takes the one set and ends the match.
		points(3);
		assertEquals("40-0 0-0", score());
		points(1);
		assertEquals("0-0 1-0", score());
		activity.onBackPressed();
		Device.onTop(activity, R.id.restart).performClick();
		Device.onTop(activity, R.id.yesRestartButton).performClick();
		Device.syncGL(activity);
		assertEquals("0-0 0-0", score());
		points(11);
		assertEquals("40-0 2-0", score());
		assertFalse(over());
		points(1);
		assertTrue(over());
	}

	@Test
	public void aSetAtSixGamesAndBestOfThreeSetsAtTheSecond() throws Exception {
		// The opening score is the points plus three set rows. 20 points are 5 games and 4 more
		// make 6-0 in the first set. 23 points are then five games and 40-0 in the second set, so
		// the 48th point wins the second set and the match.
		exhibition(1, 1);
		assertEquals("0-0 0-0 0-0 0-0", score());
		points(20);
		assertEquals("0-0 5-0 0-0 0-0", score());
		points(4);
		assertEquals("0-0 6-0 0-0 0-0", score());
		points(23);
		assertFalse(over());
		points(1);
		assertTrue(over());
	}

	@Test
	public void bestOfFiveSetsAtTheThird() throws Exception {
		// The sets arrow alone keeps 3-game sets and opens five set rows. 24 points are 6 games,
		// or two 3-0 sets. 12 more make the third set, which wins best of five.
		exhibition(0, 2);
		assertEquals("0-0 0-0 0-0 0-0 0-0 0-0", score());
		points(24);
		assertEquals("0-0 3-0 3-0 0-0 0-0 0-0", score());
		assertFalse(over());
		points(12);
		assertTrue(over());
	}
}
