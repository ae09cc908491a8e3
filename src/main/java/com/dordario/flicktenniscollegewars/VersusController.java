/*
 * Builds the pre-match versus screen from the current game settings: the court background and
 * name, the difficulty label and star rating, the game and set counts, and the picture, name and
 * style labels for two or four players. The constructor sets fonts, fills parallel lookup lists
 * that settings values index into, and wires the buttons, while viewDidLoad reads the settings and
 * fills the views. The play and main-menu buttons first make an overlay visible, then post the
 * real navigation through a Handler stored in the shared runnable field. Both paths pop any
 * episode and versus layouts before pushing the next controllers onto godController.
 */
package com.dordario.flicktenniscollegewars;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class VersusController extends ViewController{
	
	/**
	 * Field initializers like this run after super(view, godController) returns, so they depend on
	 * the inherited view being set by then; each looks its widget up once in that tree.
	 */
	private ImageView blurImage = (ImageView) view.findViewById(R.id.playBlurImage);
	/**
	 * Indexed by getCourt(); must stay aligned entry for entry with stadiumNameList, which also
	 * has 11 entries.
	 */
	final ArrayList<Integer> stadiumList = new ArrayList<Integer>();
	final ArrayList<String> stadiumNameList = new ArrayList<String>();
	final ArrayList<String> levelTypeList = new ArrayList<String>();
	/**
	 * First and last names are indexed by the player number from the settings (0 to 9);
	 * playerLastNameList and playerList must keep the same order.
	 */
	final ArrayList<String> playerFirstNameList = new ArrayList<String>();
	final ArrayList<String> playerLastNameList = new ArrayList<String>();
	/**
	 * playerType1List and playerType2List are read with the same type index and together give the
	 * two lines of a style label, so both must keep four entries in the same order.
	 */
	final ArrayList<String> playerType1List = new ArrayList<String>(); 
	final ArrayList<String> playerType2List = new ArrayList<String>();
	/**
	 * Pose images by player number; index 0 is never read by viewDidLoad, because player 0 always
	 * gets the image built by getKevinsAttire instead.
	 */
	final ArrayList<Integer> playerList = new ArrayList<Integer>();
	
	private ImageButton mainMenuButton = (ImageButton) view.findViewById(R.id.mainMenuButton);
	private ImageButton playButton = (ImageButton) view.findViewById(R.id.playButton);
	private ImageButton helpButton = (ImageButton) view.findViewById(R.id.helpButton);
	private TextView lastSavedOnView = (TextView) view.findViewById(R.id.lastSavedOn);
	private TextView savedDateView = (TextView) view.findViewById(R.id.savedDate);
	private TextView levelLabel = (TextView) view.findViewById(R.id.levelLable);
	private TextView levelType = (TextView) view.findViewById(R.id.levelType);
	private TextView difficultyTextView = (TextView) view.findViewById(R.id.difficultyTextView);
	private TextView gamesTextView = (TextView) view.findViewById(R.id.gamesTextView);
	private TextView setsTextView = (TextView) view.findViewById(R.id.setsTextView);
	private RelativeLayout waitRelativeLayout = (RelativeLayout) view.findViewById(R.id.waitRelativeLayout);
	private RelativeLayout waitRelativeLayout2 = (RelativeLayout) view.findViewById(R.id.waitRelativeLayout2);
	private boolean isASavedGame = false;
	
	/**
	 * Read once in the constructor from the match episode, so a later change to that setting does
	 * not alter the attire shown for player 0 here.
	 */
	int attireNumber ;
	/**
	 * The pending navigation action; the posted task reads this field when it runs, not the value
	 * passed at post time.
	 */
	Runnable runnable;
	
	VersusController(View view, GodController godController) {
		super(view, godController);
		((TextView)view.findViewById(R.id.mainMenutextView)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.playerNameRight1_1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerNameRight1_2)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerNameRight2_1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerNameRight2_2)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerNameLeft1_1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerNameLeft1_2)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerNameLeft2_1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerNameLeft2_2)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerTypeRight1_1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerTypeRight1_2)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerTypeRight2_1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerTypeRight2_2)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerTypeLeft1_1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerTypeLeft1_2)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerTypeLeft2_1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerTypeLeft2_2)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.loadingText)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.textView1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.textView2)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView3)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView4)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView5)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView6)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView7)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView8)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView9)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView10)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView11)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView12)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView13)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView14)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView15)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView16)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView17)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView18)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView19)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.textView20)).setTypeface(Typefaces.ARIAL_BOLD);
		// getMatchEpisode() is used here as the number inside an attire resource name, see
		// getKevinsAttire.
		attireNumber = godController.getGameSettings().getMatchEpisode();
		stadiumList.add(R.drawable.img_exhibition_player_background_hss);
		stadiumList.add(R.drawable.img_exhibition_player_background_wta);
		stadiumList.add(R.drawable.img_exhibition_player_background_wta2);
		stadiumList.add(R.drawable.img_exhibition_player_background_sac);
		stadiumList.add(R.drawable.img_exhibition_player_background_fc);
		stadiumList.add(R.drawable.img_exhibition_player_background_pc);
		stadiumList.add(R.drawable.img_exhibition_player_background_dtc);
		stadiumList.add(R.drawable.img_exhibition_player_background_tcs);
		stadiumList.add(R.drawable.img_exhibition_player_background_ccc);
		stadiumList.add(R.drawable.img_exhibition_player_background_cta);
		stadiumList.add(R.drawable.img_exhibition_player_background_sc);
		
		// Same order as stadiumList above, so one court index selects both the background and this
		// name.
		stadiumNameList.add("ANKLERIDGE TENNIS ACADEMY");
		stadiumNameList.add("WILLSBROWN TENNIS ACADEMY");
		stadiumNameList.add("WILLSBROWN FRONT COURT");
		stadiumNameList.add("STUDENT ACTIVITY CENTER");
		stadiumNameList.add("FRESHMAN COURT");
		stadiumNameList.add("PRACTICE COURT");
		stadiumNameList.add("DISTRICT TENNIS CENTER");
		stadiumNameList.add("TENNIS CHAMPIONSHIP STADIUM");
		stadiumNameList.add("CARLBRIDGE COUNTRY CLUB");
		stadiumNameList.add("CARLBRIDGE TENNIS ACADEMY");
		stadiumNameList.add("SPORTS COMPLEX");
		
		playerFirstNameList.add("KEVIN");
		playerFirstNameList.add("ERIC");
		playerFirstNameList.add("JIMMY");
		playerFirstNameList.add("LEE");
		playerFirstNameList.add("WINNIE");
		playerFirstNameList.add("BECKY");
		playerFirstNameList.add("DENZEL");
		playerFirstNameList.add("PAUL");
		playerFirstNameList.add("DEV");
		playerFirstNameList.add("ROD");
		
		playerLastNameList.add("ADAMS");
		playerLastNameList.add("SMITH");
		playerLastNameList.add("PRICE");
		playerLastNameList.add("CHONG");
		playerLastNameList.add("SLATER");
		playerLastNameList.add("KOSLOV");
		playerLastNameList.add("PORTER");
		playerLastNameList.add("COOPER");
		playerLastNameList.add("SHARMAN");
		playerLastNameList.add("PARKER");
		
		playerType1List.add("DEFENSIVE");
		playerType1List.add("AGGRESSIVE");
		playerType1List.add("VOLLEYER");
		playerType1List.add("ALL-COURT");
		
		// Second line of each style label; the empty entry makes the volleyer style show on a
		// single line.
		playerType2List.add("BASELINER");
		playerType2List.add("BASELINER");
		playerType2List.add("");
		playerType2List.add("PLAYER");
		
		playerList.add(R.drawable.img_exhibition_player_pose_9_kevin);
		playerList.add(R.drawable.img_exhibition_player_pose_eric);
		playerList.add(R.drawable.img_exhibition_player_pose_jimmy);
		playerList.add(R.drawable.img_exhibition_player_pose_lee);
		playerList.add(R.drawable.img_exhibition_player_pose_winnie);
		playerList.add(R.drawable.img_exhibition_player_pose_becky);
		playerList.add(R.drawable.img_exhibition_player_pose_denzel);
		playerList.add(R.drawable.img_exhibition_player_pose_paul);
		playerList.add(R.drawable.img_exhibition_player_pose_dev);
		playerList.add(R.drawable.img_exhibition_player_pose_rod);
		
		// Indexed by getDifficulty(), so only values 0 to 2 are valid; anything else makes
		// ArrayList.get throw IndexOutOfBoundsException.
		levelTypeList.add("BEGINNER");
		levelTypeList.add("AMATEUR");
		levelTypeList.add("PROFESSIONAL");
		
		levelLabel.setTypeface(Typefaces.FRESHMAN_REGULAR);
		levelType.setTypeface(Typefaces.FRESHMAN_REGULAR);
		difficultyTextView.setTypeface(Typefaces.FRESHMAN_REGULAR);
		gamesTextView.setTypeface(Typefaces.FRESHMAN_REGULAR);
		setsTextView.setTypeface(Typefaces.FRESHMAN_REGULAR);
		
		
		// chartClickListener is a field initializer, and those run before this constructor body,
		// so it is already non-null here.
		helpButton.setOnClickListener(chartClickListener);
		mainMenuButton.setOnClickListener(new OnOneOffClickListener() {
			
			@Override
			public void onOneClick(View v) {
				// Shows the plain wait overlay, then runs mainButtonPressed through the posted
				// runnable.
				delayInflatingUsingWaitScreen(mainMenuRunnable);
			}
		});
		
		playButton.setOnClickListener(new OnOneOffClickListener() {
			
			@Override
			public void onOneClick(View v) {
				// Shows the loading overlay and plays the OK sound before playButtonPressed runs.
				delayInflatingUsingLoadScreen(playButtonRunnable);
			}

		});
	}

	/**
	 * Convenience constructor that inflates the versus_screen layout and then runs the full setup
	 * above.
	 */
	public VersusController(GodController godController) {
		this(ViewManager.inflateView(R.layout.versus_screen), godController);
	}
	
	private void showLoadGameParameters()
	{
		lastSavedOnView.setVisibility(View.VISIBLE);
		// The timestamp text comes from the save-game cache and is only shown when viewDidLoad
		// finds a saved game.
		savedDateView.setText(godController.getSaveGameCache().savedDateTime());
		savedDateView.setVisibility(View.VISIBLE);
	}
	private void hideLoadGameParameters()
	{
		lastSavedOnView.setVisibility(View.INVISIBLE);
		savedDateView.setVisibility(View.INVISIBLE);	
	}
	
	/**
	 * Initialized before the constructor body runs, so the play listener can hand it to
	 * delayInflatingUsingLoadScreen.
	 */
	final Runnable playButtonRunnable = new Runnable() {
		
		@Override
		public void run() {
			playButtonPressed();
		}
	};
	/**
	 * Plays the back sound, logs the event, and changes music only in one case. It then removes
	 * the episode and versus layouts and pushes a freshly inflated start screen in their place.
	 */
	private void mainButtonPressed() {
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_BACK);

		FlurryAgentWrapper.logEvent("Versus - Return To Main Menu");
		// Story music is swapped for main-menu music only for an episode that was not loaded from
		// a save; in every other case the current music keeps playing.
		if (godController.getGameSettings().isEpisode() && !godController.getGameSettings().isASavedGame())
		{
			godController.getGameMenuAudio().stopSound(GameAudios.MUSIC_STORY);
			godController.getGameMenuAudio().playSound(GameAudios.MUSIC_MAIN_MENU);
		}
		// Popping first means the start screen is pushed without this screen or an episode screen
		// still stacked under it.
		popLayoutAccordingly();
		StartScreenController startScreenController = new StartScreenController(ViewManager.inflateView(R.layout.activity_start_screen, godController.getActivity()), godController);
		godController.pushLayout(ViewControllers.VC_START_SCREEN, startScreenController);
	}
	
	final Runnable mainMenuRunnable = new Runnable() {
		
		@Override
		public void run() {
			mainButtonPressed();
		}
	};

	/**
	 * Stops all audio, logs the settings event string, caches the settings in the save cache, and
	 * removes this screen. It then builds the match controllers, and pushes them in order: game
	 * screen, scoreboard, optional tutorial, HUD, OpenGL.
	 */
	private void playButtonPressed() {
		godController.getGameMenuAudio().stopAllSound();
		FlurryAgentWrapper.logEvent(godController.getGameSettings().getEventString(), true);
		godController.getSaveGameCache().cacheGameSettings();
		popLayoutAccordingly();
		// The scoreboard is built first because the game screen constructor takes it.
		ScoreboardController scoreboardController = new ScoreboardController(ViewManager.inflateView(R.layout.activity_score_board), godController);
		GameScreenController gameScreenController = new GameScreenController(ViewManager.inflateView(R.layout.activity_game_screen),godController, scoreboardController);
		// The HUD and OpenGL controllers both receive the game screen's getGameInterface(), so the
		// game screen must exist before them.
		HUDController hudController = new HUDController(ViewManager.inflateView(R.layout.activity_hud), godController, gameScreenController.getGameInterface());
		OpenGLController openGLController = new OpenGLController(ViewManager.inflateView(R.layout.activity_open_gl), godController, gameScreenController.getGameInterface());
		godController.pushLayout(ViewControllers.VC_GAME_SCREEN, gameScreenController);
		godController.pushLayout(ViewControllers.VC_SCORE_BOARD, scoreboardController);
		// The basic tutorial is added only when the save cache reports a first start and the
		// current game is not itself a tutorial.
		if(godController.getSaveGameCache().isGameStartedFirstTime() && !godController.getGameSettings().isTutorial())
		{
			TutorialController tutorialController = new TutorialController(ViewManager.inflateView(R.layout.tutorial_screen), godController, TutorialLevels.TUTORIAL_LEVEL_BASIC.ordinal());
			godController.pushLayout(ViewControllers.VC_TUTORIAL_SCREEN, tutorialController);
		}
		godController.pushLayout(ViewControllers.VC_HUD, hudController);
		godController.pushLayout(ViewControllers.VC_OPEN_GL, openGLController);
	}
	
	/**
	 * Public so it can be attached to a button; as a field initializer it exists before the
	 * constructor wires helpButton.
	 */
	public OnOneOffClickListener chartClickListener = new OnOneOffClickListener() {

		@Override
		public void onOneClick(View v) {
			helpButtonPressed();
		}
	};

	/**
	 * Pushes the chart screen without popping anything, so the versus screen stays in the stack
	 * underneath it.
	 */
	private void helpButtonPressed() {
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
		FlurryAgentWrapper.logEvent("Versus - Help");
		ChartScreenController chartScreenController = new ChartScreenController(ViewManager.inflateView(R.layout.chart_screen), godController, true);
		godController.pushLayout(ViewControllers.VC_CHART_SCREEN, chartScreenController);
	}
	
	/**
	 * Each pop is guarded by a getLayout null check, so it works whether an episode screen, a
	 * versus screen, both or neither are currently registered.
	 */
	private void popLayoutAccordingly()
	{
		if (godController.getLayout(ViewControllers.VC_EPISODE) != null)
		{
			godController.popLayout(ViewControllers.VC_EPISODE);
		}
		if (godController.getLayout(ViewControllers.VC_VERSUS) != null)
		{
			godController.popLayout(ViewControllers.VC_VERSUS);
		}
	}
	
	private void runAnimations()
	{
		// Loads the alpha animation resource and starts it on the blur image each time the view
		// loads.
		Animation fadeInAnimation = AnimationUtils.loadAnimation(ApplicationHooks.getContext(), R.anim.alpha);
		blurImage.startAnimation(fadeInAnimation);
	}

	@Override
	public void viewDidLoad() {
		
		runAnimations();
		// In multiplayer the difficulty and level panels are hidden; INVISIBLE keeps their space
		// in the layout.
		if(godController.getGameSettings().isMultiplayer())
		{
			view.findViewById(R.id.difficultylinearLayout).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.levelRelativeLayout).setVisibility(View.INVISIBLE);
		}
		//setting court picture
		int currentCourt = godController.getGameSettings().getCourt();
		// getCourt() indexes both stadiumList and stadiumNameList, so a court outside 0 to 10
		// throws IndexOutOfBoundsException.
		int stadiumBackGroundImage = R.id.stadiumBackGround;
		// small and normal screens decode the background with a fraction of 2, all others with 1
		if((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL
				|| (ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL){
			setImageToImageView(stadiumList.get(currentCourt),stadiumBackGroundImage,2);
		}else{
			// Large, extra-large and undefined size classes reach this branch.
			setImageToImageView(stadiumList.get(currentCourt),stadiumBackGroundImage,1);
		}
		TextView stadiumName = (TextView)view.findViewById(R.id.stadiumNameTextView);
		stadiumName.setTypeface(Typefaces.FRESHMAN_REGULAR);
		stadiumName.setText(stadiumNameList.get(godController.getGameSettings().getCourt()));
		
		//setting level type
		levelType.setText(levelTypeList.get(godController.getGameSettings().getDifficulty()));


		// The star image id comes from getRatingStarImage, which rounds the match rating to a half
		// star.
		ImageView difficultyStar = (ImageView)view.findViewById(R.id.difficultyStar);
		difficultyStar.setWillNotCacheDrawing(true);
		difficultyStar.setImageResource(getRatingStarImage());
		
		TextView maxGames = (TextView)view.findViewById(R.id.noOfGamesTextView);
		maxGames.setTypeface(Typefaces.FRESHMAN_REGULAR);
		// getMaxGames() is compared with enum ordinals; any value other than the two listed leaves
		// the count text empty.
		if (godController.getGameSettings().getMaxGames() == MaxGamesCounts.GAMES_THREE.ordinal())
			maxGames.setText("3");
		else if (godController.getGameSettings().getMaxGames() == MaxGamesCounts.GAMES_SIX.ordinal())
			maxGames.setText("6");
		else
			maxGames.setText(null);
		
		TextView maxSets = (TextView)view.findViewById(R.id.noOfSetsTextView);
		maxSets.setTypeface(Typefaces.FRESHMAN_REGULAR);
		// Same pattern for sets: three ordinals map to 1, 3 and 5, and any other value clears the
		// text.
		if (godController.getGameSettings().getMaxSets() == MaxSetsCounts.SETS_ONE.ordinal())
			maxSets.setText("1");
		else if (godController.getGameSettings().getMaxSets() == MaxSetsCounts.SETS_THREE.ordinal())
			maxSets.setText("3");
		else if (godController.getGameSettings().getMaxSets() == MaxSetsCounts.SETS_FIVE.ordinal())	
		maxSets.setText("5");
		else
			maxSets.setText(null);
		 
		//Setting Player picture and names
		ImageView playerLeft1 = (ImageView)view.findViewById(R.id.playerLeft1);
		TextView playerNameLeft1_1 = (TextView)view.findViewById(R.id.playerNameLeft1_1);
		TextView playerNameLeft1_2 = (TextView)view.findViewById(R.id.playerNameLeft1_2);
		playerLeft1.setWillNotCacheDrawing(true);
		// Left slot 1: episode mode picks the image by match episode. Otherwise player 0 gets the
		// attire image chosen by attireNumber, and any other player gets its playerList pose.
		if (godController.getGameSettings().isEpisode())
		{
			// Episode 5 always uses the party image at doubles size, whatever the match type.
			if (godController.getGameSettings().getMatchEpisode() == MatchEpisodes.MATCH_EPISODE_5)
			{
				setPlayerImageToImageViewInDoublesMatch(R.drawable.img_exhibition_player_pose_party_kevin, R.id.playerLeft1);
			}
			else
			{
				if (godController.getGameSettings().getMatchType() == MatchTypes.MATCH_DOUBLES)
				{
					setPlayerImageToImageViewInDoublesMatch(getKevinsAttire(godController.getGameSettings().getMatchEpisode()), R.id.playerLeft1);
				}
				else
				{
					setPlayerImageToImageView(getKevinsAttire(godController.getGameSettings().getMatchEpisode()), R.id.playerLeft1);
				}
			}
		}
		else if (godController.getGameSettings().getPlayer1() == 0)
		{
			if (godController.getGameSettings().getMatchType() == MatchTypes.MATCH_DOUBLES)
			{
				setPlayerImageToImageViewInDoublesMatch(getKevinsAttire(attireNumber), R.id.playerLeft1);
			}
			else
			{
				setPlayerImageToImageView(getKevinsAttire(attireNumber), R.id.playerLeft1);
			}
		}
		else
		{
			if (godController.getGameSettings().getMatchType() == MatchTypes.MATCH_DOUBLES)
			{
				setPlayerImageToImageViewInDoublesMatch(playerList.get(godController.getGameSettings().getPlayer1()), R.id.playerLeft1);
			}
			else
			{
				setPlayerImageToImageView(playerList.get(godController.getGameSettings().getPlayer1()), R.id.playerLeft1);
			}
		}
		// Names always come from getPlayer1(), even in episode mode where the image was picked
		// from the episode rather than the player number.
		playerNameLeft1_1.setText(playerFirstNameList.get(godController.getGameSettings().getPlayer1()));
		playerNameLeft1_2.setText(playerLastNameList.get(godController.getGameSettings().getPlayer1()));
		
		
		ImageView playerRight1 = (ImageView)view.findViewById(R.id.playerRight1);
		TextView playerNameRight1_1 = (TextView)view.findViewById(R.id.playerNameRight1_1);
		TextView playerNameRight1_2 = (TextView)view.findViewById(R.id.playerNameRight1_2);
		
		TextView playerTypeRight1_1 = (TextView)view.findViewById(R.id.playerTypeRight1_1);
		TextView playerTypeRight1_2 = (TextView)view.findViewById(R.id.playerTypeRight1_2);
		
		TextView playerTypeLeft1_1  = (TextView)view.findViewById(R.id.playerTypeLeft1_1);
		TextView playerTypeLeft1_2 = (TextView)view.findViewById(R.id.playerTypeLeft1_2);
			
		playerRight1.setWillNotCacheDrawing(true);
		// Unlike the left slot, the right slot has no separate episode branch: except in episode
		// 5, it follows getPlayer2() in every mode.
		if (godController.getGameSettings().isEpisode() && godController.getGameSettings().getMatchEpisode() == MatchEpisodes.MATCH_EPISODE_5)
		{
			setPlayerImageToImageViewInDoublesMatch(R.drawable.img_exhibition_player_pose_party_paul, R.id.playerRight1);
		}
		else if (godController.getGameSettings().getPlayer2() == 0)
		{
			if (godController.getGameSettings().getMatchType() == MatchTypes.MATCH_DOUBLES)
			{
				setPlayerImageToImageViewInDoublesMatch(getKevinsAttire(attireNumber), R.id.playerRight1);
			}
			else
			{
				setPlayerImageToImageView(getKevinsAttire(attireNumber), R.id.playerRight1);
			}
		}
		else
		{
			if (godController.getGameSettings().getMatchType() == MatchTypes.MATCH_DOUBLES)
			{
				setPlayerImageToImageViewInDoublesMatch(playerList.get(godController.getGameSettings().getPlayer2()), R.id.playerRight1);
			}
			else
			{
				setPlayerImageToImageView(playerList.get(godController.getGameSettings().getPlayer2()), R.id.playerRight1);
			}
		}
		// As on the left, the name comes from the player number even when the episode 5 party
		// image is shown.
		playerNameRight1_1.setText(playerFirstNameList.get(godController.getGameSettings().getPlayer2()));
		playerNameRight1_2.setText(playerLastNameList.get(godController.getGameSettings().getPlayer2()));
		
		
		
		// Multiplayer replaces the style labels with side labels and clears their second lines.
		if(godController.getGameSettings().isMultiplayer())
		{
			playerTypeRight1_1.setText("PLAYER 2");
			playerTypeRight1_2.setText("");
			playerTypeLeft1_1.setText("PLAYER 1");
			playerTypeLeft1_2.setText("");
		}
		else{
			//Setting Player types
			playerTypeLeft1_1.setText(playerType1List.get(godController.getGameSettings().getPlayerType1()));
			// One type index reads the same position in both lists: type 3 shows ALL-COURT over
			// PLAYER, and type 2 shows VOLLEYER over an empty line.
			playerTypeLeft1_2.setText(playerType2List.get(godController.getGameSettings().getPlayerType1()));
			playerTypeRight1_1.setText(playerType1List.get(godController.getGameSettings().getPlayerType2()));
			playerTypeRight1_2.setText(playerType2List.get(godController.getGameSettings().getPlayerType2()));
		}
        
        // Doubles reveals the second-pair layouts and fills player 3 on the left beside player 1,
        // and player 4 on the right beside player 2, using the doubles-sized images throughout.
        if (godController.getGameSettings().getMatchType() == MatchTypes.MATCH_DOUBLES)
        {
        	RelativeLayout playerNameRightRelativeLayout = (RelativeLayout)view.findViewById(R.id.playerNameRightRelativeLayout) ;
        	RelativeLayout playerNameLeftRelativeLayout = (RelativeLayout)view.findViewById(R.id.playerNameLeftRelativeLayout) ;
        	RelativeLayout playerTypeLeftRelativeLayout = (RelativeLayout)view.findViewById(R.id.playerTypeLeftRelativeLayout) ;
        	RelativeLayout playerTypeRightRelativeLayout = (RelativeLayout)view.findViewById(R.id.playerTypeRightRelativeLayout) ;
        	RelativeLayout playerLeftRelativeLayout = (RelativeLayout)view.findViewById(R.id.playerLeftRelativeLayout);
        	RelativeLayout playerRightRelativeLayout = (RelativeLayout)view.findViewById(R.id.playerRightRelativeLayout);
        	
        	ImageView playerLeft2 = (ImageView)view.findViewById(R.id.playerLeft2);
        	ImageView playerRight2 = (ImageView)view.findViewById(R.id.playerRight2);
        	
        	TextView playerNameLeft2_1 = (TextView)view.findViewById(R.id.playerNameLeft2_1);
        	TextView playerNameLeft2_2 = (TextView)view.findViewById(R.id.playerNameLeft2_2);
        	TextView playerNameRight2_1 = (TextView)view.findViewById(R.id.playerNameRight2_1);
        	TextView playerNameRight2_2 = (TextView)view.findViewById(R.id.playerNameRight2_2);
        	
        	TextView playerTypeLeft2_1 = (TextView)view.findViewById(R.id.playerTypeLeft2_1);
        	TextView playerTypeLeft2_2 = (TextView)view.findViewById(R.id.playerTypeLeft2_2);
        	TextView playerTypeRight2_1 = (TextView)view.findViewById(R.id.playerTypeRight2_1);
        	TextView playerTypeRight2_2 = (TextView)view.findViewById(R.id.playerTypeRight2_2);
        	
        	playerNameRightRelativeLayout.setVisibility(View.VISIBLE);
        	playerNameLeftRelativeLayout.setVisibility(View.VISIBLE);
        	playerTypeLeftRelativeLayout.setVisibility(View.VISIBLE);
        	playerTypeRightRelativeLayout.setVisibility(View.VISIBLE);
        	
        	playerLeftRelativeLayout.setVisibility(View.VISIBLE);
        	playerRightRelativeLayout.setVisibility(View.VISIBLE);
        	
        	playerLeft2.setWillNotCacheDrawing(true);
        	// Same choice as the first slots: episode 5 party image, attire for player 0,
        	// otherwise the pose from playerList.
        	if (godController.getGameSettings().isEpisode() && godController.getGameSettings().getMatchEpisode() == MatchEpisodes.MATCH_EPISODE_5)
        	{
        		setPlayerImageToImageViewInDoublesMatch(R.drawable.img_exhibition_player_pose_party_lee, R.id.playerLeft2);
        	}
        	else if (godController.getGameSettings().getPlayer3() == 0)
        	{
        		setPlayerImageToImageViewInDoublesMatch(getKevinsAttire(attireNumber), R.id.playerLeft2);
			}
        	else
        	{
        		setPlayerImageToImageViewInDoublesMatch(playerList.get(godController.getGameSettings().getPlayer3()), R.id.playerLeft2);
			}
        	playerNameLeft2_1.setText(playerFirstNameList.get(godController.getGameSettings().getPlayer3()));
    		playerNameLeft2_2.setText(playerLastNameList.get(godController.getGameSettings().getPlayer3()));
    				
    				
    		playerRight2.setWillNotCacheDrawing(true);
    		if (godController.getGameSettings().isEpisode() && godController.getGameSettings().getMatchEpisode() == MatchEpisodes.MATCH_EPISODE_5)
    		{
    			setPlayerImageToImageViewInDoublesMatch(R.drawable.img_exhibition_player_pose_party_denzel, R.id.playerRight2);
    		}
    		else if (godController.getGameSettings().getPlayer4() == 0)
    		{
        		setPlayerImageToImageViewInDoublesMatch(getKevinsAttire(attireNumber), R.id.playerRight2);
			}
        	else
        	{
        		setPlayerImageToImageViewInDoublesMatch(playerList.get(godController.getGameSettings().getPlayer4()), R.id.playerRight2);
			}
        	
    		playerNameRight2_1.setText(playerFirstNameList.get(godController.getGameSettings().getPlayer4()));
    		playerNameRight2_2.setText(playerLastNameList.get(godController.getGameSettings().getPlayer4()));
    		
        	// Style labels for players 3 and 4 are filled from the type lists with no multiplayer
        	// check.
        	playerTypeLeft2_1.setText(playerType1List.get(godController.getGameSettings().getPlayerType3()));
        	playerTypeLeft2_2.setText(playerType2List.get(godController.getGameSettings().getPlayerType3()));
        	playerTypeRight2_1.setText(playerType1List.get(godController.getGameSettings().getPlayerType4()));
        	playerTypeRight2_2.setText(playerType2List.get(godController.getGameSettings().getPlayerType4()));
        	
		}
        
        
        // Only a saved game shows the last-saved label and its date; otherwise both are hidden.
        if (godController.getGameSettings().isASavedGame())
		{
			showLoadGameParameters();
			isASavedGame = true;
		}
		else
			hideLoadGameParameters();
		
	}
	
	/**
	 * Decodes the resource through BitmapUtils with the given factor n, then sets the bitmap on
	 * the view found by id.
	 */
	private void setImageToImageView(int resourceID, int imageViewID,int n) {
		Bitmap imageBitmap = BitmapUtils.decodeSampledBitmapFromResource(resourceID, n);
		ImageView imageView = (ImageView) view.findViewById(imageViewID);
		imageView.setImageBitmap(imageBitmap);
	}
	
	/**
	 * Builds a drawable name from the number and looks up its id. For example 9 gives
	 * img_exhibition_player_pose_9_kevin, which is the entry at the head of playerList.
	 * Resources.getIdentifier returns 0 when no drawable has that name.
	 */
	public  int getKevinsAttire (int KevinsAttire) {  
		String fileName = "img_exhibition_player_pose_" + KevinsAttire; 
		fileName += "_kevin";
		 return ApplicationHooks.getContext().getResources().getIdentifier(fileName, "drawable", godController.getActivity().getPackageName());
    }
	
	/**
	 * Singles-size player image from BitmapUtils.getPlayerImage; the doubles variant below differs
	 * only in the BitmapUtils call.
	 */
	private void setPlayerImageToImageView(int playerImageResourceId, final int imageViewId) {
		Bitmap imageBitmap = BitmapUtils.getPlayerImage(playerImageResourceId);
		ImageView imageView = (ImageView) view.findViewById(imageViewId);
		imageView.setImageBitmap(imageBitmap);
	}
	
	private void setPlayerImageToImageViewInDoublesMatch(int playerImageResourceId, final int imageViewId) {
		Bitmap imageBitmap = BitmapUtils.getPlayerImageForDoubles(playerImageResourceId);
		ImageView imageView = (ImageView) view.findViewById(imageViewId);
		imageView.setImageBitmap(imageBitmap);
	}
	
	/**
	 * Rates the match from difficulty and the opposing style(s), rounds to the nearest half, and
	 * maps the result to a star drawable id. If the match is neither singles nor doubles, the
	 * rating stays 0, giving img_versus_rating_star_0.
	 */
	private int getRatingStarImage()
	{
		int difficulty = godController.getGameSettings().getDifficulty();
		int playerTypeOpponent = godController.getGameSettings().getPlayerType2();
		int playerTypeOpponentPartner = godController.getGameSettings().getPlayerType4();
		float matchRating = 0;
		
		if (godController.getGameSettings().getMatchType() == MatchTypes.MATCH_SINGLES)
		{
			// Singles uses only the opponent's style; doubles below also uses the opponent's
			// partner (player type 4).
			matchRating = GameSettings.getRatingStarIndexForSingles(difficulty, playerTypeOpponent);
		}
		else if (godController.getGameSettings().getMatchType() == MatchTypes.MATCH_DOUBLES)
		{
			matchRating = GameSettings.getRatingStarIndexForDoubles(difficulty, playerTypeOpponent, playerTypeOpponentPartner);
		}
		
		// Rounds to the nearest half. For example, 2.3 becomes round(4.6) = 5, and 5 / 2 = 2.5;
		// 2.2 becomes round(4.4) = 4, giving 2.0.
		matchRating = Math.round(matchRating * 2) / (float)2;
		int newRatingInt = (int)matchRating;
		String fileName = "img_versus_rating_star_" + newRatingInt;
		// A leftover of 0.5 adds the half suffix: 2.5 gives img_versus_rating_star_2_half, while
		// 2.0 gives img_versus_rating_star_2.
		if ((matchRating - newRatingInt) > 0)
		{
			fileName += "_half";
		}
		// Resources.getIdentifier returns 0 when no drawable matches the built name.
		return ApplicationHooks.getContext().getResources().getIdentifier(fileName, "drawable", godController.getActivity().getPackageName());
	}
	
	/**
	 * Stores the action, shows the second wait overlay, then posts with a 1 ms delay so control
	 * returns to the looper before the action runs. The new Handler binds to the calling thread's
	 * looper, the UI thread when called from a click. A second call before the post runs replaces
	 * the stored action, so both posted tasks run the newer one.
	 */
	private void delayInflatingUsingWaitScreen(Runnable myRunnable)
	{
		runnable = myRunnable;
		waitRelativeLayout2.setVisibility(View.VISIBLE);
		Handler handler;
		handler = new Handler();
		handler.postDelayed(new Runnable() {
	      public void run() 
	      {
	    	  godController.getActivity().runOnUiThread(runnable);
	      }
		}, 1);
	}
	/**
	 * Same flow as delayInflatingUsingWaitScreen, but it shows the first overlay and plays the OK
	 * sound before posting.
	 */
	private void delayInflatingUsingLoadScreen(Runnable myRunnable)
	{
		runnable = myRunnable;
		waitRelativeLayout.setVisibility(View.VISIBLE);
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
		Handler handler;
		handler = new Handler();
		handler.postDelayed(new Runnable() {
	      public void run() 
	      {
	    	  godController.getActivity().runOnUiThread(runnable);
	      }
		}, 1);
	}

	/**
	 * The hardware back button is ignored here; leaving goes through the main-menu or play
	 * buttons.
	 */
	@Override
	public void onBackButtonPressed() {
		//Nothing To do here
	}

	/**
	 * Hands the root view, cast to ViewGroup, to the inherited releaseImages; the cast requires
	 * the inflated root to be a ViewGroup.
	 */
	@Override
	public void viewDidUnload() {
		releaseImages((ViewGroup) view);
	}
}
