/*
 * Exercises exhibition and head-to-head setup from the start screen: the preference strips and
 * their lock messages, court and player selection, the versus screen those choices lead to, and
 * the values stored in GameSettings. Each test must call start first, because it fills the
 * activity field that every helper reads, resets the stored settings and then unlocks the listed
 * episodes. Views are read through Device.onTop and taps go through Device.tap, and a scrolling
 * strip needs an idle or run step before shown can read it.
 */
package com.dordario.flicktenniscollegewars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Exhibition and head to head: preferences, court and player selection to the versus screen. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionTest {

	/**
	 * Set by start; every helper below reads it, so start must run first in each test.
	 */
	private MainActivity activity;

	/** A first launch to the start screen, with the native core's settings as a new process has them. */
	private void start(int... episodesWon) throws Exception {
		activity = Device.startGame();
		// Unlocks are applied after the reset; with no arguments the loop below does nothing.
		Device.godController(activity).getGameSettings().resetSettings();
		for (int episode : episodesWon)
			Device.godController(activity).getLockManager().unlockForEpisode(episode);
	}

	private View on(int id) throws Exception {
		return Device.onTop(activity, id);
	}

	private void tap(int... ids) throws Exception {
		for (int id : ids)
			Device.tap(activity, id);
	}

	private String text(int id) throws Exception {
		return ((TextView) on(id)).getText().toString();
	}

	/** The item a one-item-wide strip shows. */
	private String shown(int stripId) throws Exception {
		HorizontalScrollView strip = (HorizontalScrollView) on(stripId);
		ViewGroup items = (ViewGroup) strip.getChildAt(0);
		// The visible index is scrollX divided by the first item's width, which assumes all items
		// are equally wide: at scrollX 960 with 480-wide items it reads item 2. A strip caught
		// mid-scroll truncates to the item on its left, so callers let the scroll finish first.
		return ((TextView) items.getChildAt(strip.getScrollX() / items.getChildAt(0).getWidth())).getText().toString();
	}

	private ViewControllers top() throws Exception {
		return Device.topScreen(activity);
	}

	private GameSettings settings() throws Exception {
		return Device.godController(activity).getGameSettings();
	}

	private void assertLocked(boolean locked) throws Exception {
		// Locked means the master key is enabled and OK is disabled, and unlocked is the reverse,
		// so both buttons are checked.
		assertEquals(locked, on(R.id.masterKeyButton).isEnabled());
		assertEquals(!locked, on(R.id.okButton).isEnabled());
	}

	@Test
	public void exhibitionPreferencesStepLockHelpAndStoreChoices() throws Exception {
		start();
		tap(R.id.exhibition, R.id.backButton);
		assertEquals(ViewControllers.VC_START_SCREEN, top());
		// One step left on sets and two steps right on games give best of 5 and 3 games, and the
		// partner strip starts on RANDOM.
		tap(R.id.exhibition, R.id.maxSetsGoLeftButton, R.id.maxGameGoRightButton, R.id.maxGameGoRightButton);
		assertEquals("BEST OF 5", shown(R.id.maxSetsHorizontalScrollView));
		assertEquals("3 GAMES", shown(R.id.maxGameHorizontalScrollView));
		assertEquals("RANDOM", shown(R.id.yourPartnerHorizontalScrollView));
		// Doubles needs episode 4, so it shows a lock text and disables OK; the 1500 ms idle lets
		// the strip finish scrolling.
		tap(R.id.matchTypeGoRightButton);
		Device.idle(1500);
		assertEquals("DOUBLES", shown(R.id.matchTypeHorizontalScrollView));
		assertEquals("Win Episode 4 to unlock Doubles", text(R.id.matchTypeLockTextView));
		assertLocked(true);
		// These layouts are visible while doubles is selected, and layout 3 is invisible again
		// once singles is back.
		assertEquals(View.VISIBLE, on(R.id.relativeLayout3).getVisibility());
		assertEquals(View.VISIBLE, on(R.id.relativeLayout4).getVisibility());
		// Stepping left from the starting level shows Professional, locked until episode 8, and
		// then Amateur, locked until episode 4.
		tap(R.id.difficultyLevelGoLeftButton);
		assertEquals("Win Episode 8 to unlock Professional level", text(R.id.difficultyLevelLockTextView));
		tap(R.id.difficultyLevelGoLeftButton);
		assertEquals("Win Episode 4 to unlock Amateur level", text(R.id.difficultyLevelLockTextView));
		tap(R.id.yourPartnerHelpButton);
		assertEquals(ViewControllers.VC_PLAYER_HELP_SCREEN, top());
		tap(R.id.backButton);
		// These steps return to beginner and singles and move the opponent twice to volleyer,
		// after which nothing is locked.
		tap(R.id.difficultyLevelGoLeftButton, R.id.matchTypeGoLeftButton, R.id.opponentTypeGoLeftButton, R.id.opponentTypeGoLeftButton);
		Device.idle(1500);
		assertEquals(View.INVISIBLE, on(R.id.relativeLayout3).getVisibility());
		assertEquals("VOLLEYER", shown(R.id.opponentTypeHorizontalScrollView));
		assertLocked(false);
		// OK stores the choices and moves on to the court screen.
		tap(R.id.okButton);
		assertEquals(ViewControllers.VC_EXHIBITION_COURT, top());
		GameSettings settings = settings();
		assertEquals(MatchTypes.MATCH_SINGLES, settings.getMatchType());
		assertEquals(Difficulties.DIFFICULTY_BEGINNER, settings.getDifficulty());
		assertEquals(3, settings.getMaxGames());
		assertEquals(5, settings.getMaxSets());
		assertEquals(PlayerTypes.PLAYER_TYPE_VOLLEYER, settings.getPlayerType2());
		// The RANDOM partner is stored as a value below PLAYER_TYPE_RANDOM, not as RANDOM itself.
		assertTrue(settings.getPlayerType3() < PlayerTypes.PLAYER_TYPE_RANDOM);
	}

	@Test
	public void headToHeadUnlocksWithEpisode1AndNamesPlayer1AndPlayer2() throws Exception {
		start();
		tap(R.id.headToHead);
		assertEquals("HEAD TO HEAD SETTINGS", text(R.id.title));
		assertEquals("WIN EPISODE 1 TO UNLOCK HEAD TO HEAD", text(R.id.headToHeadLockTextView));
		assertLocked(true);
		assertEquals(View.INVISIBLE, on(R.id.relativeLayout5).getVisibility());
		tap(R.id.backButton);
		// Unlocking between the two visits shows that the screen reads the lock state each time it
		// opens.
		Device.godController(activity).getLockManager().unlockForEpisode(1);
		tap(R.id.headToHead);
		assertLocked(false);
		assertEquals(View.VISIBLE, on(R.id.relativeLayout5).getVisibility());
		assertEquals(View.INVISIBLE, on(R.id.relativeLayout1).getVisibility());
		assertEquals(View.INVISIBLE, on(R.id.relativeLayout2).getVisibility());
		// One step right on games, then OK through preferences and the court screen, reaches
		// player selection, which asks for player 1 and then player 2.
		tap(R.id.maxGameGoRightButton, R.id.okButton, R.id.okButton);
		assertEquals("SELECT PLAYER 1", text(R.id.selectPlayerText));
		tap(R.id.okButton);
		assertEquals("SELECT PLAYER 2", text(R.id.selectPlayerText));
		tap(R.id.okButton);
		// Head to head labels the sides PLAYER 1 and PLAYER 2 in place of player types, and the
		// games step gives 6.
		assertEquals(ViewControllers.VC_VERSUS, top());
		assertEquals("PLAYER 1", text(R.id.playerTypeLeft1_1));
		assertEquals("PLAYER 2", text(R.id.playerTypeRight1_1));
		assertEquals("6", text(R.id.noOfGamesTextView));
	}

	@Test
	public void courtSelectionStepsLocksAndShowsTheLastChosenCourtOnReturn() throws Exception {
		start(1);
		// OK on preferences opens the court screen; the run call lets the name strip scroll to the
		// next court.
		tap(R.id.exhibition, R.id.okButton, R.id.goRightButton);
		Device.run(activity, 1000);
		assertEquals("WILLSBROWN TENNIS ACADEMY", shown(R.id.stadiumNameHorizontalScrollView));
		assertLocked(false);
		// A fling from x 600 to x 100 on the court image moves one court right, to one locked
		// until episode 2.
		Device.fling(activity, R.id.courtImage, 600, 100);
		Device.run(activity, 1000);
		assertEquals("WILLSBROWN FRONT COURT", shown(R.id.stadiumNameHorizontalScrollView));
		assertEquals("WIN EPISODE 2 TO UNLOCK THIS COURT", text(R.id.lockTitleTextView));
		assertLocked(true);
		// OK on a locked court stays on the court screen.
		tap(R.id.okButton);
		assertEquals(ViewControllers.VC_EXHIBITION_COURT, top());
		// Flinging back to the unlocked court lets OK through, which stores court 1.
		Device.fling(activity, R.id.courtImage, 100, 600);
		Device.run(activity, 1000);
		tap(R.id.okButton);
		assertEquals(ViewControllers.VC_EXHIBITION_PLAYER, top());
		assertEquals(1, settings().getCourt());
		// Coming back from player selection shows the court last chosen.
		tap(R.id.backButton);
		Device.run(activity, 300);
		assertEquals("WILLSBROWN TENNIS ACADEMY", shown(R.id.stadiumNameHorizontalScrollView));
		// Fetched now so its timer can still be checked after the screen is left.
		ExhibitionCourtScreenController court = (ExhibitionCourtScreenController) Device.godController(activity)
				.getLayout(ViewControllers.VC_EXHIBITION_COURT);
		// With no run after this fling, the name strip is still scrolling when back is tapped.
		Device.fling(activity, R.id.courtImage, 600, 100);
		tap(R.id.backButton);
		assertEquals(ViewControllers.VC_EXHIBITION_PREFERENCES, top());
		// the names' scroll stops with the screen: its timer takes no more steps
		assertThrows(IllegalStateException.class, () -> court.scrollTimer.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
	}

	@Test
	public void doublesPlayerSelectionPicksFourPlayersAndTheVersusScreenShowsTheMatch() throws Exception {
		// Episode 4 unlocks the doubles and amateur choices made below.
		start(4);
		// Doubles, amateur, one more set, opponent two steps left and each partner one step left;
		// the idle lets the strips settle.
		tap(R.id.exhibition, R.id.matchTypeGoRightButton, R.id.difficultyLevelGoRightButton, R.id.maxSetsGoRightButton,
				R.id.opponentTypeGoLeftButton, R.id.opponentTypeGoLeftButton, R.id.opponentPartnerGoLeftButton, R.id.yourPartnerGoLeftButton);
		Device.idle(1500);
		// Two OKs pass preferences and the court screen, reaching selection of your own player.
		tap(R.id.okButton, R.id.okButton);
		Device.run(activity, 300);
		assertEquals("KEVIN ADAMS", shown(R.id.playerNameHorizontalScrollView));
		// One step left shows a player locked until episode 9, with OK disabled.
		tap(R.id.goLeftButton);
		Device.run(activity, 300);
		assertEquals("ROD PARKER", shown(R.id.playerNameHorizontalScrollView));
		assertEquals("WIN EPISODE 9 TO UNLOCK THIS PLAYER", text(R.id.lockTitleTextView1));
		assertLocked(true);
		Device.fling(activity, R.id.playerSelectionBackGroundCourtImage, 600, 100);
		tap(R.id.okButton);
		// Doubles selection goes in order: your player, your partner, your opponent, the
		// opponent's partner, then versus.
		assertEquals("SELECT YOUR PARTNER", text(R.id.selectPlayerText));
		tap(R.id.okButton);
		assertEquals("SELECT YOUR OPPONENT", text(R.id.selectPlayerText));
		// The first opponent shown is locked until episode 1, so three steps right come before OK.
		assertEquals("WIN EPISODE 1 TO UNLOCK THIS PLAYER", text(R.id.lockTitleTextView1));
		tap(R.id.goRightButton, R.id.goRightButton, R.id.goRightButton, R.id.okButton);
		assertEquals("SELECT OPPONENT'S PARTNER", text(R.id.selectPlayerText));
		tap(R.id.okButton);
		assertEquals(ViewControllers.VC_VERSUS, top());
		assertEquals("ANKLERIDGE TENNIS ACADEMY", text(R.id.stadiumNameTextView));
		assertEquals("AMATEUR", text(R.id.levelType));
		assertEquals("3", text(R.id.noOfGamesTextView));
		assertEquals("3", text(R.id.noOfSetsTextView));
		assertEquals("KEVIN", text(R.id.playerNameLeft1_1));
		assertEquals("ERIC", text(R.id.playerNameLeft2_1));
		assertEquals("ALL-COURT", text(R.id.playerTypeLeft2_1));
		assertEquals("BECKY", text(R.id.playerNameRight1_1));
		assertEquals("VOLLEYER", text(R.id.playerTypeRight1_1));
		assertEquals("DENZEL", text(R.id.playerNameRight2_1));
		assertEquals("ALL-COURT", text(R.id.playerTypeRight2_1));
	}

	@Test
	public void masterKeyOnTheseScreensMeetsTheUnpaidStore() throws Exception {
		start();
		tap(R.id.exhibition, R.id.matchTypeGoRightButton, R.id.masterKeyButton);
		// With no account, the master key on the locked doubles choice shows this alert and the
		// choice stays locked.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No google account found. Unable to connect to Google Play", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
		alert.dismiss();
		assertLocked(true);
		// A Google account is added through the AccountManager shadow before the court screen is
		// opened.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
		tap(R.id.matchTypeGoLeftButton);
		Device.idle(1500);
		// Back to singles, OK to the court screen, then one step left to a court locked until
		// episode 9.
		tap(R.id.okButton, R.id.goLeftButton);
		Device.run(activity, 1000);
		tap(R.id.masterKeyButton);
		// With an account present the master key opens no new AlertDialog, since the latest is
		// still the dismissed one, and the court stays locked.
		assertSame(alert, ShadowAlertDialog.getLatestAlertDialog());
		assertLocked(true);
		assertEquals("WIN EPISODE 9 TO UNLOCK THIS COURT", text(R.id.lockTitleTextView));
	}
}
