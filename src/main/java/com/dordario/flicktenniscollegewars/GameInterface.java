/*
 * Java side of the native game engine: each public operation forwards to a native method, so game
 * state lives in native code. GLRenderer drives it, passing surface sizes through setupDimensions
 * and calling gameLoop every frame, while touch handlers pass coordinate arrays with their count.
 * Loading is split into stages, and loadGame also hands the scoreboard controller to native code.
 * Besides that reference and an FTCW created per instance, the only Java-side state is the glReady
 * flag.
 */
package com.dordario.flicktenniscollegewars;

public class GameInterface {

    /**
     * Volatile so the value set from the renderer's surface callback is visible to any thread
     * reading isGLReady.
     */
    private volatile boolean glReady = false;

    private ScoreboardController scoreboardController;
	
	private FTCW game;

    public GameInterface(ScoreboardController scoreboardController) {
        this.scoreboardController = scoreboardController;
		game = new FTCW();
    }

    public void setupDimensions(final int width, final int height) {
        nativeSetupDimensions(width, height);
    }
	
	public FTCW getGame() {
		return game;
	}

    /**
     * Update runs before render, so each drawn frame shows the state after that frame's update.
     */
    public void gameLoop(){
        nativeUpdateGame();
        nativeRenderGame();
    }

    /**
     * Only xLocations.length is passed as the touch count, for all three touch handlers, so
     * yLocations must hold at least as many entries; two touches means two x and two y values.
     */
    public void handleTouchMoved(final float[] xLocations, final float[] yLocations) {
        receivedTouchMoved(xLocations.length, xLocations, yLocations);
    }

    public void handleTouchEnded(final float[] xLocations, final float[] yLocations) {
        receivedTouchEnded(xLocations.length, xLocations, yLocations);
    }

    public void handleTouchStarted(final float[] xLocations, final float[] yLocations) {
        receivedTouchStarted(xLocations.length, xLocations, yLocations);
    }

    public void handleSingleTap(final float xLocation, final float yLocation) {
        receivedSingleTap(xLocation, yLocation);
    }

    public void pause(){
        nativePauseGame();
    }

    public void resume(){
        nativeResumeGame();
    }

    public void restart() { nativeRestartGame(); }

    public void loadGame(){
        nativeLoadGame(scoreboardController);
    }

    public void loadGameCamera() {
        nativeLoadGameCamera();
    }

    public void loadGameEnvironment() {
        nativeLoadGameEnvironment();
    }

    public void loadGamePlayers() {
        nativeLoadGamePlayers();
    }

    public void loadGameMatch() {
        nativeLoadGameMatch();
    }

    public void loadGameBall() {
        nativeLoadGameBall();
    }

    public void unloadGame(){
        nativeUnloadGame();
    }

    public boolean isGLReady() {
        return glReady;
    }

    public void setGLReady(boolean r) {
        glReady = r;
    }

    public native void nativeLoadGame(ScoreboardController scoreboardController);

    public native void nativeLoadGameBall();

    public native void nativeLoadGameCamera();

    public native void nativeLoadGameEnvironment();

    public native void nativeLoadGameMatch();

    public native void nativeLoadGamePlayers();

    public native void nativePauseGame();

    public native void nativeRenderGame();

    public native void nativeRestartGame();

    public native void nativeResumeGame();

    public native void nativeSetupDimensions(final int width, final int height);

    public native void nativeUnloadGame();

    public native void nativeUpdateGame();

	public native void receivedSingleTap(final float xLocation, final float yLocation);

	public native void receivedTouchEnded(final int numTouches, final float[] xLocations, final float[] yLocations);

	public native void receivedTouchMoved(final int numTouches, final float[] xLocations, final float[] yLocations);

	public native void receivedTouchStarted(final int numTouches, final float[] xLocations, final float[] yLocations);
}
