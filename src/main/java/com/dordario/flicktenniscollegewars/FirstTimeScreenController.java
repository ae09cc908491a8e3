/*
 * A full-screen first-time notice that closes on a single tap anywhere on its background image.
 * When it loads it hides the VC_MOPUB controller's view, if that screen is stacked. When it
 * unloads it releases its images and sets the HUD's back-button flag. The HUD controller is looked
 * up once, at construction, and used on unload without a check, so it must already be on the
 * stack.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class FirstTimeScreenController extends ViewController{

	private HUDController hudController;
	
	private MopubController mopubController;

	FirstTimeScreenController(View view,GodController godController) {
		super(view,godController);
		
		mopubController = (MopubController) (godController.getLayout(ViewControllers.VC_MOPUB));
		
		hudController = (HUDController) godController
                .getLayout(ViewControllers.VC_HUD);
		
		((TextView) view.findViewById(R.id.textView1)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView2)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView3)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView4)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView5)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView6)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView7)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.textView8)).setTypeface(Typefaces.ARIAL_BOLD);
		
		ImageView imageView = ((ImageView) view.findViewById(R.id.firstTimeBackGroundImage));
		imageView.setOnClickListener(new OnOneOffClickListener() {
			@Override
			public void onOneClick(View v) {
				godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
				godController.popLayout(ViewControllers.VC_FIRST_TIME_SCREEN);
			}
		});
	}

	@Override
	public void viewDidLoad() {
		
		// The VC_MOPUB screen may be absent from the stack, in which case nothing is hidden.
		if (mopubController != null) {
			mopubController.view.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void viewDidUnload() {
		
        releaseImages((ViewGroup)this.view);
		// Set to true on every unload, whatever its earlier value.
		hudController.isBackButtonEnabled = true;
		
	}

	/**
	 * Hardware back does nothing here; only a tap on the background closes the screen.
	 */
	@Override
	public void onBackButtonPressed() {

	}

}
