/*
 * Plays the bundled logo video, starts the main-menu music shortly after, and when the video ends
 * removes this screen and starts the touch-to-continue screen. viewDidLoad loads the video and the
 * menu audio and schedules playback. onCompletion clears videoview and calls nextScreen.
 * pauseVideo and resumeVideo share logoPosition so that playback continues from where it stopped.
 */
package com.dordario.flicktenniscollegewars;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.dordario.strings.SharedPreferencesHelper;

public class DordarioLogoController extends ViewController implements MediaPlayer.OnCompletionListener {

	VideoView videoview;
	/**
	 * Playback offset in milliseconds, saved by pauseVideo and restored by resumeVideo; it starts
	 * at 0.
	 */
	private int logoPosition = 0;

	DordarioLogoController(View view, GodController godController) {
		super(view, godController);
		videoview = (VideoView) view.findViewById(R.id.videoView);
	}

	@Override
	public void viewDidLoad() {
		Uri uri = Uri.parse("android.resource://" + ApplicationHooks.getContext().getPackageName() + "/" + R.raw.movie_logo);
		videoview.setVideoURI(uri);

		godController.allocateGameMenuAudio();
		godController.loadGameMenuAudio();
		// The saved mute preference is applied before any sound is played, so the music started
		// below follows it.
		if (SharedPreferencesHelper.getBoolean("sound in mute state"))
			godController.getGameMenuAudio().muteAllSound();
		else
			godController.getGameMenuAudio().unMuteAllSound();

		Handler videoViewHandler = new Handler();
		// The video starts 500 ms after load and the music 600 ms after that, 1100 ms after load
		// in all.
		videoViewHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				videoview.start();
				Handler handler1 = new Handler();
				handler1.postDelayed(new Runnable() {
					@Override
					public void run() {
						// If the activity is paused when this timer fires, the music is not
						// played; shouldPlay is set on MainActivity instead.
						if (!((MainActivity) godController.getActivity()).isAppInPauseState)
							godController.getGameMenuAudio().playSound(GameAudios.MUSIC_MAIN_MENU);
						else
							((MainActivity) godController.getActivity()).shouldPlay = true;
					}
				}, 600);

			}
		}, 500);

		videoview.setOnCompletionListener(this);
	}

	public void nextScreen() {

		Handler handler = new Handler();
		// The screen change runs 400 ms after nextScreen is called.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				godController.popLayout(ViewControllers.VC_LOGO);

				// Loading Touch To Continue Screen
				TouchToContinueController touchToContinueController = (TouchToContinueController) godController.getLayout(ViewControllers.VC_TOUCH);
				touchToContinueController.startTouchToContinueActivities();
			}
		}, 400);

	}

	@Override
	public void viewDidUnload() {
		releaseImages((ViewGroup) view);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// With the reference cleared, any later pauseVideo or resumeVideo call does nothing once
		// the video has ended.
		videoview = null;
		nextScreen();
	}

	public void onBackButtonPressed() {
		// Do nothing
	}

	public void pauseVideo() {
		if (videoview != null) {
			logoPosition = videoview.getCurrentPosition();
			videoview.pause();
		}

	}

	public void resumeVideo() {
		if (videoview != null) {
			videoview.seekTo(logoPosition);
			videoview.start();
		}
	}
}
