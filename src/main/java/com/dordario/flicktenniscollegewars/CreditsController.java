/*
 * Runs a credits screen in one of two modes: an "ABOUT" page, or a "CONGRATULATIONS!!!" screen
 * with story music when built with fromEpisode11. The constructor sets fonts and the version text,
 * then pads the scroll view so the credits start just below the title area. viewDidLoad starts a
 * Timer whose tasks hop to the UI thread and scroll the credits 2 pixels at a time, jumping back
 * to the top once the helper2ImageView spacer comes into view. viewDidUnload cancels that timer.
 * The back button, or the hardware back key through onBackButtonPressed, returns to the start
 * screen or the game over screen, with ad handling that depends on which one exists.
 */
package com.dordario.flicktenniscollegewars;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.heyzap.sdk.ads.InterstitialOverlay;

import java.util.Timer;
import java.util.TimerTask;

public class CreditsController extends ViewController {

	/**
	 * Java runs field initializers after the superclass constructor, so these lookups search
	 * whatever view super(v, gC) stored in this.view.
	 */
	final ImageButton back = (ImageButton) this.view.findViewById(R.id.backButton);
	final ImageView backGround = (ImageView) this.view.findViewById(R.id.backGround);
	final TextView title = (TextView) this.view.findViewById(R.id.title);
	/**
	 * Scratch rectangle shared by two steps: the posted layout runnable fills it with the scroll
	 * view's hit rect, and each scroll tick passes it to getLocalVisibleRect, which writes into
	 * it.
	 */
	Rect scrollBounds = new Rect();
	/**
	 * One timer per controller. viewDidUnload cancels it, and a cancelled java.util.Timer throws
	 * IllegalStateException on schedule, so viewDidLoad must not run again on the same instance
	 * after unload.
	 */
	Timer scrollTimer = new Timer();
	ScrollView creditScrollView = (ScrollView)this.view.findViewById(R.id.creditScrollView);
    /**
     * Picks the mode: true gives the congratulations title, credit background and story music, and
     * skips the banner in viewDidLoad.
     */
    private boolean isFromEpisode11;
	private MopubController mopubController;
	/**
	 * Height of the default display in pixels, used as the starting scroll padding and the spacer
	 * height.
	 */
	int displayHeight;

	CreditsController(View v, GodController gC, boolean fromEpisode11) {
		super(v, gC);
        this.isFromEpisode11 = fromEpisode11;

		// Can be null; every use below checks for that before touching its view.
		mopubController = ((MopubController) (godController
				.getLayout(ViewControllers.VC_MOPUB)));
		
		title.setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView) v.findViewById(R.id.textView1)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView2)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.versionTextView)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView4)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView5)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView6)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView7)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView8)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView9)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView10)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView11)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView12)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView13)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView14)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView15)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView16)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView17)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView18)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView19)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView20)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView21)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView22)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView23)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView24)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView25)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView26)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView27)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView28)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView29)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView30)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView31)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView32)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView33)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView34)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView35)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView36)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView37)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView38)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView39)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView40)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView41)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView42)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView43)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView44)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView45)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView46)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView47)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView48)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView49)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView50)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView51)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView52)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView53)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView54)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView55)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView56)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView57)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView58)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView59)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView60)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView61)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView62)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView63)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView64)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView65)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView66)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView67)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView68)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView69)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView70)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView71)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView72)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView73)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView74)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView75)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView76)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView77)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView78)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView79)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView80)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView81)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView82)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView83)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView84)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView85)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView86)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView87)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView88)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView89)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView90)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView91)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView92)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView93)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView94)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView95)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView96)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView97)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView98)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView99)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView100)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView101)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) v.findViewById(R.id.textView102)).setTypeface(Typefaces.ARIAL_BOLD);

		((TextView) v.findViewById(R.id.versionTextView)).setText("Version " + getVersionNameOfApplication());
		
		// The display is read from the window manager through ApplicationHooks, not from this
		// view, so its size is known before the view is laid out.
		Display display = ApplicationHooks.getWindowManager().getDefaultDisplay(); 

		displayHeight = display.getHeight();
		
		// First guess at the padding, used before the title is measured: a full screen of blank
		// space above the credits, so they begin off the bottom edge.
		creditScrollView.setPadding(0, displayHeight, 0, 0);
		// post runs the block after the view is attached and laid out, so the title's measured
		// height is available; read in the constructor it could still be 0.
		creditScrollView.post(new Runnable() {
	        @Override
	        public void run() {
				int titleHeight = title.getMeasuredHeight();
				// Subtracts the title so the credits start at the bottom of the area under it. For
				// example, a 1920-pixel display with a 120-pixel title gives a top padding of
				// 1800.
				creditScrollView.setPadding(0, displayHeight - titleHeight, 0, 0);

				// Both spacers get a width of 1 pixel and the same height as the padding, for
				// example 1800 in the case above. One LayoutParams object is shared by both views.
				LinearLayout.LayoutParams helperParams = new LinearLayout.LayoutParams(1, displayHeight - titleHeight);
				view.findViewById(R.id.helperImageView).setLayoutParams(helperParams);
				view.findViewById(R.id.helper2ImageView).setLayoutParams(helperParams);

				// Records the scroll view's bounds in its parent's coordinates into scrollBounds,
				// which the scroll loop later reuses.
				creditScrollView.getHitRect(scrollBounds);
	            
	        }
	    });
		
		backGround.setWillNotCacheDrawing(true);

        if(isFromEpisode11){
            int topPaddingOfTitle;

            // Masks screenLayout down to its size bucket: anything other than normal or small
            // (large or xlarge, say) gets 9 pixels of top padding for the title, and normal or
            // small screens get 6.
            if ((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) !=
                    Configuration.SCREENLAYOUT_SIZE_NORMAL &&
                    (ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) !=
                    Configuration.SCREENLAYOUT_SIZE_SMALL) {
                topPaddingOfTitle = 9;
            } else {
                topPaddingOfTitle = 6;
            }

            this.backGround.setImageResource(R.drawable.img_credit_screen_background);
            this.title.setText("CONGRATULATIONS!!!");
            this.title.setPadding(0, topPaddingOfTitle, 0, 0);

            // Story music starts only in episode 11 mode; the game-over branch of the back
            // listener stops it.
            godController.getGameMenuAudio().playSound(GameAudios.MUSIC_STORY);
        } else {
            this.backGround.setImageResource(R.drawable.img_background);
            this.title.setText("ABOUT");
        }

		// back button listener
		back.setOnClickListener(new OnOneOffClickListener() {
			// The start screen branch is checked first, so if both controllers exist the game over
			// controller is left untouched. The credit screen is popped in every case.
			public void onOneClick(View view) {
				GameOverController gameOverController = (GameOverController) (godController
						.getLayout(ViewControllers.VC_GAME_OVER));
				StartScreenController startController = (StartScreenController) (godController
						.getLayout(ViewControllers.VC_START_SCREEN));

                if (startController != null) {
					startController.aboutClickListener.reset();

					// Ads run only while they are still locked. In that case the banner is shown,
					// then chartboost and Heyzap interstitials are each tried on their own, so one
					// tap can trigger both.
					if (!godController.getLockManager().areAdsUnlocked()) {
						if (mopubController != null) {
							mopubController.view.setVisibility(View.VISIBLE);
						}
						if (((MainActivity) godController.getActivity()).chartboost != null) {
							// If an interstitial is cached it is shown and another is cached at
							// once; otherwise one is only cached, ready for a later visit.
							if (((MainActivity) godController
									.getActivity()).chartboost.hasCachedInterstitial("Start Screen")) {
								((MainActivity) godController
										.getActivity()).chartboost.showInterstitial("Start Screen");
								((MainActivity) godController.getActivity()).chartboost.cacheInterstitial("Start Screen");
							} else {
								((MainActivity) godController
										.getActivity()).chartboost.cacheInterstitial("Start Screen");
							}
						}
						if (InterstitialOverlay.isAvailable()) {
							InterstitialOverlay.display(godController
									.getActivity());
						}
					}
				} else if (gameOverController != null) {
                    // Re-enables the game over buttons and hides the banner, then stops the story
                    // music started in episode 11 mode.
                    gameOverController.playAgainButton.setEnabled(true);
                    gameOverController.returnToMainButton.setEnabled(true);
                    godController.getGameMenuAudio().stopSound(GameAudios.MUSIC_STORY);
					if (mopubController != null) {
						mopubController.view.setVisibility(View.GONE);
					}
				}
				
				godController.popLayout(ViewControllers.VC_CREDIT_SCREEN);
			}
		});
	}

	@Override
	public void viewDidLoad() {
		// The banner is loaded only in about mode, only while ads are locked, and only if the
		// controller exists; it is brought to the front so the credits view does not cover it.
		if (!isFromEpisode11 && !this.godController.getLockManager().areAdsUnlocked() && 
				(mopubController != null)) {
			mopubController.adjustAdViewForGameMenu();
			mopubController.view.setVisibility(View.VISIBLE);
			mopubController.view.bringToFront();
			mopubController.loadAd();
		}
		
		// Each tick asks for a 2-pixel smooth scroll. As soon as any part of helper2ImageView is
		// visible, getLocalVisibleRect returns true and the view jumps to scroll 0, so the credits
		// loop without end.
		final Runnable scrollRunnable = new Runnable() {
			public void run() {
				creditScrollView.smoothScrollBy(0, 2);
				ImageView image =(ImageView)view.findViewById(R.id.helper2ImageView);
				if(image.getLocalVisibleRect(scrollBounds)){
					creditScrollView.scrollTo(0, 0);
				}
			}
		};

		// TimerTask.run executes on the Timer's own background thread, so it only forwards
		// scrollRunnable to the UI thread, where view calls are allowed.
		TimerTask scrollerSchedule = new TimerTask()
		{
			@Override
			public void run()
			{
				godController.getActivity().runOnUiThread(scrollRunnable);
			}
		};

		// First run after 30 ms, then every 30 ms with fixed delay, which at 2 pixels per tick is
		// roughly 67 pixels per second when ticks are not delayed.
		scrollTimer.schedule(scrollerSchedule, 30, 30);
	}
	
	/**
	 * Returns the installed package's versionName, or "?" when the package manager cannot find
	 * this package.
	 */
	private String getVersionNameOfApplication() {
		String versionName = "?";
		try {
			versionName = ApplicationHooks.getContext().getPackageManager()
					.getPackageInfo(ApplicationHooks.getContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return versionName;
	}

	@Override
	public void viewDidUnload() {
		// Stops the scroll timer before images are released, so no further scroll tasks are
		// scheduled once teardown starts.
		scrollTimer.cancel();
		releaseImages((ViewGroup) view);
	}
	
	/**
	 * Routes the hardware back key through the same listener as the on-screen button, but only
	 * while that button is enabled.
	 */
	public void onBackButtonPressed(){
		if(back.isEnabled()){
			back.performClick();
		}
	}
}
