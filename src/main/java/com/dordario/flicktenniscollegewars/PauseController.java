/*
 * Drives the in-match pause menu. Each button plays the confirm sound, logs a named event through
 * FlurryAgentWrapper and opens its target. Resume pops this screen, re-enables the HUD, resumes
 * the game screen and re-enables the HUD back button. Restart, save, match info and exit push a
 * new controller on top and disable this view, which stays underneath. Help pushes its screen
 * without disabling this one.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class PauseController extends ViewController {
    /**
     * These listeners are public fields, unlike the resume listener, so code outside this class
     * can reach them, as this class does with the HUD's pauseClickListener.
     */
    public OnOneOffClickListener restartClickListener;
    public OnOneOffClickListener saveClickListener;
    public OnOneOffClickListener infoClickListener;
    public OnOneOffClickListener helpClickListener;
    public OnOneOffClickListener exitClickListener;

    PauseController(View view, final GodController godController) {
        super(view, godController);
        // set the font for the text view
        TextView gamePauseTextView = (TextView) view.findViewById(R.id.gamePauseTextView);
        gamePauseTextView.setTypeface(Typefaces.FRESHMAN_REGULAR);

        TextView resumeTextView = (TextView) view.findViewById(R.id.resumeTextView);
        resumeTextView.setTypeface(Typefaces.ARIAL_BOLD);

        TextView restartTextView = (TextView) view.findViewById(R.id.restartTextView);
        restartTextView.setTypeface(Typefaces.ARIAL_BOLD);

        TextView saveTextView = (TextView) view.findViewById(R.id.saveTextView);
        saveTextView.setTypeface(Typefaces.ARIAL_BOLD);

        TextView infoTextView = (TextView) view.findViewById(R.id.infoTextView);
        infoTextView.setTypeface(Typefaces.ARIAL_BOLD);

        TextView helpTextView = (TextView) view.findViewById(R.id.helpTextView);
        helpTextView.setTypeface(Typefaces.ARIAL_BOLD);

        TextView mainMenuTextView = (TextView) view.findViewById(R.id.mainMenuTextView);
        mainMenuTextView.setTypeface(Typefaces.ARIAL_BOLD);

        final ImageButton resume = (ImageButton) view.findViewById(R.id.resume);
        resume.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                HUDController hudController = (HUDController) godController.getLayout(ViewControllers.VC_HUD);
                // The HUD's pause listener is reset before the pause screen is removed.
                hudController.pauseClickListener.reset();
                resumeButtonPressed();
            }
        });

        restartClickListener = new OnOneOffClickListener() {

            @Override
            public void onOneClick(View v) {
                restartButtonPressed();
            }
        };

        saveClickListener = new OnOneOffClickListener() {

            @Override
            public void onOneClick(View v) {
                saveButtonPressed();
            }
        };

        infoClickListener = new OnOneOffClickListener() {

            @Override
            public void onOneClick(View v) {
                matchInfoButtonPressed();
            }
        };

        helpClickListener = new OnOneOffClickListener() {

            @Override
            public void onOneClick(View v) {
                helpButtonPressed();
            }
        };

        exitClickListener = new OnOneOffClickListener() {

            @Override
            public void onOneClick(View v) {
                returnToMainMenuButtonPressed();
            }
        };

        final ImageButton restart = (ImageButton) view.findViewById(R.id.restart);
        restart.setOnClickListener(restartClickListener);

        final ImageButton save = (ImageButton) view.findViewById(R.id.save);
        save.setOnClickListener(saveClickListener);

        final ImageButton info = (ImageButton) view.findViewById(R.id.info);
        info.setOnClickListener(infoClickListener);

        final ImageButton help = (ImageButton) view.findViewById(R.id.help);
        help.setOnClickListener(helpClickListener);

        final ImageButton mainMenu = (ImageButton) view.findViewById(R.id.mainMenu);
        mainMenu.setOnClickListener(exitClickListener);
    }

    @Override
    public void viewDidLoad() {}

    private void resumeButtonPressed() {
        godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
        FlurryAgentWrapper.logEvent("Return To Match");
        HUDController hudController = (HUDController) godController.getLayout(ViewControllers.VC_HUD);
        // The HUD back button is re-enabled only after the pause screen is gone and the game has
        // resumed.
        removePauseScreen();
        hudController.isBackButtonEnabled = true;
    }

    private void restartButtonPressed() {
        godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
        FlurryAgentWrapper.logEvent("Restart Match");
        restartScreen();
    }

    private void saveButtonPressed() {
        godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
        FlurryAgentWrapper.logEvent("Save Game");
        saveGameScreen();
    }

    private void matchInfoButtonPressed() {
        godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
        FlurryAgentWrapper.logEvent("Match Info");
        infoScreen();
    }

    private void helpButtonPressed() {
        godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
        FlurryAgentWrapper.logEvent("Pause - Help");
        helpScreen();
    }

    private void returnToMainMenuButtonPressed() {
        godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
        FlurryAgentWrapper.logEvent("Return To Main Menu");
        if (godController.getGameSettings().isTutorialStartedInGame())
            godController.getGameSettings().setTutorialStartedInGame(false);
        exitScreen();
    }

    @Override
    public void viewDidUnload() {
        releaseImages((ViewGroup) view);
    }

    @Override
    public void onBackButtonPressed() {}

    private void removePauseScreen() {
        // Order: pop this screen, enable the HUD, then resume the game screen.
        godController.popLayout(ViewControllers.VC_PAUSE);
        final ViewController hudController = godController.getLayout(ViewControllers.VC_HUD);
        hudController.enableView();
        final GameScreenController gameScreenController = (GameScreenController) godController.getLayout(ViewControllers.VC_GAME_SCREEN);
        gameScreenController.resumeGame();
    }

    private void restartScreen() {
        View restartMatch = ViewManager.inflateView(R.layout.activity_restart_match);
        RestartMatchController restartMatchController = new RestartMatchController(restartMatch, godController);
        godController.pushLayout(ViewControllers.VC_RESTART_GAME, restartMatchController);
        // This view is disabled so the pause menu under the pushed screen takes no taps.
        disableView();
    }

    private void saveGameScreen() {
        View saveGameScreen = ViewManager.inflateView(R.layout.activity_save_game);
        SaveGameController saveGameController = new SaveGameController(saveGameScreen, godController);
        godController.pushLayout(ViewControllers.VC_SAVE_GAME, saveGameController);
        disableView();
    }

    private void infoScreen() {
        View matchInfo = ViewManager.inflateView(R.layout.activity_match_info);
        MatchInfoController matchInfoController = new MatchInfoController(matchInfo, godController);
        godController.pushLayout(ViewControllers.VC_MATCH_INFO, matchInfoController);
        disableView();
    }

    private void helpScreen() {
        // Unlike the other sub-screens, help is inflated with the activity and leaves this view
        // enabled.
        View helpScreen = ViewManager.inflateView(R.layout.activity_help_screen, godController.getActivity());
        HelpController helpController = new HelpController(helpScreen, godController);
        godController.pushLayout(ViewControllers.VC_HELP, helpController);
    }

    /**
     * Public so other code can open the exit screen; the ExitController is built with false as its
     * third argument.
     */
    public void exitScreen() {
        View exitGame = ViewManager.inflateView(R.layout.activity_exit);
        ExitController exitController = new ExitController(exitGame, godController, false);
        godController.pushLayout(ViewControllers.VC_EXIT_MATCH, exitController);
        disableView();
    }
}
