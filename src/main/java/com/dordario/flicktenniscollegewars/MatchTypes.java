/*
 * Integer codes for the match type: singles is 0 and doubles is 1.
 */
package com.dordario.flicktenniscollegewars;

class MatchTypes {
	
	public static final int MATCH_SINGLES = 0;
	public static final int MATCH_DOUBLES = 1;

}
