package com.dordario.flicktenniscollegewars;

/**
 * The stage values are consecutive from 0. Each *_COMPLETE value marks the end of the basic,
 * intermediate or advanced part.
 */
class TutorialStages {
	
	public static final int TUTORIAL_STAGE_SERVE = 0;
	public static final int TUTORIAL_STAGE_RECEIVE_SERVE = 1;
	public static final int TUTORIAL_STAGE_BASIC_COMPLETE = 2; // To finish the first part of the tutorial
	public static final int TUTORIAL_STAGE_HIT_SLICE = 3;
	public static final int TUTORIAL_STAGE_HIT_DROP = 4;
	public static final int TUTORIAL_STAGE_HIT_LOB = 5;
	public static final int TUTORIAL_STAGE_INTERMEDIATE_COMPLETE = 6; // To finish the second part of the tutorial
	public static final int TUTORIAL_STAGE_MOVE = 7;
	public static final int TUTORIAL_STAGE_ADVANCED_COMPLETE = 8; // To finish the third part of the tutorial
}
