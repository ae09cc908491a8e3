/*
 * Shows an unlock notice with two episode images, two court images and one player image, and
 * closes itself from its back button. The constructor sets the fonts, decodes each image through
 * BitmapUtils and wires the back button to popLayout with VC_UNLOCK_SCREEN_9. viewDidLoad plays
 * the unlock sound. On unload the images are released and the game-over controller's play-again
 * and return-to-main buttons are enabled again, so that controller must still be held by
 * GodController when this screen closes.
 */
package com.dordario.flicktenniscollegewars;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class UnlockScreen_9_Controller extends ViewController
{
	UnlockScreen_9_Controller(View view, GodController gdc)
	{
		// The fonts below are set right after the base constructor; each id must resolve to a
		// TextView in this layout, or the cast or setTypeface throws.
		super(view, gdc);
		((TextView)view.findViewById(R.id.titleTextView)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.episodeNameTextView1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.episodeNameTextView2)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.episodeTextView)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.episode2TextView)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.episodeNameepisodeTextView)).setTypeface(Typefaces.FRESHMAN_REGULAR);;
		((TextView)view.findViewById(R.id.episodeNamecourtNameTextView1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerNameTextView)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.courtNameTextView1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.courtNameTextView11)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.unlockepisodeTextView)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.unlockcourtNameTextView1)).setTypeface(Typefaces.ARIAL_BOLD);
		// The four episode and court images pass 3 and the single player pose passes 2; each value
		// goes unchanged to BitmapUtils.decodeSampledBitmapFromResource.
		setImageToImageView(R.drawable.img_start_screen_desc_episode_10, R.id.episodeImageView, 3);
		setImageToImageView(R.drawable.img_start_screen_desc_episode_11, R.id.episode2ImageView, 3);
		setImageToImageView(R.drawable.img_exhibition_stadium_photo_cta, R.id.courtImageView, 3);
		setImageToImageView(R.drawable.img_exhibition_stadium_photo_sc, R.id.court2ImageView, 3);
		setImageToImageView(R.drawable.img_exhibition_player_pose_rod, R.id.playerImageView, 2);
		// onBackButtonPressed also reaches this listener, so the hardware back key and a tap close
		// the screen the same way.
		view.findViewById(R.id.backButton).setOnClickListener(new OnOneOffClickListener()
		{
			@Override
			public void onOneClick(View v)
			{
				removeUnlockScreen();
			}
		});
	}

	@Override
	public void viewDidLoad()
	{
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_LOCK_UNLOCK);
	}

	private void removeUnlockScreen()
	{
		// The VC_UNLOCK_SCREEN_9 key must match the one this controller is registered under in
		// GodController.
		godController.popLayout(ViewControllers.VC_UNLOCK_SCREEN_9);
	}


	private void setImageToImageView(int imageResource, int imageViewId, int fractionOfDisplayHeight)
	{
		Bitmap imageBitmap = BitmapUtils.decodeSampledBitmapFromResource(imageResource, fractionOfDisplayHeight);
		((ImageView)view.findViewById(imageViewId)).setImageBitmap(imageBitmap);
	}


	@Override
	public void viewDidUnload()
	{
		// Images are released first, through the root view cast to ViewGroup, before the game-over
		// buttons are enabled again.
		releaseImages((ViewGroup) view);

		// A null result from getLayout makes the next line throw NullPointerException, and an
		// entry that is not a GameOverController fails the cast.
		GameOverController gameOverController = (GameOverController)godController.getLayout(ViewControllers.VC_GAME_OVER);
		gameOverController.playAgainButton.setEnabled(true);
		gameOverController.returnToMainButton.setEnabled(true);
	}

	@Override
	public void onBackButtonPressed()
	{
		// When the button is disabled, the back key does nothing; otherwise performClick reuses
		// the tap listener.
		if (view.findViewById(R.id.backButton).isEnabled())
		{
			view.findViewById(R.id.backButton).performClick();
		}
	}
}
