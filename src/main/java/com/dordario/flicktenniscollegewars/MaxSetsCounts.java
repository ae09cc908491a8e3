/*
 * Each ordinal equals its set count: SETS_ONE is 1, SETS_THREE is 3 and SETS_FIVE is 5.
 */
package com.dordario.flicktenniscollegewars;

enum MaxSetsCounts {
	
	UNUSED_0,
	SETS_ONE,
	UNUSED_2,
	SETS_THREE,
	UNUSED_4,
	SETS_FIVE

}
