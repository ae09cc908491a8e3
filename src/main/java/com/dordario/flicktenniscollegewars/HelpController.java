/*
 * Drives the help screen. The constructor binds the layout's views, sets fonts, picks the mute
 * icon from the stored "sound in mute state" flag and wires the back and mute buttons. viewDidLoad
 * shows the MoPub banner in its menu position while ads are not unlocked. toggleMuteButton flips
 * the stored flag and the audio together. removeHelpScreen is the single exit path, reached from
 * the back button and from the hardware back key: it re-arms the help button of the screen
 * underneath, sets up ads to suit that screen, then pops this layout.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.heyzap.sdk.ads.InterstitialOverlay;
import com.dordario.strings.SharedPreferencesHelper;

public class HelpController extends ViewController
{

	final ImageButton backButton;

	final ImageView backGround;
	final ImageView muteButton;

	final TextView helpTextView;

	/**
	 * Looked up once in the constructor. It stays null if no MoPub layout is registered with
	 * godController at that moment, which is why every use below checks for null first.
	 */
	private MopubController mopubController;

	HelpController(View helpView, final GodController godController)
	{
		super(helpView, godController);

		backButton = (ImageButton) view.findViewById(R.id.backButton);
		backGround = (ImageView) view.findViewById(R.id.backGround);
		muteButton = (ImageView) view.findViewById(R.id.muteButton);

		helpTextView = (TextView) view.findViewById(R.id.helpTextView);
		
		mopubController = (MopubController) godController.getLayout(ViewControllers.VC_MOPUB);

		// The title gets the display font, and the numbered text views get regular or bold Arial
		// one by one. A text view added to the layout keeps its default typeface until a matching
		// line is added here.
		TextView titleTextView = (TextView) helpView
		        .findViewById(R.id.titleTextView);
		titleTextView.setTypeface(Typefaces.FRESHMAN_REGULAR);

		((TextView) helpView.findViewById(R.id.textView1))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView2))
		        .setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) helpView.findViewById(R.id.textView3))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView4))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView5))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView6))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView7))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView8))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView9))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView10))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView11))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView12))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView13))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView14))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView15))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView16))
		        .setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) helpView.findViewById(R.id.textView17))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView18))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView19))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView20))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView21))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView22))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView23))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView24))
		        .setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) helpView.findViewById(R.id.textView25))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView26))
		        .setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) helpView.findViewById(R.id.textView27))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView28))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView29))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView30))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView31))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView32))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView33))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView34))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView35))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView36))
		        .setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) helpView.findViewById(R.id.textView37))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView38))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView39))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView40))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView54))
        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView55))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView41))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView42))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView43))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView44))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView45))
		        .setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) helpView.findViewById(R.id.textView46))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView56))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView47))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView57))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView48))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView49))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView50))
		        .setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) helpView.findViewById(R.id.textView51))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView52))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView53))
		        .setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) helpView.findViewById(R.id.textView54))
        .setTypeface(Typefaces.ARIAL_BOLD);

		// Drawing cache is turned off for the full-screen background and the mute icon, so no
		// off-screen bitmap copy is kept for either view.
		backGround.setWillNotCacheDrawing(true);
		backGround.setImageResource(R.drawable.img_background);

		muteButton.setWillNotCacheDrawing(true);
		// The icon reflects the stored flag, not a live query of the audio objects: true shows the
		// mute image and false shows the unmute image.
		if (SharedPreferencesHelper.getBoolean("sound in mute state"))
		{
			muteButton.setImageResource(R.drawable.img_button_mute);
		}
		else
		{
			muteButton.setImageResource(R.drawable.img_button_unmute);
		}

		// Taps go to removeHelpScreen, the same path the hardware back key reaches through
		// onBackButtonPressed.
		backButton.setOnClickListener(new OnOneOffClickListener() {

			@Override
			public void onOneClick(View v)
			{
				removeHelpScreen();
			}
		});

		// Muting has to work any number of times while the screen stays open, so this listener
		// calls reset() after each toggle.
		muteButton.setOnClickListener(new OnOneOffClickListener() {

			@Override
			public void onOneClick(View v)
			{
				toggleMuteButton();
				reset();
			}
		});

	}
	
	/**
	 * Runs when the screen is shown. While ads are not unlocked, the banner is moved to its menu
	 * position, made visible, raised above the other views and asked to load a new ad.
	 */
	@Override
	public void viewDidLoad()
	{
		if (!godController.getLockManager().areAdsUnlocked()
                 && mopubController != null)
         {
             mopubController.adjustAdViewForGameMenu();
             mopubController.view.setVisibility(View.VISIBLE);
             mopubController.view.bringToFront();
 	        mopubController.loadAd();
 		}
	}

	/**
	 * Flips the persisted mute flag and applies it. Menu audio always follows the flag, but
	 * gameplay audio follows only when a pause layout is registered. Example: with the flag true,
	 * menu audio (and gameplay audio if paused) is unmuted, the flag is saved as false and the
	 * unmute icon is shown.
	 */
	private void toggleMuteButton()
	{
		// The confirmation sound plays before any mute state changes, so it uses the menu audio's
		// current state.
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);

		PauseController pauseController = (PauseController) godController
		        .getLayout(ViewControllers.VC_PAUSE);

		if (SharedPreferencesHelper.getBoolean("sound in mute state"))
		{
			godController.getGameMenuAudio().unMuteAllSound();
			if (pauseController != null)
				godController.getGamePlayAudio().unmuteAllSound();

			SharedPreferencesHelper.setBoolean("sound in mute state",
			        false);
			muteButton.setImageResource(R.drawable.img_button_unmute);
		}
		else
		{
			godController.getGameMenuAudio().muteAllSound();
			if (pauseController != null)
				godController.getGamePlayAudio().muteAllSound();

			SharedPreferencesHelper.setBoolean("sound in mute state",
			        true);
			muteButton.setImageResource(R.drawable.img_button_mute);
		}
	}

	/**
	 * Closes help and restores the ad setup of the screen below. The start screen is checked
	 * first, so if both it and a pause layout are registered, only the start-screen branch runs.
	 * popLayout runs in every case, even when neither screen is found.
	 */
	public void removeHelpScreen()
	{
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_BACK);
		StartScreenController startScreenController = (StartScreenController) godController
		        .getLayout(ViewControllers.VC_START_SCREEN);
		PauseController pauseController = (PauseController) godController
		        .getLayout(ViewControllers.VC_PAUSE);

		if (startScreenController != null)
		{
			// Re-arms the start screen's help button so it can open this screen again.
			startScreenController.helpClickListener.reset();
			if (!godController.getLockManager().areAdsUnlocked())
            {
				// A cached "Start Screen" interstitial is shown and another is cached for next
				// time. With none cached, one is only requested, so that exit shows nothing from
				// Chartboost.
				if (((MainActivity) godController.getActivity()).chartboost != null)
                {
					if (((MainActivity) godController.getActivity()).chartboost
                            .hasCachedInterstitial("Start Screen"))
                    {
						((MainActivity) godController.getActivity()).chartboost
                                .showInterstitial("Start Screen");
						// Cache the next instant interstitial ad
						((MainActivity) godController.getActivity()).chartboost
                                .cacheInterstitial("Start Screen");
					}
					else
					{
						((MainActivity) godController.getActivity()).chartboost
                                .cacheInterstitial("Start Screen");
					}
				}
				// The Heyzap overlay is checked separately from Chartboost, so both can display an
				// interstitial on the same exit.
				if (InterstitialOverlay.isAvailable())
				{
					InterstitialOverlay.display(godController.getActivity());
				}

                // The banner goes back to its menu position for the start screen. Unlike
                // viewDidLoad, it is not brought to the front here.
                if (mopubController != null) {
                    mopubController.adjustAdViewForGameMenu();
                    mopubController.view.setVisibility(View.VISIBLE);
                }
            }
		}
		else if (pauseController != null)
		{
			// Re-arms the pause screen's help button in the same way as the start-screen branch.
			pauseController.helpClickListener.reset();
			if (!godController.getLockManager().areAdsUnlocked())
	         {
                // During play, the banner shows only outside the tutorial and only on screens
                // large enough for it. The pause view is raised after the banner so the pause menu
                // stays on top. In every other case the banner is set to GONE.
                if (!godController.getGameSettings().isTutorial()
                        && godController.isDevicesScreenLargeEnoughToShowBannerAd()) {
                    if (mopubController != null) {
                        mopubController.adjustAdViewForGamePlay();
                        mopubController.view.setVisibility(View.VISIBLE);
                        mopubController.view.bringToFront();
                        pauseController.view.bringToFront();
                    }
                } else {
                    if (mopubController != null) {
                        mopubController.view.setVisibility(View.GONE);
                    }
                }
	         }

		}
		// Runs last, after the ad changes, so the screen underneath appears with its ads already
		// set.
		godController.popLayout(ViewControllers.VC_HELP);

	}

	/**
	 * Frees the image resources under the root view when the screen unloads. The cast requires the
	 * root of the help layout to be a ViewGroup.
	 */
	@Override
    public void viewDidUnload()
	{
		releaseImages((ViewGroup) view);
	}

	@Override
	public void onBackButtonPressed()
	{
		// The hardware back key acts like a tap on the back button, but only while that button is
		// enabled, so a disabled button blocks the key too.
		if (backButton.isEnabled())
		{
			backButton.performClick();
		}
	}

}
