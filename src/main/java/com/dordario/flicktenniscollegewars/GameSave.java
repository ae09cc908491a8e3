/*
 * Java front for saving and loading a game. Each public method forwards to a private native method
 * of the same purpose and returns any result unchanged, so the logic and state live in native
 * code. isGameStartedFirstTime is the one public native method, called directly.
 */
package com.dordario.flicktenniscollegewars;

public class GameSave {

	public void readGameFromMemory() {
		nativeReadGameFromMemory();
	}

	public void saveGame() {
		nativeSaveGame();
	}

	public void populateGameSettings() {
		nativePopulateGameSettings();
	}

	public void cacheGameScore() {
		nativeCacheGameScore();
	}

	public void cacheGameSettings() {
		nativeCacheGameSettings();
	}

	public boolean isSavedGameFound() {
		return nativeIsSavedGameFound();
	}
	
	public String savedDateTime() {
		return nativeSavedDataTime();
	}
	
	public boolean isGameSaved() {
		return nativeIsGameSaved();
	}


	// Native Function
	public native boolean isGameStartedFirstTime();
	private native void nativeReadGameFromMemory();
	private native void nativeSaveGame();
	private native void nativePopulateGameSettings();
	private native void nativeCacheGameScore();
	private native void nativeCacheGameSettings();
	private native boolean nativeIsSavedGameFound();
	private native String nativeSavedDataTime();
	private native boolean nativeIsGameSaved();
}
