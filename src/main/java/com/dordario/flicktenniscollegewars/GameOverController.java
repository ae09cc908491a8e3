/*
 * Drives the end-of-match screen: it shows the result, then either offers play-again and main-menu
 * buttons or leads into an unlock or credits screen. The constructor turns off the HUD back
 * button, pops overlay layouts left from the match and, in episode mode, disables both buttons.
 * viewDidLoad enables them at once for a multiplayer result or a loss. A single-player win instead
 * schedules loadLockUnlockScreen 100 ms later on the UI thread, which pushes the screen for
 * episodeWon or, for any other value, enables the buttons.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class GameOverController extends ViewController {

	public ImageButton playAgainButton;
	public ImageButton returnToMainButton;

	private HUDController hudController;
	
	private boolean playerWon;
	
	/**
	 * Chooses the screen in loadLockUnlockScreen; values with no case there just re-enable the
	 * buttons.
	 */
	private int episodeWon;

	public OnOneOffClickListener exitClickListener;
	private TextView resultTextView;

	
	GameOverController(View view, GodController godController, boolean playerWon, int episodeWon) {
		super(view, godController);
		
		playAgainButton = (ImageButton) view.findViewById(R.id.playAgainButton);
		returnToMainButton = (ImageButton) view.findViewById(R.id.returnToMainButton);

		// The HUD back button stays off while this screen shows; playAgainButtonPressed turns it
		// back on.
		hudController = (HUDController) godController.getLayout(ViewControllers.VC_HUD);
		if (hudController != null) {
			hudController.isBackButtonEnabled = false;
		}

		// disable the buttons so they can be enabled later
		if(godController.getGameSettings().isEpisode())
		{
			// On a single-player episode win they stay off here unless loadLockUnlockScreen ends
			// in its default case.
			playAgainButton.setEnabled(false);
			returnToMainButton.setEnabled(false);
		}
		
		
		
		this.playerWon = playerWon;
		
		this.episodeWon = episodeWon;

		// setup fonts
		((TextView) view.findViewById(R.id.gameOverTextView)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView) view.findViewById(R.id.playAgainTextView)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.mainMenuTextView)).setTypeface(Typefaces.ARIAL_BOLD);

		// Pops the pause, restart, save, match-info, help and exit-match layouts that may still be
		// open when the match ends.
		removeBackgroundScreen();

		view.findViewById(R.id.playAgainButton).setOnClickListener(new OnOneOffClickListener() {
			@Override
			public void onOneClick(View v) {
				HUDController hudController = (HUDController) GameOverController.this.godController.getLayout(ViewControllers.VC_HUD);
				hudController.pauseClickListener.reset();
				playAgainButtonPressed();
			}
		});

		exitClickListener = new OnOneOffClickListener() {

			@Override
			public void onOneClick(View v) {
				returnToMainButtonPressed();
			}
		};
		
		view.findViewById(R.id.returnToMainButton).setOnClickListener(exitClickListener);
		
		resultTextView= ((TextView) view.findViewById(R.id.resultTextView));
		resultTextView.setTypeface(Typefaces.FRESHMAN_REGULAR);
	}
	
	/**
	 * Closes the timed analytics event for the finished match and logs it again with true for the
	 * new one. It then restarts the game through GameScreenController and pops this layout last.
	 */
	private void playAgainButtonPressed() {
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
		
		hudController.isBackButtonEnabled = true;
		
		godController.getLayout(ViewControllers.VC_HUD).enableView();
		
		FlurryAgentWrapper.logEvent("Game Over - Play Again");
		FlurryAgentWrapper.endTimedEvent(godController.getGameSettings().getEventString());
		FlurryAgentWrapper.logEvent(godController.getGameSettings().getEventString(), true);		
		
		
		GameScreenController gameScreenController = (GameScreenController) godController
				.getLayout(ViewControllers.VC_GAME_SCREEN);
		gameScreenController.restartGame();
		
		godController.popLayout(ViewControllers.VC_GAME_OVER);
	}
	

	private void removeBackgroundScreen() {

		godController.popLayout(ViewControllers.VC_PAUSE);
		godController.popLayout(ViewControllers.VC_RESTART_GAME);
		godController.popLayout(ViewControllers.VC_SAVE_GAME);
		godController.popLayout(ViewControllers.VC_MATCH_INFO);
		godController.popLayout(ViewControllers.VC_HELP);
		godController.popLayout(ViewControllers.VC_EXIT_MATCH);
	}
	
	
	/**
	 * Unlike play-again, this only ends the timed analytics event and opens none. The exit screen
	 * is pushed, and this layout is disabled rather than popped.
	 */
	private void returnToMainButtonPressed() {
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
		
		
		FlurryAgentWrapper.logEvent("Game Over - Return To Main Menu");
		FlurryAgentWrapper.endTimedEvent(godController.getGameSettings().getEventString());
		// As on the pause screen: a later game load must not push the first-time screen again.
		godController.getGameSettings().setTutorialStartedInGame(false);
		
		
		ExitController exitController = new ExitController(ViewManager.inflateView(R.layout.activity_exit),
				godController, true);
		godController.pushLayout(ViewControllers.VC_EXIT_MATCH, exitController);

		disableView();
		
	}

	
	@Override
	public void viewDidLoad() {
		
		// Wrapped so the timer thread can hand it to runOnUiThread.
		Runnable r = new Runnable() {
		       public void run() {
		    	   loadLockUnlockScreen();
		       }
		    };
		
		if (playerWon) {
			if(godController.getGameSettings().isMultiplayer()) {
				resultTextView.setText("P1 WINS");
				
				playAgainButton.setEnabled(true);
				returnToMainButton.setEnabled(true);
			} else {
				resultTextView.setText("YOU WIN");
				
				// Only a single-player win is delayed, and its buttons are left as the constructor
				// set them until loadLockUnlockScreen runs.
				final Timer myTimer = new Timer();
				TimerTask timerTask = new TimerTask() {
					public void run() {
						// The TimerTask runs on the Timer's own thread, so the screen push is
						// posted to the UI thread, and the one-shot timer's thread then ends.
						godController.getActivity().runOnUiThread(r);
						myTimer.cancel();
					}
				};
				// Runs once, 100 ms after viewDidLoad.
				myTimer.schedule(timerTask, 100);
			}
		} else {
			if(godController.getGameSettings().isMultiplayer()) {
				resultTextView.setText("P2 WINS");
				
				playAgainButton.setEnabled(true);
				returnToMainButton.setEnabled(true);
			} else {
				resultTextView.setText("YOU LOSE");
				
				playAgainButton.setEnabled(true);
				returnToMainButton.setEnabled(true);
			}
		}
		
	}
	
	/**
	 * Creates one screen per winning episode from its layout and pushes it under its own
	 * ViewControllers key. Episodes 5 and 10, which grant the same locks as 4 and 9 in
	 * GameLockManager.unlockForEpisode, have no case and go to default.
	 */
	private void loadLockUnlockScreen() {
		switch (episodeWon) {
		case MatchEpisodes.MATCH_EPISODE_1: {
			
			UnlockScreen_1_Controller unlockController = 
					new UnlockScreen_1_Controller(ViewManager.inflateView(R.layout.unlock_screen_1), godController);
			godController.pushLayout(ViewControllers.VC_UNLOCK_SCREEN_1, unlockController);
			

			break;
		}
		case MatchEpisodes.MATCH_EPISODE_2: {
			
			UnlockScreen_2_Controller unlockController = 
					new UnlockScreen_2_Controller(ViewManager.inflateView(R.layout.unlock_screen_2), godController);
			godController.pushLayout(ViewControllers.VC_UNLOCK_SCREEN_2, unlockController);
			
			
			break;
		}
		case MatchEpisodes.MATCH_EPISODE_3: {
			
			UnlockScreen_3_Controller unlockController = 
					new UnlockScreen_3_Controller(ViewManager.inflateView(R.layout.unlock_screen_3), godController);
			godController.pushLayout(ViewControllers.VC_UNLOCK_SCREEN_3, unlockController);
			
			break;
		}
		case MatchEpisodes.MATCH_EPISODE_4: {
			
			UnlockScreen_4_Controller unlockController = 
					new UnlockScreen_4_Controller(ViewManager.inflateView(R.layout.unlock_screen_4), godController);
			godController.pushLayout(ViewControllers.VC_UNLOCK_SCREEN_4, unlockController);
			
			
			break;
		}
		case MatchEpisodes.MATCH_EPISODE_6: {
			
			UnlockScreen_6_Controller unlockController = 
					new UnlockScreen_6_Controller(ViewManager.inflateView(R.layout.unlock_screen_6), godController);
			godController.pushLayout(ViewControllers.VC_UNLOCK_SCREEN_6, unlockController);
			
			
			break;
		}
		case MatchEpisodes.MATCH_EPISODE_7: {
			
			UnlockScreen_7_Controller unlockController = 
					new UnlockScreen_7_Controller(ViewManager.inflateView(R.layout.unlock_screen_7), godController);
			godController.pushLayout(ViewControllers.VC_UNLOCK_SCREEN_7, unlockController);
			
			
			break;
		}
		case MatchEpisodes.MATCH_EPISODE_8: {
			
			UnlockScreen_8_Controller unlockController = 
					new UnlockScreen_8_Controller(ViewManager.inflateView(R.layout.unlock_screen_8), godController);
			godController.pushLayout(ViewControllers.VC_UNLOCK_SCREEN_8, unlockController);
			
			
			break;
		}

		case MatchEpisodes.MATCH_EPISODE_9:
		{
			
			UnlockScreen_9_Controller unlockController = 
					new UnlockScreen_9_Controller(ViewManager.inflateView(R.layout.unlock_screen_9), godController);
			godController.pushLayout(ViewControllers.VC_UNLOCK_SCREEN_9, unlockController);
			
			
			break;
		}
		case MatchEpisodes.MATCH_EPISODE_11:
		{
			
			// The last episode leads to the credits screen instead of an unlock screen, and its
			// layout is inflated with the activity passed as well.
			CreditsController creditsController = 
					new CreditsController(ViewManager.inflateView(R.layout.credits_screen, godController.getActivity()), godController, true);
			godController.pushLayout(ViewControllers.VC_CREDIT_SCREEN, creditsController);
			
			
			break;
		}
		default:
			playAgainButton.setEnabled(true);
			returnToMainButton.setEnabled(true);
			break;
		}
		
	}
	
	@Override
	public void viewDidUnload() {
		releaseImages ((ViewGroup) view);
	}

	/**
	 * A back press does nothing here; the HUD back button was also disabled in the constructor.
	 */
	@Override
	public void onBackButtonPressed() {
		
	}

	
}
