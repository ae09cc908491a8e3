/*
 * Renders frames for a GLSurfaceView and caps the game loop at about 55 updates per second.
 * Surface size changes are forwarded to GameInterface, which is then marked GL-ready; the loop
 * itself runs only after setIsReady(true). Each frame sleeps off what remains of the per-update
 * budget before calling gameLoop, and captures the frame through PopUtils whether or not the game
 * is running.
 */
package com.dordario.flicktenniscollegewars;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.muzhiwan.embed.sdk.PopUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {

    /**
     * Volatile so a value written through setIsReady on another thread is seen by the render
     * thread.
     */
    private volatile boolean isReady;

    private static int FPS = 55;
    private static int UPS = FPS;
    /**
     * Integer division: 1000 / 55 gives 18 ms per update, about 55.6 updates per second.
     */
    private static int DELTA_PER_UPDATE_MILLIS = 1000/UPS;

    private long startTime, endTime;

    private GameInterface gameInterface;

    public GLRenderer(GameInterface gameInterface) {
        this.gameInterface = gameInterface;
        isReady = false;
        resetTimes();
    }

    private void resetTimes() {
        endTime = startTime = System.currentTimeMillis();
    }

    public void onDrawFrame(GL10 gl) {
        if(isReady) {
            endTime = System.currentTimeMillis();
            long dt = endTime - startTime;
            // dt spans from the previous gameLoop start to now, so a frame whose work took 5 ms
            // sleeps 13 ms; one over 18 ms runs at once with no catch-up.
            if( dt < DELTA_PER_UPDATE_MILLIS) {
                try {
                    Thread.sleep(DELTA_PER_UPDATE_MILLIS-dt);
                } catch (InterruptedException e) {
					Log.i("FTCW", "Exception during sleep in game loop. " +
							"Message = " + e.getMessage());
                }
            }
            // Taken after the sleep, so the next frame's budget counts this gameLoop and the time
            // until the next draw.
            startTime = System.currentTimeMillis();
            gameInterface.gameLoop();
        }
        PopUtils.capture(gl);
    }

    /**
     * Dimensions reach native code before the ready flag is set, so anything checking isGLReady
     * sees sizes already configured.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gameInterface.setupDimensions(width, height);
        gameInterface.setGLReady(true);
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    public void setIsReady(boolean isReady) {
        this.isReady = isReady;
    }
}
