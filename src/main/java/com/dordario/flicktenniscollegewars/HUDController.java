/*
 * Drives the in-game heads-up overlay. It wires the pause and camera buttons, shows and hides the
 * two-player side-of-court messages and the banner ad, and forwards each touch gesture it
 * recognises on the overlay to the game through GameInterface. Touch callbacks are handed to the
 * game screen's GL thread, while methods that change views (flashing, hiding messages, game over,
 * match over, quit) post their work to a Handler created in the constructor. Native hooks run at
 * construction, on view load and unload, and for camera toggling. Pausing, ending a match and
 * quitting move the app between screens by pushing and popping layouts on GodController.
 */
package com.dordario.flicktenniscollegewars;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordario.strings.SharedPreferencesHelper;

/**
 * HUD Controller Class for the 'HUD View', i.e the Head Up Display View.
 * Along with being the home of the HUDView, this class also listens to touch
 * events on game screen and passes it to the native GameController
 *
 */
public class HUDController extends ViewController implements TouchRecognizer.TouchRecognizerListener { 
	
	/**
	 * Cleared when the game is paused or the match ends; nothing in this class sets it back to
	 * true.
	 */
	public boolean isBackButtonEnabled = false;
	
	/**
	 * Receives every touch event forwarded from the overlay, and supplies the game object read in
	 * the constructor.
	 */
	private GameInterface gameInterface;
	
	public OnOneOffClickListener pauseClickListener;
	
	private ImageButton cameraToggleButton;
	
	private ImageView touchToContinueImageView;
	
	public RelativeLayout relativeLayout1;
	
	private ImageView messageP1ImageView, messageP2ImageView;
	
	/**
	 * Created in the constructor, so it posts to the looper of the thread that built this
	 * controller; the methods below use it to make view changes on that thread, whichever thread
	 * calls them.
	 */
	private Handler uiThreadHandler;
	
	private ImageView leftSideImageView, rightSideImageView;
	
	private native void initNativeController();
		
	/**
	 * Can be null; every use below checks for null before touching the ad view.
	 */
	private MopubController mopubController;
	
	private FTCW game;
	
	/**
	 * Constructor for HUD Controller. Sets the HUD View and performs initialization 
	 * for all the buttons on the HUD
	 * 
	 * @param HUDView The root view to attach to
	 * @param godController The controller responsible for managing 
	 * all the layout controllers in the app
	 * @param gameInterface The especial controller to send game commands to native layer
	 */
	HUDController(
			View HUDView,
			GodController godController,
			GameInterface gameInterface){
		super(HUDView, godController);
		
		/** Set typefaces for textviews **/
		((TextView)HUDView.findViewById(R.id.player1TextView1)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)HUDView.findViewById(R.id.player1TextView2)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)HUDView.findViewById(R.id.player1TextView3)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)HUDView.findViewById(R.id.player2TextView1)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)HUDView.findViewById(R.id.player2TextView2)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)HUDView.findViewById(R.id.player2TextView3)).setTypeface(Typefaces.ARIAL_BOLD);
		
		this.gameInterface = gameInterface;
		
		this.game = gameInterface.getGame();
		
		// Looked up once here, so the ad controller must already be registered with GodController
		// when the HUD is built; the later null checks cover a lookup that yields nothing.
		mopubController = (MopubController) godController
				.getLayout(ViewControllers.VC_MOPUB);
		
		uiThreadHandler = new Handler();
		
		// Pause listener that reacts only to a single click
		pauseClickListener = new OnOneOffClickListener() {
			@Override
			public void onOneClick(View v) {
				
				HUDController.this.godController.getGameMenuAudio().playSound(
						GameAudios.SOUND_OK);
				
				pauseButtonPressed();
			}
		};
		((ImageButton)HUDView.findViewById(R.id.hudPauseButton))
				.setOnClickListener(pauseClickListener);
		
		cameraToggleButton = (ImageButton)HUDView.findViewById(R.id.hudCameraToggleButton);
		
		cameraToggleButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cameraToggleButtonPressed();
			}
		});
		
		touchToContinueImageView = (ImageView) HUDView.findViewById(R.id.hudTutorialTouchToContinueButton);
		
		messageP1ImageView = (ImageView)HUDView.findViewById(R.id.messageP1ImageView);
		messageP2ImageView = (ImageView)HUDView.findViewById(R.id.messageP2ImageView);

		leftSideImageView = (ImageView)HUDView.findViewById(R.id.leftSideImageView);
		rightSideImageView = (ImageView)HUDView.findViewById(R.id.rightSideImageView);
		
		relativeLayout1 = (RelativeLayout)HUDView.findViewById(R.id.relativeLayout1);
		
		// Initialize the native controller
		initNativeController();
		
		/** Listen to touch events in the view **/
		HUDView.setOnTouchListener(new TouchRecognizer(this));
		
		// Runs last so cameraToggleButton is already assigned; it only ever hides the button, so
		// in single-player the button keeps the visibility the layout gives it.
		displayButtonsAccordingToMatchType();
	}	
	
	/**
	 * Pauses the running game first, then pushes a freshly inflated pause screen above the HUD and
	 * disables this view; each press builds a new PauseController.
	 */
	public void pauseButtonPressed(){
		isBackButtonEnabled = false;
		
		FlurryAgentWrapper.logEvent("Pause");
		
		GameScreenController gameScreenController = 
				(GameScreenController) godController.getLayout(ViewControllers.VC_GAME_SCREEN);
		
		gameScreenController.pauseGame();
		
		PauseController pauseController = new PauseController(
				ViewManager.inflateView(R.layout.activity_pause_screen), 
				godController);
		godController.pushLayout(ViewControllers.VC_PAUSE, pauseController);
		
		disableView();
	}
	
	/**
	 * Plays the confirm sound and logs the event before handing the camera switch to native code.
	 */
	private void cameraToggleButtonPressed(){
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);

		FlurryAgentWrapper.logEvent("Camera Changed");
		
		toggleGameCamera();
	}
	/**
	 * Handle intial callbacks here
	 */
	@Override
	public void viewDidLoad(){
		// The native load hook runs before the ad and side-message setup below.
		nativeViewDidLoad();
		
		// The banner is shown only when ads are still locked, the screen can fit a banner, the
		// game is not a tutorial and the ad controller exists; if any one of these fails, all five
		// ad calls are skipped.
		if(!godController.getLockManager().areAdsUnlocked() && 
				godController.isDevicesScreenLargeEnoughToShowBannerAd() && 
				!godController.getGameSettings().isTutorial() &&
				mopubController != null){
			mopubController.activateMopubAdOnly();
			mopubController.adjustAdViewForGamePlay();
			mopubController.view.setVisibility(View.VISIBLE);
			mopubController.view.bringToFront();
			mopubController.loadAd();
		}
		
		// In a two-player match this runs after the ad setup, so showSideMessages hiding the ad
		// view takes effect over the VISIBLE set just above.
		if(godController.getGameSettings().isMultiplayer())
			showSideMessages();
	}
	
	/**
	 * Loads both side-message images as backgrounds, fills and shows the six player text views,
	 * and hides the banner so it does not cover the messages; hideSideMessages undoes each of
	 * these steps.
	 */
	private void showSideMessages(){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		
		Bitmap playerMessageBitmap;
		playerMessageBitmap = BitmapFactory.decodeResource(ApplicationHooks.getContext().getResources(),
				R.drawable.img_message_side_p1);
		
		messageP1ImageView.setBackgroundDrawable(new BitmapDrawable(playerMessageBitmap));
		
		playerMessageBitmap = BitmapFactory.decodeResource(ApplicationHooks.getContext().getResources(),
				R.drawable.img_message_side_p2);
		
		messageP2ImageView.setBackgroundDrawable(new BitmapDrawable(playerMessageBitmap));
		
		
		((TextView)view.findViewById(R.id.player1TextView1)).setText("PLAYER 1 (P1) SIDE OF THE COURT");
		((TextView)view.findViewById(R.id.player1TextView2)).setText("You should swipe ONLY in your\nside of the court to play shots");
		((TextView)view.findViewById(R.id.player1TextView3)).setText("Touch to continue");
		((TextView)view.findViewById(R.id.player2TextView1)).setText("PLAYER 2 (P2) SIDE OF THE COURT");
		((TextView)view.findViewById(R.id.player2TextView2)).setText("You should swipe ONLY in your\nside of the court to play shots");
		((TextView)view.findViewById(R.id.player2TextView3)).setText("Touch to continue");		
		messageP1ImageView.setVisibility(View.VISIBLE);
		messageP2ImageView.setVisibility(View.VISIBLE);

		view.findViewById(R.id.player1TextView1).setVisibility(View.VISIBLE);
		view.findViewById(R.id.player1TextView2).setVisibility(View.VISIBLE);
		view.findViewById(R.id.player1TextView3).setVisibility(View.VISIBLE);
		view.findViewById(R.id.player2TextView1).setVisibility(View.VISIBLE);
		view.findViewById(R.id.player2TextView2).setVisibility(View.VISIBLE);
		view.findViewById(R.id.player2TextView3).setVisibility(View.VISIBLE);
		
		if(mopubController != null)
			mopubController.view.setVisibility(View.INVISIBLE);
	}
	
	private void displayButtonsAccordingToMatchType(){
		if(godController.getGameSettings().isMultiplayer()){
			cameraToggleButton.setVisibility(View.INVISIBLE);
		}
	}
	
	private native void nativeViewDidLoad();
			
	/**
	 * Handle final callbacks here
	 */
	@Override
	public void viewDidUnload(){		
		// Images are released before the native unload hook runs.
		releaseImages((ViewGroup) view);
		nativeViewDidUnload();
	}
	
	private native void nativeViewDidUnload();	

	/**
	 * Empty, so this controller takes no action on back presses.
	 */
	@Override
	public void onBackButtonPressed() {		
	}

	/**
	 * Hands the event to the GL thread instead of calling the game here. The coordinate arrays are
	 * captured by reference rather than copied, so they must not be changed after this call. The
	 * touch count sent is the x array's length, for example 2 for a two-finger move.
	 */
	@Override
	public void handleTouchMoved(final float[] xLocations, final float[] yLocations) {		
		GameScreenController gameScreenController = 
				(GameScreenController) godController.getLayout(ViewControllers.VC_GAME_SCREEN);
		
		gameScreenController.runOnGLThread(new Runnable() {			
			@Override
			public void run() {
				gameInterface.receivedTouchMoved(xLocations.length, xLocations, yLocations);				
			}
		});				
	}

	/**
	 * Same GL-thread hand-off as handleTouchMoved; the arrays hold the touches that ended.
	 */
	@Override
	public void handleTouchEnded(final float[] xLocations, final float[] yLocations) {		
		GameScreenController gameScreenController = 
				(GameScreenController) godController.getLayout(ViewControllers.VC_GAME_SCREEN);
		
		gameScreenController.runOnGLThread(new Runnable() {			
			@Override
			public void run() {
				gameInterface.receivedTouchEnded(xLocations.length, xLocations, yLocations);				
			}
		});
	}

	/**
	 * Same GL-thread hand-off as handleTouchMoved, for newly started touches.
	 */
	@Override
	public void handleTouchStarted(final float[] xLocations, final float[] yLocations) {		
		GameScreenController gameScreenController = 
				(GameScreenController) godController.getLayout(ViewControllers.VC_GAME_SCREEN);
		
		gameScreenController.runOnGLThread(new Runnable() {			
			@Override
			public void run() {
				gameInterface.receivedTouchStarted(xLocations.length, xLocations, yLocations);				
			}
		});
	}

	/**
	 * A tap carries one point, so no count is passed; the floats are copied into the runnable.
	 */
	@Override
	public void handleSingleTap(final float xLocation, final float yLocation) {
		GameScreenController gameScreenController = (GameScreenController) 
				godController.getLayout(ViewControllers.VC_GAME_SCREEN);
		
		gameScreenController.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				gameInterface.receivedSingleTap(xLocation, yLocation);
			}
		});
	}
	
	/**
	 * Compares a screen point with the view's on-screen origin plus the width and height of the
	 * touch-to-continue image, and counts the edges as inside. Example: origin (100, 400), width
	 * 200, height 80 accepts x from 100 to 300 and y from 400 to 480.
	 */
	private boolean isLocationInViewFrame(View view, float x, float y){
		final int[] originInWindow = new int[2];
		view.getLocationOnScreen(originInWindow);
		
		if(x >= originInWindow[0] && 
				x <= originInWindow[0] + touchToContinueImageView.getWidth() &&
				y >= originInWindow[1] &&
				y <= originInWindow[1] + touchToContinueImageView.getHeight()){
			return true;
		}
		return false;
	}
	
	/**
	 * x and y must be screen coordinates, matching the getLocationOnScreen origin used in the
	 * test.
	 */
	public boolean isInTouchToContinueView(float x, float y){
		return isLocationInViewFrame(touchToContinueImageView,
				x,y);
	}
	
	/**
	 * Both message images are shown together in showSideMessages and hidden together in
	 * hideSideMessages, so this also tells whether the side messages are on screen.
	 */
	public boolean isMessageP1Visible(){
		return messageP1ImageView.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Multiplayer only. Fades the left side image from opaque to transparent over 1000 ms;
	 * fill-after keeps it at zero alpha after the animation ends, and a later call starts a new
	 * fade from full opacity.
	 */
	public void flashLeftView(){
		if(godController.getGameSettings().isMultiplayer()){
			uiThreadHandler.post(new Runnable() {
				
				@Override
				public void run() {
					Animation anim = new AlphaAnimation(1.0f, 0.0f);
					anim.setDuration(1000);
					anim.setFillAfter(true);
					
					leftSideImageView.startAnimation(anim);
				}
			});
		}
	}

	/**
	 * Mirror of flashLeftView for the right side image, with the same multiplayer check and 1000
	 * ms fade.
	 */
	public void flashRightView(){
		if(godController.getGameSettings().isMultiplayer()){
			uiThreadHandler.post(new Runnable() {
				
				@Override
				public void run() {
					Animation anim = new AlphaAnimation(1.0f, 0.0f);
					anim.setDuration(1000);
					anim.setFillAfter(true);
					
					rightSideImageView.startAnimation(anim);
				}
			});
		}
	}
	
	/**
	 * Reverses showSideMessages on the handler thread: hides the images and text, brings the
	 * banner back if ads are still locked, then drops the background images and clears the text.
	 */
	public void hideSideMessages(){
		uiThreadHandler.post(new Runnable() {			
			@Override
			public void run() {
				messageP1ImageView.setVisibility(View.INVISIBLE);
				messageP2ImageView.setVisibility(View.INVISIBLE);
				
				view.findViewById(R.id.player1TextView1).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.player1TextView2).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.player1TextView3).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.player2TextView1).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.player2TextView2).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.player2TextView3).setVisibility(View.INVISIBLE);
				
				if(!godController.getLockManager().areAdsUnlocked() &&
						mopubController != null)
					mopubController.view.setVisibility(View.VISIBLE);
				
				// Clearing the backgrounds removes these views' references to the bitmaps decoded
				// in showSideMessages.
				messageP1ImageView.setBackgroundDrawable(null);
				messageP2ImageView.setBackgroundDrawable(null);
				
				((TextView)view.findViewById(R.id.player1TextView1)).setText("");
				((TextView)view.findViewById(R.id.player1TextView2)).setText("");
				((TextView)view.findViewById(R.id.player1TextView3)).setText("");
				((TextView)view.findViewById(R.id.player2TextView1)).setText("");
				((TextView)view.findViewById(R.id.player2TextView2)).setText("");
				((TextView)view.findViewById(R.id.player2TextView3)).setText("");
			}
		});
	}
	
	/**
	 * Posted so the game-over screen is built on the handler thread; playerWon and episodeWon are
	 * passed unchanged to GameOverController.
	 */
	public void showGameOverScreen(final boolean playerWon, final int episodeWon){
		uiThreadHandler.post(new Runnable() {			
			@Override
			public void run() {
				GameOverController goc = new GameOverController(
						ViewManager.inflateView(R.layout.activity_game_over), 
						godController, 
						playerWon,
						episodeWon);
				godController.pushLayout(ViewControllers.VC_GAME_OVER, goc);
			}
		});
	}
	
	/**
	 * Disables the HUD and clears the back-button flag before removing any overlays that may sit
	 * above it.
	 */
	public void matchOver(){
		uiThreadHandler.post(new Runnable() {
			
			@Override
			public void run() {
				disableView();
				
				isBackButtonEnabled = false;
				// Pop all the layers that can be on top of the HUDController
				godController.popLayout(ViewControllers.VC_PAUSE);
				godController.popLayout(ViewControllers.VC_RESTART_GAME);
				godController.popLayout(ViewControllers.VC_SAVE_GAME);
				godController.popLayout(ViewControllers.VC_MATCH_INFO);
				godController.popLayout(ViewControllers.VC_HELP);
				godController.popLayout(ViewControllers.VC_EXIT_MATCH);
			}
		});
	}
	
	/**
	 * Leaves the game and returns to the start screen
	 */
	public void quit(){
		uiThreadHandler.post(new Runnable() {			
			@Override
			public void run() {
				// Menu audio is allocated and loaded before the saved mute flag is applied and the
				// menu music starts.
				godController.allocateGameMenuAudio();
        		godController.loadGameMenuAudio();

				// Check the saved mute state
				if (SharedPreferencesHelper.getBoolean("sound in mute state")) {
					// Need to mute the audio
					godController.getGameMenuAudio().muteAllSound();
				}else{
					godController.getGameMenuAudio().unMuteAllSound();
				}
				
				godController.getGameMenuAudio().playSound(GameAudios.MUSIC_MAIN_MENU);
				
				// Here we need to pop all the layers untill main menu 
				godController.popLayout(ViewControllers.VC_GAME_SCREEN);
				godController.popLayout(ViewControllers.VC_SCORE_BOARD);
				godController.popLayout(ViewControllers.VC_HUD);				   	
				// Show the start screen
				StartScreenController startScreenController = 
						new StartScreenController(ViewManager.inflateView(R.layout.activity_start_screen,
								godController.getActivity()), 
								godController);
				// The start screen is pushed only after the game screen, score board and HUD
				// layouts have been popped.
				godController.pushLayout(ViewControllers.VC_START_SCREEN, startScreenController);        		
			}
		});
	}
	
	/**
	 * Implemented natively and called only from cameraToggleButtonPressed.
	 */
	private native void toggleGameCamera();
}
