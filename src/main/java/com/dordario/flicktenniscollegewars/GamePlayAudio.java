/*
 * In-game audio controls that are implemented only in native code; the class holds no Java state
 * or logic.
 */
package com.dordario.flicktenniscollegewars;

public class GamePlayAudio {		
	// Native functions
	public native void loadMusic(boolean play);
	public native void pauseAllSound();
	public native void resumeAllSound();
	public native void muteAllSound();
	public native void unmuteAllSound();
	public native void stopAllSound();
}
