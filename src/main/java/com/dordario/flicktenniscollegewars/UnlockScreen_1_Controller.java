/*
 * Shows an unlock screen. The constructor sets fonts on its text views, places three sampled
 * images and wires a back button. Loading plays the unlock sound. The back button, or hardware
 * back routed to it, pops the screen by its VC_UNLOCK_SCREEN_1 key. On unload the screen releases
 * its images and re-enables the play-again and return-to-main buttons of the game-over controller.
 */
package com.dordario.flicktenniscollegewars;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class UnlockScreen_1_Controller extends ViewController
{
	UnlockScreen_1_Controller(View contextView, GodController myGodController)
    {
    	super( contextView, myGodController );

    	((TextView)contextView.findViewById( R.id.titleTextView )).setTypeface( Typefaces.FRESHMAN_REGULAR );
    	((TextView)contextView.findViewById( R.id.playerNameTextView )).setTypeface( Typefaces.FRESHMAN_REGULAR );
    	
    	((TextView)contextView.findViewById( R.id.episodeTextView )).setTypeface( Typefaces.FRESHMAN_REGULAR );
    	((TextView)contextView.findViewById( R.id.episodeNameepisodeTextView )).setTypeface( Typefaces.FRESHMAN_REGULAR );
    	
    	((TextView)contextView.findViewById( R.id.episodeNamecourtNameTextView1 )).setTypeface( Typefaces.FRESHMAN_REGULAR );
    	((TextView)contextView.findViewById( R.id.courtNameTextView1 )).setTypeface( Typefaces.FRESHMAN_REGULAR );
    	((TextView)contextView.findViewById( R.id.courtNameTextView2 )).setTypeface( Typefaces.FRESHMAN_REGULAR );
    	
    	((TextView)contextView.findViewById( R.id.unlockepisodeTextView )).setTypeface( Typefaces.ARIAL_BOLD );
    	((TextView)contextView.findViewById( R.id.unlockcourtNameTextView1 )).setTypeface( Typefaces.ARIAL_BOLD );
    	
        // The value 2 is passed to BitmapUtils as divisionOfDisplayHeight for all three images.
        setImageToImageView(R.drawable.img_start_screen_desc_episode_2, R.id.episodeImageView, 2);
        setImageToImageView(R.drawable.img_exhibition_stadium_photo_wta, R.id.courtImageView, 2);
        setImageToImageView(R.drawable.img_exhibition_player_pose_jimmy, R.id.playerImageView, 2);
        
        // This is a local variable, so onBackButtonPressed looks the button up again by id.
        final ImageButton backButton = (ImageButton)contextView.findViewById(R.id.backButton);
        backButton.setOnClickListener(new OnOneOffClickListener() 
		{
			public void onOneClick(View v)
			{
				removeUnlockScreen();
			}
		});
    }
	
	public void viewDidLoad()
    {
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_LOCK_UNLOCK);
    }
	
	private void removeUnlockScreen()
	{
		godController.popLayout(ViewControllers.VC_UNLOCK_SCREEN_1);
	}
	
	/**
	 * Decodes a sampled bitmap through BitmapUtils and puts it in the ImageView found by id in
	 * this screen's view. The cast assumes that id refers to an ImageView.
	 */
	private void setImageToImageView(int idOfDrawable, int idOfImageView, int divisionOfDisplayHeight)
    {
		Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(idOfDrawable, divisionOfDisplayHeight);
		ImageView imageView = (ImageView)view.findViewById(idOfImageView);
		imageView.setImageBitmap(bitmap);
    }
	
	/**
	 * Assumes a GameOverController is registered under VC_GAME_OVER; otherwise the cast or the
	 * field access fails. The images are released before those two buttons are re-enabled.
	 */
	public void viewDidUnload()
    {
    	releaseImages((ViewGroup) view);
    	
    	((GameOverController)godController.getLayout(ViewControllers.VC_GAME_OVER)).playAgainButton.setEnabled(true);
    	((GameOverController)godController.getLayout(ViewControllers.VC_GAME_OVER)).returnToMainButton.setEnabled(true);
    }
	
	/**
	 * Routes hardware back through the on-screen button's click, so both share one path and both
	 * are ignored while the button is disabled.
	 */
	public void onBackButtonPressed()
	{
		final ImageButton backButton = (ImageButton)view.findViewById(R.id.backButton);
		if (backButton.isEnabled())
			backButton.performClick();
	}
}
