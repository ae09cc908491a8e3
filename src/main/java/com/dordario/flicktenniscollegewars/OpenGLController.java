/*
 * Shows a loading screen with a percentage while the game loads its parts on the GL thread.
 * viewDidLoad() may switch on the basic tutorial. It then waits on a Timer thread until the game
 * screen reports GL ready and hands startLoading() to the GL thread. Each load stage bumps
 * progressValue and posts a label update to the UI thread. When loading ends, gameLoadComplete()
 * posts the removal of this screen and either shows the first-time screen or enables the HUD back
 * button.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;
import android.widget.TextView;

import com.dordario.strings.SharedPreferencesHelper;

import java.util.Timer;
import java.util.TimerTask;

public class OpenGLController extends ViewController {
    /**
     * Must equal the number of updateProgressValue() calls in one startLoading() run, which is
     * six, so the total reaches 100: 6 × 16.67.
     */
    private static final float TOTAL_STEPS = 6.0f;
    private static final float LOADING_INCREMENT = 100 / TOTAL_STEPS;
    /**
     * Written on the GL thread and read by Runnables that run later on the UI thread.
     */
    private float progressValue = 0f;
    private TextView lblProgressPercentage;
    private GameInterface gameInterface;

    OpenGLController(View view, GodController godController, GameInterface gameInterface) {
        super(view, godController);
        this.gameInterface = gameInterface;
        lblProgressPercentage = (TextView) view.findViewById(R.id.lblProgressPercentage);
        TextView title = (TextView) view.findViewById(R.id.textView1);
        title.setTypeface(Typefaces.FRESHMAN_REGULAR);

        TextView textView2 = (TextView) view.findViewById(R.id.textView2);
        textView2.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView3 = (TextView) view.findViewById(R.id.textView3);
        textView3.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView4 = (TextView) view.findViewById(R.id.textView4);
        textView4.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView5 = (TextView) view.findViewById(R.id.textView5);
        textView5.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView6 = (TextView) view.findViewById(R.id.textView6);
        textView6.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView7 = (TextView) view.findViewById(R.id.textView7);
        textView7.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView8 = (TextView) view.findViewById(R.id.textView8);
        textView8.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView9 = (TextView) view.findViewById(R.id.textView9);
        textView9.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView10 = (TextView) view.findViewById(R.id.textView10);
        textView10.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView11 = (TextView) view.findViewById(R.id.textView11);
        textView11.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView12 = (TextView) view.findViewById(R.id.textView12);
        textView12.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView13 = (TextView) view.findViewById(R.id.textView13);
        textView13.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView14 = (TextView) view.findViewById(R.id.textView14);
        textView14.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView15 = (TextView) view.findViewById(R.id.textView15);
        textView15.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView16 = (TextView) view.findViewById(R.id.textView16);
        textView16.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView17 = (TextView) view.findViewById(R.id.textView17);
        textView17.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView18 = (TextView) view.findViewById(R.id.textView18);
        textView18.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView19 = (TextView) view.findViewById(R.id.textView19);
        textView19.setTypeface(Typefaces.ARIAL_BOLD);

        TextView textView20 = (TextView) view.findViewById(R.id.textView20);
        textView20.setTypeface(Typefaces.ARIAL_BOLD);
    }

    @Override
    public void viewDidLoad() {
        godController.getGameMenuAudio().stopAllSound();
        // Only on the first game start with no tutorial active, this forces the basic tutorial and
        // sets the started-in-game flag that gameLoadComplete() and the pause menu later read.
        if (godController.getSaveGameCache().isGameStartedFirstTime() && !godController.getGameSettings().isTutorial()) {
            godController.getGameSettings().setIsATutorial(true);
            godController.getGameSettings().setTutorialStartedInGame(true);
            godController.getGameSettings().setTutorial(TutorialLevels.TUTORIAL_LEVEL_BASIC.ordinal());
        }
        final GameScreenController gameScreenController = (GameScreenController) godController.getLayout(ViewControllers.VC_GAME_SCREEN);
        // The Timer runs the task on its own background thread after 1000 ms, so the polling below
        // does not block the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Checks every 100 ms until GL is ready; an interruption is printed and polling
                // carries on.
                while (!gameScreenController.isGLReady()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // All the gameInterface loading calls run on the GL thread through this Runnable.
                gameScreenController.runOnGLThread(new Runnable() {
                    public void run() {
                        startLoading();
                    }
                });
            }
        }, 1000);
    }

    @Override
    public void viewDidUnload() {
        ((GameScreenController)godController.getLayout(ViewControllers.VC_GAME_SCREEN)).setIsReady(true);
    }

    @Override
    public void onBackButtonPressed() {}

    /**
     * One tick before loadGame, one after the camera, then one per stage, so the label reads 17%,
     * 33%, 50%, 67%, 83% and 100%.
     */
    private void startLoading() {
        updateProgressValue();
        gameInterface.loadGame();
        gameInterface.loadGameCamera();
        updateProgressValue();
        loadEnvironment();
        loadPlayers();
        loadBall();
        loadAudio();
        gameLoadComplete();
    }

    /**
     * Runs on the GL thread, so the UI changes are posted to the view's handler; they run in
     * posting order, which pops this screen before the first-time screen is pushed.
     */
    private void gameLoadComplete() {
        gameInterface.loadGameMatch();
        view.getHandler().post(new Runnable() {
            @Override
            public void run() {
                godController.popLayout(ViewControllers.VC_OPEN_GL);
            }
        });
        if (godController.getGameSettings().isTutorialStartedInGame()) {
            view.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    View firstTimeScreen = ViewManager.inflateView(R.layout.first_time_screen);
                    FirstTimeScreenController firstTimeScreenController = new FirstTimeScreenController(firstTimeScreen, godController);
                    godController.pushLayout(ViewControllers.VC_FIRST_TIME_SCREEN, firstTimeScreenController);
                }
            });
        } else {
            ((HUDController) godController.getLayout(ViewControllers.VC_HUD)).isBackButtonEnabled = true;
        }
    }

    private void loadAudio() {
        // Game-play audio is allocated before it is loaded, and then muted or unmuted to match the
        // stored preference.
        godController.allocateGamePlayAudio();
        godController.loadGamePlayAudio();
        if (SharedPreferencesHelper.getBoolean("sound in mute state")) {
            godController.getGamePlayAudio().muteAllSound();
            // Mute
        } else {
            godController.getGamePlayAudio().unmuteAllSound();
            // Unmute
        }
        updateProgressValue();
    }

    private void loadBall() {
        gameInterface.loadGameBall();
        updateProgressValue();
    }

    private void loadPlayers() {
        gameInterface.loadGamePlayers();
        updateProgressValue();
    }

    private void loadEnvironment() {
        gameInterface.loadGameEnvironment();
        updateProgressValue();
    }

    private void updateProgressValue() {
        // Incremented on the calling thread before posting; the Runnable reads the field when it
        // runs, so a slow post can show a later value.
        progressValue += LOADING_INCREMENT;
        lblProgressPercentage.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // "%.0f" rounds to whole percent, so 16.67 shows as "17%".
                lblProgressPercentage.setText(String.format("%.0f%%", progressValue));
            }
        });
    }
}
