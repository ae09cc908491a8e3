/*
 * Integer codes 0 to 2 for difficulty levels, passed to GameSettings.setDifficulty.
 */
package com.dordario.flicktenniscollegewars;

class Difficulties {
	public final static int DIFFICULTY_BEGINNER = 0;
	public final static int DIFFICULTY_AMATEUR = 1;
	public final static int DIFFICULTY_PROFESSIONAL = 2;
}
