/*
 * Integer IDs for the eleven match episodes, numbered 1 to 11; the values are plain ints, and
 * nothing here checks that a value falls in that range.
 */
package com.dordario.flicktenniscollegewars;

class MatchEpisodes {
	
	public static final int MATCH_EPISODE_1 = 1;
	public static final int MATCH_EPISODE_2 = 2;
	public static final int MATCH_EPISODE_3 = 3;
	public static final int MATCH_EPISODE_4 = 4;
	public static final int MATCH_EPISODE_5 = 5;
	public static final int MATCH_EPISODE_6 = 6;
	public static final int MATCH_EPISODE_7 = 7;
	public static final int MATCH_EPISODE_8 = 8;
	public static final int MATCH_EPISODE_9 = 9;
	public static final int MATCH_EPISODE_10 = 10;
	public static final int MATCH_EPISODE_11 = 11;

}
