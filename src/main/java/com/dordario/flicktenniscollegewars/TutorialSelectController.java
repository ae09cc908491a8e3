/*
 * Drives the tutorial selection screen. The constructor styles the text, sets the background and
 * wires four buttons; each button first shows an overlay, and its action then runs from a delayed
 * post through the shared runnable field. The back action swaps this screen for a newly built
 * start screen. Each tutorial action stops menu audio, logs an analytics event, writes a fixed
 * single-player setup and the chosen level into the shared GameSettings, and replaces this screen
 * with the game screen, scoreboard, tutorial, HUD and OpenGL controllers.
 */
package com.dordario.flicktenniscollegewars;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TutorialSelectController extends ViewController
{
	/**
	 * Instance initializers run after the superclass constructor returns, so these lookups read
	 * the inherited view as the superclass left it; each cast assumes the layout gives that id the
	 * matching widget type.
	 */
	private final ImageView backgroundImage = (ImageView)view.findViewById( R.id.tutorialBackground );
	private final ImageButton backButton = (ImageButton)view.findViewById( R.id.tutorialBackButton );
	private final ImageButton basicButton = (ImageButton)view.findViewById( R.id.tutorialBasicButton );
	private final ImageButton intermediateButton = (ImageButton)view.findViewById( R.id.tutorialIntermediateButton );
	private final ImageButton advancedButton = (ImageButton)view.findViewById( R.id.tutorialAdvancedButton );
	
	/**
	 * Fetched from the GodController in the constructor and may be null; every use below checks
	 * for null first.
	 */
	private MopubController mopubController;

	// Runnables executed once the wait/load overlay is shown
	final Runnable backButtonRunnable;
	final Runnable basicButtonRunnable;
	final Runnable intermediateButtonRunnable;	
	final Runnable advancedButtonRunnable;
    	
	// Wait Overlay
	private RelativeLayout waitRelativeLayout = (RelativeLayout)view.findViewById( R.id.waitRelativeLayout );
	/**
	 * waitRelativeLayout2 is the overlay used by the back action, and waitRelativeLayout is used
	 * by the three tutorial actions.
	 */
	private RelativeLayout waitRelativeLayout2 = (RelativeLayout)view.findViewById( R.id.waitRelativeLayout2 );
	/**
	 * Holds the action chosen by the latest click. The delayed task reads this field when it
	 * fires, not the argument it was posted with, so it runs whichever runnable was stored most
	 * recently.
	 */
	Runnable runnable;
	
	// constructor
	TutorialSelectController(View contextView, GodController myGodController)
    {
    	super( contextView, myGodController );

    	// Looked up by key from the GodController rather than created here.
    	mopubController = (MopubController) myGodController.getLayout(ViewControllers.VC_MOPUB);
    	
    	// Title
		((TextView)contextView.findViewById( R.id.title )).setTypeface( Typefaces.FRESHMAN_REGULAR );
		
		((TextView)contextView.findViewById( R.id.title1 )).setTypeface( Typefaces.ARIAL_BOLD );
		((TextView)contextView.findViewById( R.id.detail1 )).setTypeface( Typefaces.ARIAL_BOLD );
		((TextView)contextView.findViewById( R.id.title2 )).setTypeface( Typefaces.ARIAL_BOLD );
		((TextView)contextView.findViewById( R.id.detail2 )).setTypeface( Typefaces.ARIAL_BOLD );
		((TextView)contextView.findViewById( R.id.title3 )).setTypeface( Typefaces.ARIAL_BOLD );
		((TextView)contextView.findViewById( R.id.detail3 )).setTypeface( Typefaces.ARIAL_BOLD );
		
		 ((TextView)contextView.findViewById( R.id.textView1 )).setTypeface( Typefaces.FRESHMAN_REGULAR );
		 ((TextView)contextView.findViewById( R.id.textView2 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView3 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView4 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView5 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView6 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView7 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView8 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView9 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView10 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView11 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView12 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView13 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView14 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView15 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView16 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView17 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView18 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView19 )).setTypeface( Typefaces.ARIAL_BOLD );
	     ((TextView)contextView.findViewById( R.id.textView20 )).setTypeface( Typefaces.ARIAL_BOLD );
	     
	     ((TextView)contextView.findViewById( R.id.loadingText )).setTypeface( Typefaces.FRESHMAN_REGULAR );
	     
	    // Set Background
		backgroundImage.setWillNotCacheDrawing(true);
		backgroundImage.setImageResource(R.drawable.img_background);
		
		// Button runnables
		backButtonRunnable = new Runnable()
		{
			// Each runnable only forwards to its press method, so the delay helpers can queue any
			// press without knowing which button it came from.
			public void run()
			{
				backButtonPressed();
			}
		};
		basicButtonRunnable = new Runnable()
		{
			public void run()
			{
				basicButtonPressed();
			}
		};
		intermediateButtonRunnable = new Runnable()
		{
			public void run()
			{
				intermediateButtonPressed();
			}
		};
		advancedButtonRunnable = new Runnable()
		{
			public void run()
			{
				advancedButtonPressed();
			}
		};
		
		// Button listeners		
		backButton.setOnClickListener(new OnOneOffClickListener() {
			public void onOneClick(View v)
			{
				// Back uses the plain wait overlay with no ad hiding and no OK sound;
				// backButtonPressed plays its own back sound instead.
				delayInflatingUsingWaitScreen(backButtonRunnable);
			}
		});
		
		// The three tutorial buttons share the load-screen path and differ only in which runnable
		// they pass.
		basicButton.setOnClickListener(new OnOneOffClickListener() {
			public void onOneClick(View v)
			{
				delayInflatingUsingLoadScreen(basicButtonRunnable);
		    }
		});
		
		intermediateButton.setOnClickListener(new OnOneOffClickListener() {
			public void onOneClick(View v)
			{
				delayInflatingUsingLoadScreen(intermediateButtonRunnable);
		    }
		});
		
		advancedButton.setOnClickListener(new OnOneOffClickListener() {
			public void onOneClick(View v)
			{
				delayInflatingUsingLoadScreen(advancedButtonRunnable);
		    }
		});
    	
    }
	
	// Button listener functions
	private void backButtonPressed()
	{
		// Runs from the delayed task, after the wait overlay is visible. This screen is popped
		// before the start screen is inflated and pushed, so the select screen is removed before
		// its replacement arrives.
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_BACK);
		godController.popLayout(ViewControllers.VC_TUTORIAL_SELECT);
		 
		View newView = ViewManager.inflateView(R.layout.activity_start_screen, godController.getActivity());
		 
		ViewController newViewController = new StartScreenController(newView, godController);
		godController.pushLayout(ViewControllers.VC_START_SCREEN, newViewController);
		 
	}
	
	/**
	 * The three level handlers follow the same sequence: stop menu audio, log the event, apply
	 * defaults, store the level, then build the game screens. Only the level and the event name
	 * differ.
	 */
	private void basicButtonPressed()
	{
		godController.getGameMenuAudio().stopAllSound();
		FlurryAgentWrapper.logEvent("Tutorial Basic");
		// Load Default Game Settings
		loadDefaultSettings();
		
		// The level is stored as the enum's ordinal, and the same int is handed to
		// TutorialController. Reordering the TutorialLevels constants therefore changes the stored
		// values.
		godController.getGameSettings().setTutorial(TutorialLevels.TUTORIAL_LEVEL_BASIC.ordinal());
		loadTutorial(TutorialLevels.TUTORIAL_LEVEL_BASIC.ordinal());
	}
	
	private void intermediateButtonPressed()
	{
		godController.getGameMenuAudio().stopAllSound();
		FlurryAgentWrapper.logEvent("Tutorial Intermediate");
		// Load Default Game Settings
		loadDefaultSettings();
		
		godController.getGameSettings().setTutorial(TutorialLevels.TUTORIAL_LEVEL_INTERMEDIATE.ordinal());
		loadTutorial(TutorialLevels.TUTORIAL_LEVEL_INTERMEDIATE.ordinal());
	}
	
	private void advancedButtonPressed()
	{
		godController.getGameMenuAudio().stopAllSound();
		FlurryAgentWrapper.logEvent("Tutorial Advanced");
		// Load Default Game Settings
		loadDefaultSettings();
		
		godController.getGameSettings().setTutorial(TutorialLevels.TUTORIAL_LEVEL_ADVANCED.ordinal());
		loadTutorial(TutorialLevels.TUTORIAL_LEVEL_ADVANCED.ordinal());
	}
	
	/**
	 * Overwrites these fields whatever a previous match left in them, so every tutorial level
	 * starts from the same setup. Fields not set here keep their earlier values.
	 */
	private void loadDefaultSettings()
	{
		GameSettings gameSettings = godController.getGameSettings();
		
		// Set is a tutorial
    	gameSettings.setIsATutorial(true);
    	
    	// Set is an episode
    	gameSettings.setIsAEpisode(false);
    	
    	// Singleplayer or Multiplayer
    	gameSettings.setIsMultiplayer(false);
    	
    	// Tutorial was started in-game
    	gameSettings.setTutorialStartedInGame(false);
    			
    	// Set players, court, and game premise
    	gameSettings.setPlayer(1, 0, PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER);
    	gameSettings.setPlayer(2, 1, PlayerTypes.PLAYER_TYPE_DEFENSIVE_BASELINER);
    	gameSettings.setMatch(MatchTypes.MATCH_SINGLES);
    	gameSettings.setCourt(0);
    	gameSettings.setMatchEpisode(MatchEpisodes.MATCH_EPISODE_1);
    	// Games and sets are stored as enum ordinals, while match, episode and difficulty are
    	// passed as constants directly.
    	gameSettings.setGames(MaxGamesCounts.GAMES_THREE.ordinal());
    	gameSettings.setSets(MaxSetsCounts.SETS_ONE.ordinal());
    	gameSettings.setDifficulty(Difficulties.DIFFICULTY_BEGINNER);
	}
	
	/**
	 * Construction order follows the dependencies. The scoreboard controller is passed to the game
	 * screen controller, and that controller's getGameInterface() result is then passed to both
	 * the OpenGL and HUD controllers.
	 */
	private void loadTutorial(int tutorialLevel)
	{
		// Popped first, before any of the new views are inflated.
		godController.popLayout(ViewControllers.VC_TUTORIAL_SELECT);
	    
		View scoreBoardView = ViewManager.inflateView(R.layout.activity_score_board);
		ScoreboardController scoreboardController = new ScoreboardController(scoreBoardView, godController);
		View gameScreenView = ViewManager.inflateView(R.layout.activity_game_screen);
		GameScreenController gameScreenController = new GameScreenController(gameScreenView, godController, scoreboardController);
		View glView = ViewManager.inflateView(R.layout.activity_open_gl);
		OpenGLController glController = new OpenGLController(glView, godController, gameScreenController.getGameInterface());
		View hudView = ViewManager.inflateView(R.layout.activity_hud);
		HUDController hudController = new HUDController(hudView, godController, gameScreenController.getGameInterface());
		
		View tutorialControllerView = ViewManager.inflateView(R.layout.tutorial_screen);
		TutorialController tutorialController = new TutorialController(tutorialControllerView, godController, tutorialLevel);
		// Pushed in a different order from construction: game screen, scoreboard, tutorial, HUD,
		// and OpenGL last.
		godController.pushLayout(ViewControllers.VC_GAME_SCREEN, gameScreenController);
	    godController.pushLayout(ViewControllers.VC_SCORE_BOARD, scoreboardController);
	    godController.pushLayout(ViewControllers.VC_TUTORIAL_SCREEN, tutorialController);
	    godController.pushLayout(ViewControllers.VC_HUD, hudController);
	    godController.pushLayout(ViewControllers.VC_OPEN_GL, glController);
	    
	}
	
	/**
	 * Shows and loads an ad only when ads are not unlocked and an ad controller exists.
	 * bringToFront raises the ad view above its siblings in its parent.
	 */
	public void viewDidLoad() 
    {
		if(!godController.getLockManager().areAdsUnlocked() && mopubController != null)
		{
    		mopubController.adjustAdViewForGameMenu();
			mopubController.view.setVisibility(View.VISIBLE);
			mopubController.view.bringToFront();
    		mopubController.loadAd();
		}
    }
	
	/**
	 * Stores the action, shows the overlay, then posts a task with a 1 ms delay on a Handler bound
	 * to the calling thread's looper. Because the click handler returns first, the overlay can be
	 * drawn before the action's inflation work occupies the thread.
	 */
	private void delayInflatingUsingWaitScreen(Runnable myRunnable) 
	{
		runnable = myRunnable;
		waitRelativeLayout2.setVisibility(View.VISIBLE);
		
	    Handler handler = new Handler();
	    handler.postDelayed(new Runnable() 
	    {
	        public void run() 
	        {
	        	// runOnUiThread runs the stored action immediately when already on the UI thread;
	        	// otherwise it posts the action there.
	        	godController.getActivity().runOnUiThread(runnable);
	        }
	    }, 1);
	}
	
	/**
	 * Load-screen variant of the helper above: it also hides the ad view and plays the OK sound
	 * before posting the same delayed task.
	 */
	private void delayInflatingUsingLoadScreen(Runnable myRunnable) 
	{
		runnable = myRunnable;

		// Hide Ads
		if(mopubController != null)
			mopubController.view.setVisibility(View.GONE);
		
		// Show Loading Screen
		waitRelativeLayout.setVisibility(View.VISIBLE);
				
		// OK sound
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
	    
	    Handler handler = new Handler();
	    handler.postDelayed(new Runnable() 
	    {
	        public void run() 
	        {
	        	godController.getActivity().runOnUiThread(runnable);
	        }
	    }, 1);
	}
	
	/**
	 * Hides the ad view, here through getView(), then releases the images held by this screen's
	 * view tree.
	 */
	public void viewDidUnload()
    {
    	if(mopubController != null)
			mopubController.getView().setVisibility(View.GONE);
    	releaseImages((ViewGroup) view);
    }
	
	/**
	 * Hardware back is routed through the on-screen back button's click path and is ignored while
	 * that button is disabled.
	 */
	public void onBackButtonPressed()
	{
		if (backButton.isEnabled())
			backButton.performClick();
	}
}
