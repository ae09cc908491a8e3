/*
 * Runs the restart-match confirmation that sits over the pause screen. Yes resets the HUD's pause
 * listener, logs analytics events, enables the HUD, pops the pause and restart screens and tells
 * the game screen to restart. No resets the pause screen's restart listener, plays the back sound,
 * pops only this screen and enables the pause screen again. The hardware back key acts as No.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class RestartMatchController extends ViewController {

	RestartMatchController(View view, GodController godController) {
		super(view, godController);

		TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
		titleTextView.setTypeface(Typefaces.ARIAL_BOLD);

		TextView detailTextView = (TextView) view.findViewById(R.id.detailTextView);
		detailTextView.setTypeface(Typefaces.ARIAL_BOLD);

		ImageButton noButton = (ImageButton) view.findViewById(R.id.noRestartButton);
		noButton.setOnClickListener(new OnOneOffClickListener() {
			public void onOneClick(View arg0) {
				PauseController pauseController = (PauseController) RestartMatchController.this.godController.getLayout(ViewControllers.VC_PAUSE);
				// The pause screen is fetched without a null check, so it must still be on the
				// stack; its listener is reset before noButtonPressed pops this screen.
				pauseController.restartClickListener.reset();
				noButtonPressed();
			}
		});

		ImageButton yesButton = (ImageButton) view.findViewById(R.id.yesRestartButton);
		yesButton.setOnClickListener(new OnOneOffClickListener() {
			public void onOneClick(View arg0) {
				HUDController hudController = (HUDController) RestartMatchController.this.godController.getLayout(ViewControllers.VC_HUD);
				// The HUD's pause listener is reset before the restart runs, and the HUD must be
				// on the stack for this cast and call.
				hudController.pauseClickListener.reset();
				yesButtonPressed();
			}
		});

	}

	@Override
	public void viewDidLoad() {
	}

	private void yesButtonPressed() {
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
		// Flurry Event
		FlurryAgentWrapper.logEvent("Restart Match - YES");
		// The event named by getEventString is ended first and then logged again with true, in
		// that order.
		FlurryAgentWrapper.endTimedEvent(godController.getGameSettings().getEventString());
		FlurryAgentWrapper.logEvent(godController.getGameSettings().getEventString(), true);
		// The HUD reference is taken before restartGame runs, and isBackButtonEnabled is set only
		// after the restart call returns.
		HUDController hudController = (HUDController) godController.getLayout(ViewControllers.VC_HUD);
		restartGame();
		hudController.isBackButtonEnabled = true;
	}

	private void noButtonPressed() {
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_BACK);
		// Flurry Event
		FlurryAgentWrapper.logEvent("Restart Match - NO");
		removeRestartScreen();
	}

	private void removeRestartScreen() {
		godController.popLayout(ViewControllers.VC_RESTART_GAME);
		ViewController pauseController = godController.getLayout(ViewControllers.VC_PAUSE);
		// The pause screen stays on the stack after No and is enabled again so its buttons
		// respond.
		pauseController.enableView();
	}

	private void restartGame() {
		HUDController hudController = (HUDController) godController.getLayout(ViewControllers.VC_HUD);
		hudController.enableView();

		// Pause is popped before the restart screen, and both are gone before the game screen is
		// told to restart.
		godController.popLayout(ViewControllers.VC_PAUSE);
		godController.popLayout(ViewControllers.VC_RESTART_GAME);

		GameScreenController gameScreenController = (GameScreenController) godController.getLayout(ViewControllers.VC_GAME_SCREEN);
		gameScreenController.restartGame();
	}

	@Override
	public void viewDidUnload() {
		releaseImages((ViewGroup) view);
	}

	/**
	 * The hardware back key works like pressing No, but only while that button is enabled.
	 */
	public void onBackButtonPressed() {
		if (view.findViewById(R.id.noRestartButton).isEnabled()) {
			view.findViewById(R.id.noRestartButton).performClick();
		}
	}
}
