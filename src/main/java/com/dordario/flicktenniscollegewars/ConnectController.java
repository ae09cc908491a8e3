/*
 * Shows the Connect screen with a single back button. Back, by button or hardware key, plays the
 * back sound, pops this screen and pushes a newly inflated start screen built with the activity.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * The Connect screen. Its back replaces it with a new start screen.
 */
public class ConnectController extends ViewController {

	/**
	 * Field initializers run after super(...) has set view, so this lookup finds this screen's
	 * button.
	 */
	final ImageButton backButton = (ImageButton) view.findViewById(R.id.backButton);

	ConnectController(View view, GodController godController) {
		super(view, godController);
		backButton.setOnClickListener(new OnOneOffClickListener() {
			@Override
			public void onOneClick(View v) {
				godController.getGameMenuAudio().playSound(GameAudios.SOUND_BACK);
				godController.popLayout(ViewControllers.VC_CONNECT);
				View startScreen = ViewManager.inflateView(R.layout.activity_start_screen, godController.getActivity());
				godController.pushLayout(ViewControllers.VC_START_SCREEN, new StartScreenController(startScreen, godController));
			}
		});
	}

	@Override
	public void viewDidLoad() {
	}

	@Override
	public void viewDidUnload() {
		releaseImages((ViewGroup) view);
	}

	@Override
	public void onBackButtonPressed() {
		if (backButton.isEnabled())
			backButton.performClick();
	}
}
