/*
 * Each ordinal equals its game count: GAMES_THREE is 3 and GAMES_SIX is 6.
 */
package com.dordario.flicktenniscollegewars;

enum MaxGamesCounts {
	
	UNUSED_0,
	UNUSED_1,
	UNUSED_2,
	GAMES_THREE,
	UNUSED_4,
	UNUSED_5,
	GAMES_SIX

}
