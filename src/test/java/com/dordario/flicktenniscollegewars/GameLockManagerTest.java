/*
 * Checks GameLockManager's unlock table directly, without any screen. The first test resets all
 * locks, opens one lock at a time and compares a one-line summary of everything that lock makes
 * available with an expected row, then opens all locks at once. The second test wins episodes
 * through unlockForEpisode and then reads a second, new GameLockManager, so it relies on unlocks
 * being stored outside the instance.
 */
package com.dordario.flicktenniscollegewars;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The lock rules the start screen's carousel and the exhibition screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameLockManagerTest {

	static {
		// Runs once when the class initializes, before either test creates a GameLockManager.
		System.loadLibrary("Game");
	}

	/** What the locks open: episodes 1-11 | courts 0-10 | players 0-9 | difficulties 0-2 | match types 0-1 | head to head | no ads. */
	private static String opened(GameLockManager locks) {
		// Every category is probed with the same index range 0 to 11, so indices past a category's
		// end are checked too: court 11, player 10 and 11, difficulty 3 up and match type 2 up
		// must all stay locked.
		List<Integer> episodes = new ArrayList<Integer>(), courts = new ArrayList<Integer>(), players = new ArrayList<Integer>();
		List<Integer> difficulties = new ArrayList<Integer>(), matchTypes = new ArrayList<Integer>();
		for (int i = 0; i <= 11; i++) {
			if (locks.isEpisodeUnlocked(i)) episodes.add(i);
			if (locks.isCourtUnlocked(i)) courts.add(i);
			if (locks.isPlayerUnlocked(i)) players.add(i);
			if (locks.isDifficultyUnlocked(i)) difficulties.add(i);
			if (locks.isMatchTypeUnlocked(i)) matchTypes.add(i);
		}
		// List.toString gives the "[1, 2]" form and the two booleans print as true or false, which
		// is the layout the expected rows use.
		return episodes + " " + courts + " " + players + " " + difficulties + " " + matchTypes + " " + locks.isMultiplayerUnlocked() + " " + locks.areAdsUnlocked();
	}

	@Test
	public void eachLockOpensItsEpisodesCourtsPlayersDifficultiesAndMatchTypes() {
		// The row index is the lock number and row 0 is the state with no lock opened. The array
		// needs NUM_LOCKS + 1 rows. For example, row 4 shows lock 4 opening episodes 5 and 6,
		// courts 4 and 5, players 5 to 7, difficulty 1 and match type 1, while the last row only
		// removes ads.
		String[] expected = {
			"[1] [0] [0, 1] [0] [0] false false",
			"[1, 2] [0, 1] [0, 1, 2] [0] [0] true false",
			"[1, 3] [0, 2] [0, 1, 3] [0] [0] false false",
			"[1, 4] [0, 3] [0, 1, 4] [0] [0] false false",
			"[1, 5, 6] [0, 4, 5] [0, 1, 5, 6, 7] [0, 1] [0, 1] false false",
			"[1, 7] [0, 6] [0, 1] [0] [0] false false",
			"[1, 8] [0, 7] [0, 1] [0] [0] false false",
			"[1, 9] [0, 8] [0, 1, 8] [0, 2] [0] false false",
			"[1, 10, 11] [0, 9, 10] [0, 1, 9] [0] [0] false false",
			"[1] [0] [0, 1] [0] [0] false true",
		};
		GameLockManager locks = new GameLockManager();
		// The bound is inclusive so that index 0 covers the reset state and the last index covers
		// lock NUM_LOCKS.
		for (int lock = 0; lock <= GameLockManager.NUM_LOCKS; lock++) {
			// Resetting before each lock keeps the rows from adding up, so each row shows one lock
			// on top of the base set (episode 1, court 0, players 0 and 1, difficulty 0, match
			// type 0).
			locks.resetAllLocks();
			if (lock > 0)
				locks.unlockLock(lock);
			assertEquals("lock " + lock, expected[lock], opened(locks));
		}
		locks.unlockAllLocks();
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11] [0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10] [0, 1, 2, 3, 4, 5, 6, 7, 8, 9] [0, 1, 2] [0, 1] true true", opened(locks));
	}

	@Test
	public void winningAnEpisodeUnlocksOnceAndLocksAreKept() {
		GameLockManager locks = new GameLockManager();
		// The first win of an episode returns that episode's number and a repeat win returns -1.
		// Episodes 5 and 10 return -1 even on their first win because winning them opens no lock.
		assertEquals(1, locks.unlockForEpisode(1));
		assertEquals(-1, locks.unlockForEpisode(1));
		assertEquals(4, locks.unlockForEpisode(4));
		assertEquals(-1, locks.unlockForEpisode(5));
		assertEquals(9, locks.unlockForEpisode(9));
		assertEquals(-1, locks.unlockForEpisode(10));
		assertEquals(11, locks.unlockForEpisode(11));

		// Robolectric starts each test with fresh application state, so the only unlocks here are
		// the four wins above. The expected line is the union of rows 1, 4, 8 and 9: the episode 9
		// win opened episodes 10 and 11, and the episode 11 win removed ads.
		GameLockManager next = new GameLockManager();
		assertEquals("[1, 2, 5, 6, 10, 11] [0, 1, 4, 5, 9, 10] [0, 1, 2, 5, 6, 7, 9] [0, 1] [0, 1] true true", opened(next));
	}
}
