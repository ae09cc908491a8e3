/*
 * Story episodes numbered 1 to 11. getValue returns that number, which each episode controller
 * passes to setMatchEpisode; it is always ordinal plus one.
 */
package com.dordario.flicktenniscollegewars;

enum Episode {
	MATCH_EPISODE_1(1), MATCH_EPISODE_2(2), MATCH_EPISODE_3(3), MATCH_EPISODE_4(
			4), MATCH_EPISODE_5(5), MATCH_EPISODE_6(6), MATCH_EPISODE_7(7), MATCH_EPISODE_8(
			8), MATCH_EPISODE_9(9), MATCH_EPISODE_10(10),  MATCH_EPISODE_11(11);
	private int value;

	private Episode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
