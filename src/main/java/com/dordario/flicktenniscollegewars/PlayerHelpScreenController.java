/*
 * Builds the player help screen: fonts for its text views, background and court images, a back
 * button and an optional chart button. The isFirst constructor flag decides whether the chart
 * button and its label are shown. Back plays a sound, pops this screen, and then resets the
 * one-off click listener of the chart screen if one is found, otherwise that of the exhibition
 * preferences screen. The chart button pushes a new chart screen. chartClickListener is a public
 * field, so other controllers can reach it.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class PlayerHelpScreenController extends ViewController {

	/**
	 * Its enabled state also decides whether the hardware back key does anything, in
	 * onBackButtonPressed.
	 */
	ImageButton backButton;
	/**
	 * Shown only when the screen is built with isFirst true.
	 */
	ImageButton chartButton;
	/**
	 * Both images are set in the constructor; viewDidUnload passes the whole view tree, these
	 * included, to releaseImages.
	 */
	ImageView playerHelpBackGroundImage;
	ImageView courtImage;
	/**
	 * Held as a public field, unlike the back button's anonymous listener, so code outside the
	 * constructor can call reset on it.
	 */
	public OnOneOffClickListener chartClickListener;

	/**
	 * All setup happens here because viewDidLoad is empty: every font, image, visibility and
	 * listener must be set before the screen is pushed. Each findViewById result is cast and used
	 * at once, so every listed id must exist in the inflated layout. isFirst true shows the chart
	 * button and its label; false hides both.
	 */
	PlayerHelpScreenController(View view, GodController godController, boolean isFirst) {
		super(view, godController);

		backButton = (ImageButton) view.findViewById(R.id.backButton);
		chartButton = (ImageButton) view.findViewById(R.id.chartButton);

		playerHelpBackGroundImage = (ImageView) view.findViewById(R.id.playerHelpBackGroundImage);
		courtImage = (ImageView) view.findViewById(R.id.courtImageView);

		((TextView) view.findViewById(R.id.textView1)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView2)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView3)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView4)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView5)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView6)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView7)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView8)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView9)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView10)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView11)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView12)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView13)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView14)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView15)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView16)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView17)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView18)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView19)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView20)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView21)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView22)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView23)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView24)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView25)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView26)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView27)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView28)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView29)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView30)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView31)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView32)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView33)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView34)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView35)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView36)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView37)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView38)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView39)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView40)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView41)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView42)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView43)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView44)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView45)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView46)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView47)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView48)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView49)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView50)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView51)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView52)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView53)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView54)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView55)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView56)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView57)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView58)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView59)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView60)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView61)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView62)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView63)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView64)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView65)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView66)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView67)).setTypeface(Typefaces.ARIAL_REGULAR);
		((TextView) view.findViewById(R.id.textView68)).setTypeface(Typefaces.ARIAL_REGULAR);

		// The first title uses the Freshman face; every other text view set in this constructor
		// uses Arial bold or Arial regular.
		TextView title1 = (TextView) view.findViewById(R.id.title1);
		title1.setTypeface(Typefaces.FRESHMAN_REGULAR);

		((TextView) view.findViewById(R.id.chartTextView)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.title2)).setTypeface(Typefaces.ARIAL_BOLD);

		// setWillNotCacheDrawing(true) is called before the drawable is assigned; the court image
		// below is handled in the same order.
		playerHelpBackGroundImage.setWillNotCacheDrawing(true);
		playerHelpBackGroundImage.setImageResource(R.drawable.img_background);

		// GONE rather than INVISIBLE takes the button and its label out of the layout, so they use
		// no space when hidden.
		if (isFirst == true) {
			chartButton.setVisibility(View.VISIBLE);
			view.findViewById(R.id.chartTextView).setVisibility(View.VISIBLE);
		} else {
			chartButton.setVisibility(View.GONE);
			view.findViewById(R.id.chartTextView).setVisibility(View.GONE);
		}

		courtImage.setWillNotCacheDrawing(true);
		courtImage.setImageResource(R.drawable.img_help_player_court);

		// Clicks arrive in onOneClick rather than onClick; reset is called on such listeners
		// elsewhere in this code, for example in backButtonPressed.
		chartClickListener = new OnOneOffClickListener() {
			public void onOneClick(View v) {
				chartButtonPressed();
			}
		};

		chartButton.setOnClickListener(chartClickListener);
		
		// The back listener is anonymous, so nothing outside this constructor holds a handle to
		// reset it.
		backButton.setOnClickListener(new OnOneOffClickListener() {
			@Override
			public void onOneClick(View v) {
				backButtonPressed();
			}
			
		});
		
	}

	/**
	 * Nothing to do on load; the constructor has already configured the whole screen.
	 */
	@Override
	public void viewDidLoad() {
	}

	private void backButtonPressed() {
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_BACK);
		// Both screens are looked up after this one is popped, and getLayout may return null for
		// either of them.
		godController.popLayout(ViewControllers.VC_PLAYER_HELP_SCREEN);
		ChartScreenController chartScreenController = (ChartScreenController) godController.getLayout(ViewControllers.VC_CHART_SCREEN);
		ExhibitionPreferencesScreenController exhibitionPreferencesScreenController = (ExhibitionPreferencesScreenController) godController.getLayout(ViewControllers.VC_EXHIBITION_PREFERENCES);
		// If both screens are found, only the chart screen's playerTypeClickListener is reset; if
		// neither is found, no listener is reset.
		if (chartScreenController != null) {
			chartScreenController.playerTypeClickListener.reset();
		} else if (exhibitionPreferencesScreenController != null) {
			exhibitionPreferencesScreenController.helpClickListener.reset();
		}
	}

	private void chartButtonPressed() {
		// The OK sound and the analytics event both come before the new screen is built.
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);

		// Flurry Event
		FlurryAgentWrapper.logEvent("Player Types - Difficulty Chart");
		// Each press inflates a fresh chart_screen layout and pushes a new ChartScreenController,
		// with false as its third argument; chartClickListener is not reset here.
		ChartScreenController chartScreenController = new ChartScreenController(ViewManager.inflateView(R.layout.chart_screen), godController, false);
		godController.pushLayout(ViewControllers.VC_CHART_SCREEN, chartScreenController);

	}

	@Override
	public void viewDidUnload() {
		// The root view is cast to ViewGroup for releaseImages, so the inflated layout's root must
		// be a ViewGroup.
		releaseImages((ViewGroup) view);
	}

	/**
	 * The hardware back key goes through the back button's own click path and does nothing while
	 * that button is disabled.
	 */
	public void onBackButtonPressed() {
		if (backButton.isEnabled()) {
			backButton.performClick();
		}
	}

}
