/*
 * Holds the match setup (saved-game and tutorial flags, multiplayer, difficulty, court, episode,
 * the four player slots and their types, set, game and match counts) on the native side: every
 * instance method is a native accessor and the class has no Java fields. Two static helpers touch
 * no native state and turn a difficulty and opponent type or types into a star rating. Singles
 * reads a fixed table. Doubles scores the pair of types and then scales the score down for easier
 * difficulties.
 */
package com.dordario.flicktenniscollegewars;

public class GameSettings {
	public native boolean isASavedGame();
	public native void setIsASavedGame(boolean isASavedGame);
	public native boolean isTutorial();
	public native void setIsATutorial(boolean isATutorial);
	public native int getTutorialLevel();
	public native void setTutorial(int tutorialLevel);
	public native void setIsMultiplayer(boolean isMultiplayer);
	public native boolean isMultiplayer();
	public native void setDifficulty(int difficulty);
	public native void setCourt(int court);
	public native void setIsAEpisode(boolean isAEpisode);
	public native void setPlayerType(int whichPlayerToChange, int playerTypeToSet);
	public native int  getPlayerType1();
	public native int  getPlayerType2();
	public native int  getPlayerType3();
	public native int  getPlayerType4();
	public native void setPlayer(int whichPlayerToChange, int playerToSet, int playerTypeToSet);
	public native int  getPlayer1();
	public native int  getPlayer2();
	public native int  getPlayer3();
	public native int  getPlayer4();
	public native int  getDifficulty();
	public native boolean isTutorialStartedInGame();
	public native void setTutorialStartedInGame(boolean tutorialStartedInGame);
	public native int getCourt();
	public native boolean isEpisode();
	public native void setMatchEpisode(int matchEpisode);
	public native int getMatchEpisode();
	public native void setSets(int whichSet);
	public native void setGames(int whichGame);
	public native void setMatch(int whichMatch);
	public native String getEventString();
	public native int  getMaxSets();
	public native int  getMaxGames();
	public native int  getMatchType();
	public native void resetSettings();
	public native void setPlayer(int whichPlayerToChange, int playerToSet);
	public native void recordUsage();


	/**
	 * Reads a fixed table that rises from 1 (easy, defensive baseliner) to 5 (hard, all-court
	 * player): hard ranges from 3 to 5, medium from 2 to 3.5, and easy from 1 to 2.5. An unknown
	 * difficulty or opponent type falls through to 0.
	 */
	public static float getRatingStarIndexForSingles(int difficulty, int opponentType){
		if(difficulty == DIFFICULTY_EASY){
			if(opponentType == PlayerTypes.PLAYER_TYPE_DEFENSIVE_BASELINER)
				return 1;
			else if(opponentType == PlayerTypes.PLAYER_TYPE_VOLLEYER)
				return 2;
			else if(opponentType == PlayerTypes.PLAYER_TYPE_AGGRESSIVE_BASELINER)
				return (float) 1.5;
			else if(opponentType == PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER)
				return (float) 2.5;
		}
		else if(difficulty == DIFFICULTY_MEDIUM){
			if(opponentType == PlayerTypes.PLAYER_TYPE_DEFENSIVE_BASELINER)
				return 2;
			else if(opponentType == PlayerTypes.PLAYER_TYPE_VOLLEYER)
				return (float) 2.5;
			else if(opponentType == PlayerTypes.PLAYER_TYPE_AGGRESSIVE_BASELINER)
				return 3;
			else if(opponentType == PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER)
				return (float) 3.5;
		}
		else if(difficulty == DIFFICULTY_HARD){
			if(opponentType == PlayerTypes.PLAYER_TYPE_DEFENSIVE_BASELINER)
				return 3;
			else if(opponentType == PlayerTypes.PLAYER_TYPE_VOLLEYER)
				return 4;
			else if(opponentType == PlayerTypes.PLAYER_TYPE_AGGRESSIVE_BASELINER)
				return (float) 4.5;
			else if(opponentType == PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER)
				return 5;
		}
		return 0;
	}

	/**
	 * Returns the star index of a doubles pair of opponent types.
	 * Pairs not listed below rate 0. On medium difficulty the value is
	 * divided by 1.4, on easy by 2.5, rounded to one decimal place.
	 */
	public static float getRatingStarIndexForDoubles(int difficulty, int player1Type, int player2Type){
		float index = 0;
		// The pair is matched against these local codes 0 to 3.
		int R = 0;
		int AB = 1;
		int V = 2;
		int DB = 3;
		// Each unordered pair appears in at most one test below, so at most one assignment fires
		// and the order of the tests does not change the result; a pair with either code outside 0
		// to 3 stays at 0.
		if(player1Type == DB && player2Type == DB)   			// DBDB Combination
			index = 5;
		if(player1Type == AB && player2Type == V || 
				player1Type == V && player2Type == AB)   		// ABV Combination
			index = 5;
		if(player1Type == DB && player2Type == V || 
				player1Type == V && player2Type == DB)   		// DBV Combination
			index = 4.5f;
		if(player1Type == R && player2Type == V || 
				player1Type == V && player2Type == R)   		// RV Combination
			index = 4.5f;
		if(player1Type == AB && player2Type == DB || 
				player1Type == DB && player2Type == AB)  	 	// ABDB Combination
			index = 4.5f;
		if(player1Type == R && player2Type == DB ||
				player1Type == DB && player2Type == R)  		// RDB Combination
			index = 4;
		if(player1Type == AB && player2Type == AB ||
				player1Type == AB && player2Type == AB)  	 	// ABAB Combination
			index = 4;
		if(player1Type == V && player2Type == V ||
				player1Type == V && player2Type == V)    		// VV  Combination
			index = 3.5f;
		if(player1Type == R && player2Type == AB ||
				player1Type == AB && player2Type == R)       	// RAB  Combination
			index = 3.5f;
		if(player1Type == R && player2Type == R ||
				player1Type == R && player2Type == R)       	// RR  Combination
			index = 3.5f;
		// Scaling keeps one decimal: medium maps 5 to round(35.71)/10 = 3.6 and 3.5 to 2.5, and
		// easy maps 5 to 2.0 and 4.5 to 1.8. Hard, and any other difficulty, keeps the raw value.
		if(difficulty == DIFFICULTY_MEDIUM ){
			index = Math.round(index / 1.4f * 10.0f) / 10.0f;
		}else if(difficulty == DIFFICULTY_EASY){
			index = Math.round(index / 2.5f * 10.0f) / 10.0f; // Converting max index value to 2
		}

		return index;
	}
	/**
	 * Difficulty codes shared by both rating helpers.
	 */
	private static final int DIFFICULTY_EASY = 0;
	private static final int DIFFICULTY_MEDIUM = 1;
	private static final int DIFFICULTY_HARD = 2;
}
