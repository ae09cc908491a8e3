/*
 * Keeps nine persistent on/off unlock flags and answers which episodes, courts, players,
 * difficulties, match types and extras are open. The constructor reads every flag once from
 * SharedPreferencesHelper into an in-memory SparseBooleanArray. After that, resetLock and
 * unlockLock change that copy and write the changed flag back at once, so later reads never touch
 * storage. The is*Unlocked methods map an item to one lock through switch tables, and the matching
 * *LockingTitle methods give the text for a locked item, or an empty string. unlockForEpisode is
 * the write path after a win, picking the lock an episode grants.
 */
package com.dordario.flicktenniscollegewars;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.dordario.strings.SharedPreferencesHelper;

public class GameLockManager {

	public static final int LOCK_1 = 1;
	public static final int LOCK_2 = 2;
	public static final int LOCK_3 = 3;
	public static final int LOCK_4 = 4;
	public static final int LOCK_5 = 5;
	public static final int LOCK_6 = 6;
	public static final int LOCK_7 = 7;
	public static final int LOCK_8 = 8;
	public static final int LOCK_9 = 9;
	public static final int NUM_LOCKS = 9;
	
	/**
	 * Iteration order for loading, resetting and unlocking: ids 1 to 9, matching NUM_LOCKS, with
	 * no id 0.
	 */
	private static final int[] lockIds = { LOCK_1, LOCK_2, LOCK_3, LOCK_4, LOCK_5, LOCK_6, LOCK_7, LOCK_8, LOCK_9 };
	private static final SparseArray<String> lockKeys = new SparseArray<String>();
	
	static {
		for (int i : lockIds) {
			// The preference key is built from the id, so lock 3 is stored under "LOCK_3_STATUS";
			// renumbering a lock would leave its saved value behind under the old key.
			lockKeys.put(i, "LOCK_" + i + "_STATUS");
		}
	}

	private SparseBooleanArray lockStatuses;
	
	public GameLockManager() {
		initLockStatuses();
		nativeInit();
	}
	
	private void initLockStatuses() {
		lockStatuses = new SparseBooleanArray();
		for (int i : lockIds) {
			// A missing preference reads as false, so a fresh install starts with every lock off.
			lockStatuses.put(i, readLockStatus(i));
		}
	}
	
	public void resetAllLocks() {
		for (int i : lockIds) {
			resetLock(i);
		}
	}
	
	public void resetLock(int lockId) {
		lockStatuses.put(lockId, false);
		// The map is set before saving because saveLockStatus reads the value back from
		// lockStatuses instead of taking it as a parameter.
		saveLockStatus(lockId);
	}
	
	public void unlockAllLocks() {
		for (int i : lockIds) {
			unlockLock(i);
		}
	}
	
	public void unlockLock(int lockId) {
		lockStatuses.put(lockId, true);
		saveLockStatus(lockId);
	}


	private boolean readLockStatus(int lockId) {
		String lockIdentifier = getLockKey(lockId);

		return SharedPreferencesHelper.getBoolean(lockIdentifier, false);
	}
	
	private void saveLockStatus(int lockId) {
		String lockIdentifier = getLockKey(lockId);

		SharedPreferencesHelper.setBoolean(lockIdentifier, lockStatuses.get(lockId));
	}

	private String getLockKey(int lockId) {
		// SparseArray.get gives null for an id outside 1 to 9.
		return lockKeys.get(lockId);
	}
	
	public boolean isLockActive(int lockId) {
		// SparseBooleanArray.get returns false for a key it never stored, so an unknown id counts
		// as locked.
		return this.lockStatuses.get(lockId);
	}
	
	/**
	 * Episode 1 is always open, and every later episode needs the lock granted for winning an
	 * earlier one. Episodes 5 and 6 share LOCK_4, 10 and 11 share LOCK_8, and an unknown id
	 * returns false. Example: winning episode 4 sets LOCK_4 in unlockForEpisode, which opens both
	 * 5 and 6.
	 */
	public boolean isEpisodeUnlocked(int episodeId) {
		boolean unlocked = false;
		
		switch (episodeId) {
		case MatchEpisodes.MATCH_EPISODE_1:
			unlocked = true;
			break;
		case MatchEpisodes.MATCH_EPISODE_2:
			unlocked = isLockActive(LOCK_1);
			break;
		case MatchEpisodes.MATCH_EPISODE_3:
			unlocked = isLockActive(LOCK_2);
			break;
		case MatchEpisodes.MATCH_EPISODE_4:
			unlocked = isLockActive(LOCK_3);
			break;
		case MatchEpisodes.MATCH_EPISODE_5:
		case MatchEpisodes.MATCH_EPISODE_6:
			unlocked = isLockActive(LOCK_4);
			break;
		case MatchEpisodes.MATCH_EPISODE_7:
			unlocked = isLockActive(LOCK_5);
			break;
		case MatchEpisodes.MATCH_EPISODE_8:
			unlocked = isLockActive(LOCK_6);
			break;
		case MatchEpisodes.MATCH_EPISODE_9:
			unlocked = isLockActive(LOCK_7);
			break;
		case MatchEpisodes.MATCH_EPISODE_10:
		case MatchEpisodes.MATCH_EPISODE_11:
			unlocked = isLockActive(LOCK_8);
			break;
		}
		return unlocked;
	}

	public boolean isDifficultyUnlocked(int difficulty) {
		boolean unlocked = false;
		
		// Beginner is always open, Amateur needs LOCK_4 and Professional LOCK_7; any other value
		// stays false.
		switch (difficulty) {
		case Difficulties.DIFFICULTY_BEGINNER: unlocked = true; break;
		case Difficulties.DIFFICULTY_AMATEUR: unlocked = isLockActive(LOCK_4); break;
		case Difficulties.DIFFICULTY_PROFESSIONAL: unlocked = isLockActive(LOCK_7);
		}
		return unlocked;
	}


	public boolean isCourtUnlocked(int courtIndex) {
		boolean unlocked = false;
		
		// Court index n uses the same lock as the episode in position n+1 of isEpisodeUnlocked, so
		// court 0 is always open and courts 9 and 10 need LOCK_8.
		switch (courtIndex) {
		case 0:
			unlocked = true;
			break;
		case 1:
			unlocked = isLockActive(LOCK_1);
			break;
		case 2:
			unlocked = isLockActive(LOCK_2);
			break;
		case 3:
			unlocked = isLockActive(LOCK_3);
			break;
		case 4:
		case 5:
			unlocked = isLockActive(LOCK_4);
			break;
		case 6:
			unlocked = isLockActive(LOCK_5);
			break;
		case 7:
			unlocked = isLockActive(LOCK_6);
			break;
		case 8:
			unlocked = isLockActive(LOCK_7);
			break;
		case 9:
		case 10:
			unlocked = isLockActive(LOCK_8);
			break;
		}
		return unlocked;
	}

	public boolean isPlayerUnlocked(int id) {
		boolean unlocked = false;
		
		// Players 0 and 1 are always open. LOCK_5 and LOCK_6 gate no player, so the table jumps
		// from LOCK_4 for ids 5 to 7 to LOCK_7 for id 8.
		switch (id) {

		case 0:
		case 1:
			unlocked = true;
			break;
		case 2:
			unlocked = isLockActive(LOCK_1);
			break;
		case 3:
			unlocked = isLockActive(LOCK_2);
			break;
		case 4:
			unlocked = isLockActive(LOCK_3);
			break;
		case 5:
		case 6:
		case 7:
			unlocked = isLockActive(LOCK_4);
			break;
		case 8:
			unlocked = isLockActive(LOCK_7);
			break;
		case 9:
			unlocked = isLockActive(LOCK_8);
			break;
		}
		return unlocked;
		}

	public boolean isMatchTypeUnlocked(int id) {
		boolean unlocked = false;
		
		switch (id) {

		case MatchTypes.MATCH_SINGLES:
			unlocked = true;
			break;
		case MatchTypes.MATCH_DOUBLES:
			unlocked = isLockActive(LOCK_4);
			break;
		}
		return unlocked;
		}
	
	public boolean isMultiplayerUnlocked() {
		return isLockActive(LOCK_1);
	}
	
	/**
	 * LOCK_9 is granted only by winning episode 11 in unlockForEpisode.
	 */
	public boolean areAdsUnlocked() {
		return isLockActive(LOCK_9);
	}

	public String getLockingTitle(int episodeId) {
		String str = "";
		
		// Each message names an episode whose win grants the lock checked in isEpisodeUnlocked.
		// For example, episode 7 needs LOCK_5, which unlockForEpisode grants for episode 6, hence
		// "WIN EPISODE 6". Episode 1 and unknown ids get an empty string.
		switch (episodeId) {
		case MatchEpisodes.MATCH_EPISODE_2:
			str = "WIN EPISODE 1 TO UNLOCK THIS EPISODE";
			break;
		case MatchEpisodes.MATCH_EPISODE_3:
			str = "WIN EPISODE 2 TO UNLOCK THIS EPISODE";
			break;
		case MatchEpisodes.MATCH_EPISODE_4:
			str = "WIN EPISODE 3 TO UNLOCK THIS EPISODE";
			break;
		case MatchEpisodes.MATCH_EPISODE_5:
		case MatchEpisodes.MATCH_EPISODE_6:
			str = "WIN EPISODE 4 TO UNLOCK THIS EPISODE";
			break;
		case MatchEpisodes.MATCH_EPISODE_7:
			str = "WIN EPISODE 6 TO UNLOCK THIS EPISODE";
			break;
		case MatchEpisodes.MATCH_EPISODE_8:
			str = "WIN EPISODE 7 TO UNLOCK THIS EPISODE";
			break;
		case MatchEpisodes.MATCH_EPISODE_9:
			str = "WIN EPISODE 8 TO UNLOCK THIS EPISODE";
			break;
		case MatchEpisodes.MATCH_EPISODE_10:
		case MatchEpisodes.MATCH_EPISODE_11:
			str = "WIN EPISODE 9 TO UNLOCK THIS EPISODE";
			break;
		}
		
		return str;
		
	}
	

	public String getMatchTypeLockingTitle(int matchTypeId) {
		String str = "";
		
		switch (matchTypeId) {
		case MatchTypes.MATCH_DOUBLES:
			str = "Win Episode 4 to unlock Doubles";
			break;
		}
		
		return str;
		
	}


	public String getMultiPlayerLockingTitle() {
		return "WIN EPISODE 1 TO UNLOCK HEAD TO HEAD";
	}

	public String getDifficultyLevelLockingTitle(int difficulty) {
		String str = "";
		
		switch (difficulty) {
		case Difficulties.DIFFICULTY_AMATEUR:
			str = "Win Episode 4 to unlock Amateur level";
			break;
		case Difficulties.DIFFICULTY_PROFESSIONAL:
			str = "Win Episode 8 to unlock Professional level";
			break;
		}
		
		return str;
		
	}


	public String getCourtLockingTitle(int courtIndex) {
		String str = "";
		
		// Same rule as getLockingTitle: court 6 needs LOCK_5, which is granted for episode 6.
		// Index 0 and unknown indices return an empty string.
		switch (courtIndex) {
		case 1:
			str = "WIN EPISODE 1 TO UNLOCK THIS COURT";
			break;
		case 2:
			str = "WIN EPISODE 2 TO UNLOCK THIS COURT";
			break;
		case 3:
			str = "WIN EPISODE 3 TO UNLOCK THIS COURT";
			break;
		case 4:
		case 5:
			str = "WIN EPISODE 4 TO UNLOCK THIS COURT";
			break;
		case 6:
			str = "WIN EPISODE 6 TO UNLOCK THIS COURT";
			break;
		case 7:
			str = "WIN EPISODE 7 TO UNLOCK THIS COURT";
			break;
		case 8:
			str = "WIN EPISODE 8 TO UNLOCK THIS COURT";
			break;
		case 9:
		case 10:
			str = "WIN EPISODE 9 TO UNLOCK THIS COURT";
			break;
		}
		
		return str;
		
	}

	public String getPlayerLockingTitle(int id) {
		String str = "";
		
		// Ids 0 and 1 are always open and get an empty string, as do unknown ids.
		switch (id) {
		case 2:
			str = "WIN EPISODE 1 TO UNLOCK THIS PLAYER";
			break;
		case 3:
			str = "WIN EPISODE 2 TO UNLOCK THIS PLAYER";
			break;
		case 4:
			str = "WIN EPISODE 3 TO UNLOCK THIS PLAYER";
			break;
		case 5:
		case 6:
		case 7:
			str = "WIN EPISODE 4 TO UNLOCK THIS PLAYER";
			break;
		case 8:
			str = "WIN EPISODE 8 TO UNLOCK THIS PLAYER";
			break;	
		case 9:
			str = "WIN EPISODE 9 TO UNLOCK THIS PLAYER";
			break;
		}
		
		return str;
		
	}

	public int unlockForEpisode(int episodeId) {
		// This default is kept for an episode id outside the table, so such an id still sets
		// LOCK_1.
		int lockId = LOCK_1;

		// Two pairs share a lock: 4 and 5 both grant LOCK_4, and 9 and 10 both grant LOCK_8. So
		// winning the second of a pair after the first reports nothing new.
		switch (episodeId) {
		case MatchEpisodes.MATCH_EPISODE_1:
			lockId = LOCK_1;
			break;
		case MatchEpisodes.MATCH_EPISODE_2:
			lockId = LOCK_2;
			break;
		case MatchEpisodes.MATCH_EPISODE_3:
			lockId = LOCK_3;
			break;
		case MatchEpisodes.MATCH_EPISODE_4:
		case MatchEpisodes.MATCH_EPISODE_5:
			lockId = LOCK_4;
			break;
		case MatchEpisodes.MATCH_EPISODE_6:
			lockId = LOCK_5;
			break;
		case MatchEpisodes.MATCH_EPISODE_7:
			lockId = LOCK_6;
			break;
		case MatchEpisodes.MATCH_EPISODE_8:
			lockId = LOCK_7;
			break;
		case MatchEpisodes.MATCH_EPISODE_9:
		case MatchEpisodes.MATCH_EPISODE_10:
			lockId = LOCK_8;
			break;
		case MatchEpisodes.MATCH_EPISODE_11:
			lockId = LOCK_9;
			break;
		}

		// -1 tells the caller that nothing new was unlocked
		if (isLockActive(lockId)) {
			episodeId = -1;
		} else {
			// Sets and saves the lock, and the episode id itself is returned. Example: a first win
			// of episode 6 turns on LOCK_5 and returns the episode-6 id, while a repeat win
			// returns -1.
			unlockLock(lockId);
		}
		
		return episodeId;
	}

	
	// Native methods
	
	private native void nativeInit();
	
}
