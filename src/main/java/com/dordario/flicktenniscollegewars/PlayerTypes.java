/*
 * Integer codes for the four playing styles, 0 to 3, plus code 4 named RANDOM.
 */
package com.dordario.flicktenniscollegewars;

class PlayerTypes {
	
	public static final int PLAYER_TYPE_ALL_COURT_PLAYER = 3;
	public static final int PLAYER_TYPE_VOLLEYER = 2;
	public static final int PLAYER_TYPE_AGGRESSIVE_BASELINER = 1;
	public static final int PLAYER_TYPE_DEFENSIVE_BASELINER = 0;
	public static final int PLAYER_TYPE_RANDOM = 4;

}
