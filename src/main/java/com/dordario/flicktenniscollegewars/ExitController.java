/*
 * Drives the confirm-exit dialog shown over a match. No closes the dialog and returns control to
 * the pause or game-over screen beneath it. Yes shows a loading screen, stops gameplay audio and,
 * after a delay, removes the match layouts and installs the start screen. Every screen change goes
 * through godController's layout push and pop calls, and the back key acts as No only until Yes
 * disables that button.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class ExitController extends ViewController {
	
	/**
	 * Field initializers run after the superclass constructor returns, so these lookups read
	 * whatever view that constructor stored.
	 */
	RelativeLayout loadingScreenRelativeLayout = (RelativeLayout) view.findViewById(R.id.loadingScreenRelativeLayout);
	ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
	
	private MopubController mopubController;
	
	ImageButton noButton = (ImageButton) view.findViewById(R.id.noReturnToMainButton);
	ImageButton yesButton = (ImageButton) view.findViewById(R.id.yesReturnToMainButton);

	@Override
	public void viewDidLoad() {
		
	}

	ExitController(View view, GodController godController, boolean isFromGameOver) {
		super(view, godController);
		
		mopubController = (MopubController) (godController.getLayout(ViewControllers.VC_MOPUB));
		
		((TextView) view.findViewById(R.id.textView1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView) view.findViewById(R.id.textView2)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView3)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView4)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView5)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView6)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView7)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView8)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView9)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView10)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView11)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView12)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView13)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView14)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView15)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView16)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView17)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView18)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView19)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView20)).setTypeface(Typefaces.ARIAL_BOLD);
		
		((TextView) view.findViewById(R.id.titleTextView)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.detailTextView)).setTypeface(Typefaces.ARIAL_BOLD);
		
		// The detail line is hidden when the dialog comes from the game-over screen and shown
		// otherwise.
		if (isFromGameOver) {
	    	view.findViewById(R.id.detailTextView).setVisibility(View.INVISIBLE);	
	    }
		else {
			view.findViewById(R.id.detailTextView).setVisibility(View.VISIBLE);
		}
		
		// Both buttons use OnOneOffClickListener, the same type whose reset is called on the pause
		// and game-over screens in noButtonPressed.
		noButton.setOnClickListener(new OnOneOffClickListener() {
			@Override
			public void onOneClick(View v) {
				noButtonPressed();
			}
		});
		
		yesButton.setOnClickListener(new OnOneOffClickListener() {
			@Override
			public void onOneClick(View v) {
				yesButtonPressed();
			}
		});   
        
	}
	
	/**
	 * Pops this dialog first, then hands control back to one screen beneath it. Pause is checked
	 * before game over, so if both exist only pause has its exitClickListener reset and its view
	 * re-enabled.
	 */
	public void noButtonPressed() {
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_BACK);
		FlurryAgentWrapper.logEvent("Exit - No");
		godController.popLayout(ViewControllers.VC_EXIT_MATCH);	
		if (godController.getLayout(ViewControllers.VC_PAUSE) != null) {
			((PauseController)godController.getLayout(ViewControllers.VC_PAUSE)).exitClickListener.reset();
			godController.getLayout(ViewControllers.VC_PAUSE).enableView();
		}
		else if (godController.getLayout(ViewControllers.VC_GAME_OVER) != null) {
			((GameOverController)godController.getLayout(ViewControllers.VC_GAME_OVER)).exitClickListener.reset();
			godController.getLayout(ViewControllers.VC_GAME_OVER).enableView();
		}
	}
	
	/**
	 * Runs the exit in three timed steps: input, ads and gameplay audio are shut down at once,
	 * menu music starts at 500 ms, and the layouts are swapped at 2000 ms while the loading screen
	 * covers the view.
	 */
	public void yesButtonPressed() {
		// Disabling No also disables the back key, since onBackButtonPressed only clicks No while
		// it is enabled, so the exit cannot be cancelled mid-transition.
		noButton.setEnabled(false);
		
		// The banner is taken down only when ads are still locked, the screen is large enough for
		// it and the ad controller was found.
		if (!godController.getLockManager().areAdsUnlocked() && godController.isDevicesScreenLargeEnoughToShowBannerAd() && mopubController != null) {
			mopubController.deactivateMopubAdOnly();
		}
		loadingScreenRelativeLayout.setVisibility(View.VISIBLE);
		godController.getGamePlayAudio().stopAllSound();
		FlurryAgentWrapper.logEvent("Exit - Yes");
		
		// The start screen is inflated now and captured by the delayed runnable, which pushes it
		// during the swap.
		final StartScreenController startScreenController = new StartScreenController(ViewManager.inflateView(R.layout.activity_start_screen, godController.getActivity()), godController);
		
		// Timer runs its task on its own background thread; cancelling inside the task ends that
		// thread after the single 500 ms run.
		final Timer timer = new Timer();
	    TimerTask timerTask = new TimerTask() {
	        @Override
	        public void run() {
	    		godController.getGameMenuAudio().playSound(GameAudios.MUSIC_MAIN_MENU);
	    		timer.cancel();
	        }
	    };
	    timer.schedule(timerTask, 500);

		// Posted to the button's handler, so the swap runs on that view's thread 2000 ms later,
		// after the loading screen is visible.
		yesButton.getHandler().postDelayed(new Runnable() {
	        public void run() {
	        	// Game over and pause are both popped with no presence check; the tutorial screen
	        	// is popped only in tutorial mode.
	        	godController.popLayout(ViewControllers.VC_GAME_OVER);
	        	if(godController.getGameSettings().isTutorial()) {
	                godController.popLayout(ViewControllers.VC_TUTORIAL_SCREEN);
	            }
	        	godController.popLayout(ViewControllers.VC_PAUSE);
	        	godController.popLayout(ViewControllers.VC_HUD);
	        	godController.popLayout(ViewControllers.VC_SCORE_BOARD);
	        	godController.pushLayout(ViewControllers.VC_START_SCREEN, startScreenController);
	        	godController.popLayout(ViewControllers.VC_GAME_SCREEN);
	    		godController.popLayout(ViewControllers.VC_EXIT_MATCH);
	        }
	    }, 2000);
		
	}
	
	@Override
	public void viewDidUnload() {

		releaseImages((ViewGroup)this.view);
	}
	
	@Override
	public void onBackButtonPressed() {
		// Back acts as No only until Yes has disabled the No button.
		if(noButton.isEnabled())
			noButton.performClick();
	}

}
