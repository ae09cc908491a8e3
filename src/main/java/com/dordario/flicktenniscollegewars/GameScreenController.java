/*
 * Hosts the OpenGL ES 2.0 game view: the constructor wires a GameInterface, built with the
 * scoreboard controller, into a GLRenderer that draws continuously. Pause, resume, restart and
 * readiness checks delegate to GameInterface or the renderer, and runOnGLThread queues work on the
 * GLSurfaceView render thread. On unload, images are released before the game is unloaded.
 */
package com.dordario.flicktenniscollegewars;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class GameScreenController extends ViewController {

	private GLSurfaceView glView;
	private GameInterface gameInterface;
	private GLRenderer glRenderer;

	GameScreenController(View view, GodController godController, ScoreboardController scoreboardController) {
		super(view, godController);

		glView = (GLSurfaceView) view.findViewById(R.id.gameViewq);

		// GLSurfaceView requires this to be set before setRenderer.
		glView.setEGLContextClientVersion(2);
		
		gameInterface=new GameInterface(scoreboardController);
		
		glRenderer = new GLRenderer(gameInterface);
		
		glView.setRenderer(glRenderer);
		
		glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		

	}

	@Override
	public void viewDidLoad() {
		
	}

	@Override
	public void viewDidUnload() {
		releaseImages((ViewGroup) view);
		gameInterface.unloadGame();
	}

	public void pauseGame() {
		gameInterface.pause();

	}

	public void resumeGame() {
		gameInterface.resume();

	}

	public void restartGame() {
		gameInterface.restart();
	
	}

	public GameInterface getGameInterface() {
		return gameInterface;
	}

	public void setIsReady(boolean isReady) {
		glRenderer.setIsReady(isReady);
	}

	public void runOnGLThread(Runnable r) {
		glView.queueEvent(r);
	}

	public boolean isGLReady() {
		return gameInterface.isGLReady();
	}

	@Override
	public void onBackButtonPressed() {

	}

	// Native Methods
	private native void nativeViewDidUnload();
}
