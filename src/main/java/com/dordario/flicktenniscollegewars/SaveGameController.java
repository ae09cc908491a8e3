/*
 * Runs the save-game confirmation that sits over the pause screen. Both buttons first reset the
 * pause screen's saveClickListener. Yes then caches the score, saves, shows a success dialog and
 * closes the screen, while No only plays the back sound and closes it. Closing pops this screen
 * and enables the pause screen again. viewDidLoad shows the detail text only when a saved game
 * already exists.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class SaveGameController extends ViewController {

	SaveGameController(View view, GodController godController) {
		super(view, godController);

		((TextView) view.findViewById(R.id.titleTextView)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.detailTextView)).setTypeface(Typefaces.ARIAL_BOLD);

		view.findViewById(R.id.saveGameYesButton).setOnClickListener(new OnOneOffClickListener() {
			@Override
			public void onOneClick(View arg0) {
				// The pause screen must still be on the stack, since the cast and the reset call
				// have no null check.
				PauseController pauseController = (PauseController) SaveGameController.this.godController.getLayout(ViewControllers.VC_PAUSE);
				pauseController.saveClickListener.reset();
				yesButtonPressed();
			}
		});

		view.findViewById(R.id.saveGameNoButton).setOnClickListener(new OnOneOffClickListener() {
			@Override
			public void onOneClick(View arg0) {
				PauseController pauseController = (PauseController) SaveGameController.this.godController.getLayout(ViewControllers.VC_PAUSE);
				pauseController.saveClickListener.reset();
				noButtonPressed();
			}
		});
	}

	@Override
	public void viewDidLoad() {
		// With no saved game, INVISIBLE hides the detail text but keeps its space in the layout.
		if (godController.getSaveGameCache().isSavedGameFound()) {
			view.findViewById(R.id.detailTextView).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.detailTextView).setVisibility(View.INVISIBLE);
		}
	}

	private void yesButtonPressed() {
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
		// Flurry Event
		FlurryAgentWrapper.logEvent("Save Game - YES");

		// cacheGameScore runs before saveGame, and the dialog and screen removal follow once both
		// calls return.
		godController.getSaveGameCache().cacheGameScore();
		godController.getSaveGameCache().saveGame();
		godController.showAlertDialog("Save", "Game saved successfully", true);
		removeSaveScreen();
	}

	private void noButtonPressed() {
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_BACK);
		// Flurry Event
		FlurryAgentWrapper.logEvent("Save Game - NO");
		removeSaveScreen();
	}

	private void removeSaveScreen() {
		godController.popLayout(ViewControllers.VC_SAVE_GAME);
		// getLayout's result is used without a null check, so the pause screen must still be
		// present when this screen closes.
		ViewController pauseController = godController.getLayout(ViewControllers.VC_PAUSE);
		pauseController.enableView();
	}

	@Override
	public void viewDidUnload() {
		releaseImages((ViewGroup) view);
	}

	/**
	 * The hardware back key works like pressing No, but only while that button is enabled.
	 */
	public void onBackButtonPressed() {
		if (view.findViewById(R.id.saveGameNoButton).isEnabled()) {
			view.findViewById(R.id.saveGameNoButton).performClick();
		}
	}
}
