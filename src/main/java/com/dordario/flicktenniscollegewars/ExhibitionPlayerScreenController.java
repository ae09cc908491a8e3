/*
 * Drives the exhibition player-selection screen, where two linked horizontal carousels (player
 * names and player images) are scrolled together by arrow buttons or horizontal flings, and the
 * player brought to the centre is enlarged while the one left behind shrinks. A step counter walks
 * the user through picking two players for singles or four for doubles, and writes each confirmed
 * index into the game-settings slot for that role. The back button walks the same steps in
 * reverse. Each time the shown player changes, the lock manager is asked whether that player is
 * unlocked: a locked player fades in an overlay with a purchase button and disables confirming.
 * After the last pick, or a back press on the first step, a wait overlay is shown and a posted
 * runnable replaces this screen with the versus screen or the court screen.
 */
package com.dordario.flicktenniscollegewars;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordario.strings.SharedPreferencesHelper;

import java.util.ArrayList;

/**
 * Implements the purchase listener so that a successful purchase re-checks the lock on the player
 * currently shown.
 */
public class ExhibitionPlayerScreenController extends ViewController implements FTCWInAppBilling.OnAppPurchaseListener{

	final HorizontalScrollView playerNameHorizontalScrollView;
	final HorizontalScrollView playerHorizontalScrollView;
	/**
	 * One detector is shared by the touch listeners on the court image and both scroll views, so a
	 * fling on any of them moves the same selection.
	 */
	final GestureDetector gestureDetector = new GestureDetector(ApplicationHooks.getContext(), new MyGestureDetector());
	final LinearLayout playerNameLinearLayout;
	final LinearLayout playerLinearLayout;
	/**
	 * Number of entries in the name carousel, used as the wrap-around modulus that keeps
	 * currentPlayerIndex within 0..playerCount-1.
	 */
	final int playerCount;
	final ImageButton goLeft, goRight;
	final ImageView goLeftBlur, goRightBlur;
	final ImageButton backButton, okButton, masterKeyButton;
	final TextView playerNameChild;
	final ImageView playerChild;
	final ImageView lockBackGroundImageView;
	final ImageView lockImageView;
	final TextView selectPlayerText, masterKeyTextView, lockTitleTextView1,lockTitleTextView2, lockTitleTextView3, cantWaitTextView;
	final ImageView playerSelectionBackGroundCourtImage;
	private RelativeLayout waitRelativeLayout;
	/**
	 * Indexed directly by the court number from the game settings, so its order must match the
	 * court numbering.
	 */
	final ArrayList<Integer> stadiumList;
	/**
	 * Parallel to playerList: entry i names the image view that shows the drawable in playerList
	 * entry i.
	 */
	final ArrayList<Integer> playerImageViewList;
	final ArrayList<Integer> playerList;
	/**
	 * Written by delayInflating just before it posts; the posted task runs whichever runnable was
	 * stored last.
	 */
	Runnable runnable;

	// Member Variables
	int currentPlayer = 1;
    
    // Constants 
    final int SELECT_YOUR_PLAYER 			= 1;
    /**
     * These are the values of currentPlayer, the selection step; singles goes from step 1 straight
     * to step 3, skipping both partner steps.
     */
    final int SELECT_YOUR_PARTNER 			= 2;
    final int SELECT_YOUR_OPPONENT 			= 3;
    final int SELECT_YOUR_OPPONENT_PARTNER 	= 4;
    
    /**
     * Inclusive bounds for the random match episode picked in getRandomNo.
     */
    int min = MatchEpisodes.MATCH_EPISODE_1;
    int max = MatchEpisodes.MATCH_EPISODE_11;
    private FTCWInAppBilling inAppBilling;
    /**
     * The view to enlarge with scaleOutAnimation; it must be assigned before that method runs.
     */
    View currentPlayerToBeAnimated;
    /**
     * The view to shrink with scaleInAnimation; it must be assigned before that method runs.
     */
    View previousPlayerToBeAnimated;
    /**
     * 2 for singles, 4 for doubles, set in viewDidLoad; until then it is 0 and neither the 2 nor
     * the 4 branch of the step logic matches.
     */
    int maxPlayers;
    /**
     * Zero-based position of the player in the middle of both carousels.
     */
    int currentPlayerIndex;

	@SuppressWarnings("deprecation")
	ExhibitionPlayerScreenController(View view, GodController godController) {
		super(view, godController);


		// Calculating screen size related values
		final DisplayMetrics displaymetrics = new DisplayMetrics();
		ApplicationHooks.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		final int width			=	displaymetrics.widthPixels;
		// Integer division happens first, e.g. width 1080 gives 1080/5 = 216, times 2 = 432
		// padding, and 216 for each image.
		final int paddingSize	=	width / 5 * 2;
		final int playerImageSize = paddingSize/2;

		// Initializing member widgets
		playerNameHorizontalScrollView	=	(HorizontalScrollView)	view.findViewById(R.id.playerNameHorizontalScrollView);
		playerHorizontalScrollView		=	(HorizontalScrollView)	view.findViewById(R.id.playerHorizontalScrollView);
		playerNameLinearLayout			=	(LinearLayout)			view.findViewById(R.id.playerNameLinearLayout);
		playerLinearLayout				=	(LinearLayout)			view.findViewById(R.id.playerLinearLayout);
		playerCount 					= 	playerNameLinearLayout.getChildCount();
		goLeft							=	(ImageButton) 			view.findViewById(R.id.goLeftButton);
		goRight							=	(ImageButton) 			view.findViewById(R.id.goRightButton);
		backButton						=	(ImageButton) 			view.findViewById(R.id.backButton);
		okButton						=	(ImageButton) 			view.findViewById(R.id.okButton);
		masterKeyButton					=	(ImageButton)			view.findViewById(R.id.masterKeyButton);
		playerNameChild					=	(TextView)   			view.findViewById(R.id.playerNameTextView1);
		playerChild						=	(ImageView)   			view.findViewById(R.id.playerImageView1);
		lockBackGroundImageView			=	(ImageView)   			view.findViewById(R.id.lockBackGroundImageView);
		lockImageView					=	(ImageView)   			view.findViewById(R.id.lockImageView);
		goLeftBlur						=	(ImageView)   			view.findViewById(R.id.goLeftBlur);
		goRightBlur						=	(ImageView)   			view.findViewById(R.id.goRightBlur);
		selectPlayerText				=	(TextView)				view.findViewById(R.id.selectPlayerText);
		playerSelectionBackGroundCourtImage	=	(ImageView)			view.findViewById(R.id.playerSelectionBackGroundCourtImage);
		lockTitleTextView1						=	(TextView)				view.findViewById(R.id.lockTitleTextView1);
		lockTitleTextView2						=	(TextView)				view.findViewById(R.id.lockTitleTextView2);
		lockTitleTextView3						=	(TextView)				view.findViewById(R.id.lockTitleTextView3);
		masterKeyTextView				=	(TextView)				view.findViewById(R.id.masterKeyTextView);
		cantWaitTextView				=	(TextView)				view.findViewById(R.id.cantWaitTextView);
		waitRelativeLayout				= (RelativeLayout) view.findViewById(R.id.waitRelativeLayout);

		//Resizing player images
		view.findViewById(R.id.playerScrollViewRelativeLayout).getLayoutParams().width		=	ViewGroup.LayoutParams.MATCH_PARENT;
		playerHorizontalScrollView.setPadding(paddingSize,0,paddingSize,0);
		playerChild.getLayoutParams().width			=	playerImageSize;
		view.findViewById(R.id.playerImageView2).getLayoutParams().width	=	playerImageSize;
		view.findViewById(R.id.playerImageView3).getLayoutParams().width	=	playerImageSize;
		view.findViewById(R.id.playerImageView4).getLayoutParams().width	=	playerImageSize;
		view.findViewById(R.id.playerImageView5).getLayoutParams().width	=	playerImageSize;
		view.findViewById(R.id.playerImageView6).getLayoutParams().width	=	playerImageSize;
		view.findViewById(R.id.playerImageView7).getLayoutParams().width	=	playerImageSize;
		view.findViewById(R.id.playerImageView8).getLayoutParams().width	=	playerImageSize;
		view.findViewById(R.id.playerImageView9).getLayoutParams().width	=	playerImageSize;
		view.findViewById(R.id.playerImageView10).getLayoutParams().width	=	playerImageSize;

		// Kept so that the master key button can check whether the inventory query has finished.
		inAppBilling = godController.getInAppBilling();

		// Starts on the player saved as player 1, so returning to this screen shows the previous
		// choice.
		currentPlayerIndex	= 	godController.getGameSettings().getPlayer1();

		// Multiplayer and single-player modes use different prompt wording throughout the
		// selection steps.
		if (godController.getGameSettings().isMultiplayer()) {
			selectPlayerText.setText("SELECT PLAYER 1");
		} else {
			selectPlayerText.setText("SELECT YOUR PLAYER");
		}
		
		selectPlayerText.setTypeface(Typefaces.FRESHMAN_REGULAR);
		playerNameChild.setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerNameTextView2)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerNameTextView3)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerNameTextView4)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerNameTextView5)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerNameTextView6)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerNameTextView7)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerNameTextView8)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerNameTextView9)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.playerNameTextView10)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		lockTitleTextView1.setTypeface(Typefaces.FRESHMAN_REGULAR);
		lockTitleTextView2.setTypeface(Typefaces.FRESHMAN_REGULAR);
		lockTitleTextView3.setTypeface(Typefaces.FRESHMAN_REGULAR);
		cantWaitTextView.setTypeface(Typefaces.FRESHMAN_REGULAR);
		masterKeyTextView.setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.loadingText)).setTypeface(Typefaces.FRESHMAN_REGULAR);

		stadiumList = new ArrayList<Integer>();
		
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

		playerImageViewList = new ArrayList<Integer>();
		playerImageViewList.add(R.id.playerImageView1);
		playerImageViewList.add(R.id.playerImageView2);
		playerImageViewList.add(R.id.playerImageView3);
		playerImageViewList.add(R.id.playerImageView4);
		playerImageViewList.add(R.id.playerImageView5);
		playerImageViewList.add(R.id.playerImageView6);
		playerImageViewList.add(R.id.playerImageView7);
		playerImageViewList.add(R.id.playerImageView8);
		playerImageViewList.add(R.id.playerImageView9);
		playerImageViewList.add(R.id.playerImageView10);

		playerList = new ArrayList<Integer>();

		playerList.add(R.drawable.img_exhibition_player_pose_9_kevin);
		playerList.add(R.drawable.img_exhibition_player_pose_eric);
		playerList.add(R.drawable.img_exhibition_player_pose_jimmy);
		playerList.add(R.drawable.img_exhibition_player_pose_lee);
		playerList.add(R.drawable.img_exhibition_player_pose_winnie);
		playerList.add(R.drawable.img_exhibition_player_pose_becky);
		playerList.add(R.drawable.img_exhibition_player_pose_denzel);
		playerList.add(R.drawable.img_exhibition_player_pose_paul_1); 
		playerList.add(R.drawable.img_exhibition_player_pose_dev);
		playerList.add(R.drawable.img_exhibition_player_pose_rod);

		// Used as an index into stadiumList to choose the background for the court already
		// selected.
		final int currentCourt = godController.getGameSettings().getCourt();
		final int courtImage = R.id.playerSelectionBackGroundCourtImage;
		
		// Don't cache the drawing of this imageview
		playerSelectionBackGroundCourtImage.setWillNotCacheDrawing(true);
		
		// Normal and small screens get images decoded at a smaller fraction of the display height
		if(((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) || ((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)){
			setImageToImageView(stadiumList.get(currentCourt),courtImage, 2);

			// Runs over playerList's size and indexes playerImageViewList with the same i, so both
			// lists need the same length (ten each here).
			for(int i =0; i <playerList.size(); i++){
				((ImageView)view.findViewById(playerImageViewList.get(i))).setWillNotCacheDrawing(true);
				setImageToImageView(playerList.get(i), playerImageViewList.get(i), 2);
			}
			
		} else {
			setImageToImageView(stadiumList.get(currentCourt), courtImage, 1);

			for(int i =0; i <playerList.size(); i++){

				((ImageView)view.findViewById(playerImageViewList.get(i))).setWillNotCacheDrawing(true);
				setImageToImageView(playerList.get(i), playerImageViewList.get(i), 1);
			}
			
		}

		
		// Neither runnable runs directly; both go through delayInflating, which shows the wait
		// overlay first.
		okButtonRunnable = new Runnable() {
			public void run() {
				nextLayout();
			}
		};

		backButtonRunnable = new Runnable() {
			public void run() {
				previousLayout();
			}
		};

		// Returns the inverse of the detector's result, so an event the detector reports as
		// handled is still passed on to the view's own handling, and one it does not handle is
		// consumed here.
		playerSelectionBackGroundCourtImage.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return !gestureDetector.onTouchEvent(event);
			}
		});


		playerNameHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return !gestureDetector.onTouchEvent(event);
			}
		});

		playerHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return !gestureDetector.onTouchEvent(event);
			}
		});

		// The arrows only move the carousel; they do not change the selection step.
		goRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
				nextPlayer();
			}
		});

		goLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
				previousPlayer();
			}
		});

		// The OK and back listeners are one-off listeners; every step that stays on this screen
		// calls reset() on them, while the steps that leave the screen do not.
		okButtonClickListener = new OnOneOffClickListener() {
			@Override
			public void onOneClick(View v) {
				okButtonPressed();
			}
		};

		backButtonClickListener = new OnOneOffClickListener() {
			@Override
			public void onOneClick(View v) {
				backButtonPressed();
			}
		};

		okButton.setOnClickListener(okButtonClickListener);
		backButton.setOnClickListener(backButtonClickListener);

		//add click listener to master key button
		masterKeyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// A purchase starts only once the billing inventory query has finished; otherwise
				// the user sees a connection alert and nothing is bought.
				if (inAppBilling.isQueryInventoryFinished) {
					SharedPreferencesHelper.setBoolean("IsItemPurchasedByUser", true);
					FlurryAgentWrapper.logEvent("Select Player - Master Key");
					godController.getInAppBilling().buyButtonPressed(false);
				} else {
					godController.showAlertDialog("Connection Issue", "Unable to initiate purchase. Please try again later.", true);
				}

			}
		});


		// Register this screen to be told about purchases
		godController.getInAppBilling().setOnAppPurchaseListener(this);

	}

	@Override
	public void viewDidLoad() {
		// maxPlayers must be set here, before any OK press reaches selectNextPlayerAccordingly,
		// which branches on it.
		maxPlayers = getMaxPlayers();
		runAnimation();
		showLastSelectedPlayer();
	}
	
	private void backButtonPressed(){
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_BACK);
		// The sound plays before the step logic, which may leave the screen.
		selectPreviousPlayerAccordingly();
	}
	
	private void okButtonPressed(){
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
		selectNextPlayerAccordingly();
		// After a confirmed pick the carousel advances one place, so the next role starts on the
		// neighbouring player; this also runs on the final pick, while the next screen is being
		// posted.
		nextPlayer();
	}

	private void setImageToImageView(int res, int id, int divisionSize){
		// The divisor is passed through unchanged to BitmapUtils; the decoded bitmap replaces
		// whatever the image view showed.
		Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(res, divisionSize);
		((ImageView)view.findViewById(id)).setImageBitmap(bitmap);
	}

	public void runAnimation()
	{
	    // Both blur arrows share one Animation instance, so they run in step.
	    Animation a = AnimationUtils.loadAnimation(ApplicationHooks.getContext(), R.anim.alpha);
	    goLeftBlur.startAnimation(a);
	    goRightBlur.startAnimation(a);
	}

	/**
	 * The scroll is posted rather than run at once because it multiplies by the children's
	 * measured widths, which can still be zero before the first layout pass; the enlarging
	 * animation, by contrast, is set right away.
	 */
	public void showLastSelectedPlayer(){

		//First scroll to the player
		playerNameHorizontalScrollView.getHandler().postDelayed(new Runnable() {
			public void run() {
				playerNameHorizontalScrollView.smoothScrollTo(currentPlayerIndex*playerNameChild.getMeasuredWidth(),0);
				playerHorizontalScrollView.smoothScrollTo(currentPlayerIndex*playerChild.getMeasuredWidth(),0);
			}
		}, 1);

		// Then enlarge its image
		currentPlayerToBeAnimated = playerLinearLayout.getChildAt(currentPlayerIndex);
		scaleOutAnimation();
		
	}

	public int getMaxPlayers() {
		// Any match type other than singles is treated as doubles.
		return (godController.getGameSettings().getMatchType() == MatchTypes.MATCH_SINGLES) ? 2 : 4;
	}

	// To Hide/Show keys/locks/button on the image of the player to be selected
	private void managePlayerLock() {
		
		// Checked for the centred player after every move, so the lock overlay and the OK button's
		// enabled state always follow the player shown.
		if (isPlayerUnlocked(currentPlayerIndex)) {
			hideLocks();
		} else
			showLocks(currentPlayerIndex);
	}

	// Method that hides the locks and enables the "start game" button
	private void hideLocks() {
		
		// The animations only change how the overlay looks, so the master key button is also
		// disabled here to stop a hidden button from taking clicks.
		okButton.setEnabled(true);
		masterKeyButton.setEnabled(false);
		
		// Each call holds the view at full transparency with a zero-length animation.
		setAlphaHelper(lockBackGroundImageView, 0.0f);
		setAlphaHelper(lockTitleTextView1,		0.0f);
		setAlphaHelper(lockTitleTextView2,
				0.0f);
		setAlphaHelper(lockTitleTextView3,		0.0f);
		setAlphaHelper(lockImageView,			0.0f);
		setAlphaHelper(cantWaitTextView,		0.0f);
		setAlphaHelper(masterKeyButton,			0.0f);
		setAlphaHelper(masterKeyTextView,		0.0f);
	}

	// Method that shows the locks and disables the "start game" button
	private void showLocks(int playerNumber) {
		showLockTitle(playerNumber);
		showLockKeys();
	}

	// To show the title of the current selected player in the lock overlay
	private void showLockTitle(int playerNumber) {
		// Only the first title line gets per-player text; the other two keep whatever text the
		// layout gives them.
		lockTitleTextView1.setText(godController.getLockManager().getPlayerLockingTitle(playerNumber));    
	}

	// Method that fades in the locks and disables the "start game" button
	private void showLockKeys() {
		
		// Fades from 0.2 to full opacity over half a second and keeps the final state; one
		// instance is shared by every overlay view.
		AlphaAnimation fadeInAnimation = new AlphaAnimation(0.2f, 1.0f);
		fadeInAnimation.setDuration(500L);
		fadeInAnimation.setFillAfter(true);
	
		okButton.setEnabled(false);
		masterKeyButton.setEnabled(true);
		lockBackGroundImageView.startAnimation(fadeInAnimation);		
		lockTitleTextView1.startAnimation(fadeInAnimation);
		lockTitleTextView2.startAnimation(fadeInAnimation);
		lockTitleTextView3.startAnimation(fadeInAnimation);
		lockImageView.startAnimation(fadeInAnimation);
		cantWaitTextView.startAnimation(fadeInAnimation);				        
		masterKeyButton.startAnimation(fadeInAnimation);
		masterKeyTextView.startAnimation(fadeInAnimation);
	}
	
	// Method that returns whether the current player is unlocked or not
	private boolean isPlayerUnlocked(int playerNumber){
		// Player numbers passed here are carousel indices (0-based), the same values stored in the
		// game settings.
		return godController.getLockManager().isPlayerUnlocked(playerNumber);
	}

	// Helper method that does the actual job of setting the alpha for the animating view
	private void setAlphaHelper(View view, float alpha) {
		// A zero-duration animation with fillAfter acts as an instant alpha setter that leaves the
		// view's real properties unchanged.
		AlphaAnimation anim = new AlphaAnimation(1.0f, alpha);
		anim.setDuration(0);
		anim.setFillAfter(true);
		// A ViewGroup gets the animation as a layout animation, so it is applied to its children.
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			vg.setLayoutAnimation(new LayoutAnimationController(anim));
			vg.startLayoutAnimation();
		} else {
			view.startAnimation(anim);
		}

	}
	
	// When the next button is pressed and decide what to do depending on the current status.
	public void selectNextPlayerAccordingly() {
		// Steps run 1 to 2 to 3 to 4 for doubles, and 1 to 3 for singles; the last step of each
		// pushes the next screen.
		switch (currentPlayer) {
	    case SELECT_YOUR_PLAYER:
	    	// Settings slots: step 1 writes slot 1 (own player), step 2 slot 3 (partner), step 3
	    	// slot 2 (opponent) and step 4 slot 4 (opponent's partner).
	    	godController.getGameSettings().setPlayer(1, currentPlayerIndex);
			if (maxPlayers == 2) {
            	// Jumps from step 1 to step 3, skipping the partner step in singles.
            	currentPlayer+=2;
                if(godController.getGameSettings().isMultiplayer()){
                	selectPlayerText.setText("SELECT PLAYER 2");
                }else{
                	selectPlayerText.setText("SELECT YOUR OPPONENT");
                }
			} else if (maxPlayers == 4) {
				currentPlayer += 1;
				selectPlayerText.setText("SELECT YOUR PARTNER");
			}
			// Re-arms the OK button because this screen stays up for another pick.
			okButtonClickListener.reset();
			break;
	    case SELECT_YOUR_PARTNER:
	    	godController.getGameSettings().setPlayer(3, currentPlayerIndex);
	        currentPlayer += 1;
	        selectPlayerText.setText("SELECT YOUR OPPONENT");
			okButtonClickListener.reset();
	        break;
	    case SELECT_YOUR_OPPONENT:
	    	// For singles this is the final pick, so the OK listener is not reset and the next
	    	// screen is posted.
	    	godController.getGameSettings().setPlayer(2, currentPlayerIndex);
			if (maxPlayers == 2) {
				pushNextLayout();
			} else if (maxPlayers == 4) {
				currentPlayer += 1;
				selectPlayerText.setText("SELECT OPPONENT'S PARTNER");
				okButtonClickListener.reset();
			}

	        break;
	    case SELECT_YOUR_OPPONENT_PARTNER:
	    	// Final doubles pick; the next screen is posted and the OK listener is left un-reset.
	    	godController.getGameSettings().setPlayer(4, currentPlayerIndex);
	    	pushNextLayout();
	        break;
	    
	    default:
	        break;
		}
	}
	
	/**
	 * Goes through delayInflating so the wait overlay is shown before the versus screen is built.
	 */
	private void pushNextLayout(){
		delayInflating(okButtonRunnable);
	}

	private int getRandomNo()
	{                
	    //Generate random int value from min to max
	    int i = (int) Math.round(Math.random() * (max - min) + min);
	    // A result equal to MATCH_EPISODE_5 is replaced with the next value, so that episode is
	    // never chosen.
	    if (i==MatchEpisodes.MATCH_EPISODE_5) i++;
	    return i;
	}

	private void nextLayout(){
		// The episode is stored before the versus controller is built, while this controller is
		// popped before the new one is pushed.
		godController.getGameSettings().setMatchEpisode(getRandomNo());
		godController.popLayout(ViewControllers.VC_EXHIBITION_PLAYER);
		VersusController versusController = new VersusController(ViewManager.inflateView(R.layout.versus_screen), godController);
		godController.pushLayout(ViewControllers.VC_VERSUS, versusController);
	}

	// When the back button is pressed and decide what to do depending on the current status.
	public void selectPreviousPlayerAccordingly() {
		// Each back step moves the carousel back to the player saved for the role being reopened,
		// shrinking the player now shown.
		switch (currentPlayer) {
		case SELECT_YOUR_PLAYER:
		    // On the first step, back leaves for the court screen and the back listener is not
		    // reset.
		    delayInflating(backButtonRunnable);
			break;
		case SELECT_YOUR_PARTNER:
			// The views are captured before currentPlayerIndex changes: the saved player is
			// enlarged and the player now shown is shrunk.
			currentPlayerToBeAnimated = playerLinearLayout.getChildAt(godController.getGameSettings().getPlayer1());
			previousPlayerToBeAnimated = playerLinearLayout.getChildAt(currentPlayerIndex);
            currentPlayer -= 1;
            currentPlayerIndex = godController.getGameSettings().getPlayer1();
            animatePlayer();
            selectPlayerText.setText("SELECT YOUR PLAYER");
			backButtonClickListener.reset();
			break;
		case SELECT_YOUR_OPPONENT:
			if (maxPlayers == 2) {
				currentPlayerToBeAnimated = playerLinearLayout.getChildAt(godController.getGameSettings().getPlayer1());
				previousPlayerToBeAnimated = playerLinearLayout.getChildAt(currentPlayerIndex);
				// Singles goes back two steps, from 3 to 1, mirroring the skip taken going
				// forward.
				currentPlayer -= 2;
				currentPlayerIndex = godController.getGameSettings().getPlayer1();
				animatePlayer();
                if(godController.getGameSettings().isMultiplayer()){
                	selectPlayerText.setText("SELECT PLAYER 1");
                }else{
                	selectPlayerText.setText("SELECT YOUR PLAYER");
                }
			} else if (maxPlayers == 4) {
				// Doubles returns to the partner step and re-centres on the saved partner from
				// slot 3.
				currentPlayerToBeAnimated = playerLinearLayout.getChildAt(godController.getGameSettings().getPlayer3());
				previousPlayerToBeAnimated = playerLinearLayout.getChildAt(currentPlayerIndex);
				currentPlayer -= 1;
				currentPlayerIndex = godController.getGameSettings().getPlayer3();
				animatePlayer();
				selectPlayerText.setText("SELECT YOUR PARTNER");
			}
			backButtonClickListener.reset();
			break;
		case SELECT_YOUR_OPPONENT_PARTNER:
			// Returns to the opponent step, re-centring on the player saved in slot 2.
			currentPlayerToBeAnimated = playerLinearLayout.getChildAt(godController.getGameSettings().getPlayer2());
			previousPlayerToBeAnimated = playerLinearLayout.getChildAt(currentPlayerIndex);
			currentPlayer -= 1;
			selectPlayerText.setText("SELECT YOUR OPPONENT");
			currentPlayerIndex = godController.getGameSettings().getPlayer2();
			animatePlayer();
			backButtonClickListener.reset();
			break;

		default:
			break;
		}
	}

	private void previousLayout(){
		godController.popLayout(ViewControllers.VC_EXHIBITION_PLAYER);
		ExhibitionCourtScreenController exhibitionCourtScreenController = new ExhibitionCourtScreenController(ViewManager.inflateView(R.layout.exhibition_court_screen), godController);
		godController.pushLayout(ViewControllers.VC_EXHIBITION_COURT, exhibitionCourtScreenController);
	}
	
	/** This will do the following depending on the ivar currentPlayerIndex
	 * <li> Smooth scroll the ScrollView to currentPlayerIndex Width
	 * <li> Manages the  lock associated to it if required
	*/
	private void animatePlayer() {
		// Both scroll views are driven by currentPlayerIndex, so the caller must update it and set
		// both animated views before calling.
		playerNameHorizontalScrollView.smoothScrollTo(currentPlayerIndex*playerNameChild.getMeasuredWidth(),0);
		playerHorizontalScrollView.smoothScrollTo(currentPlayerIndex*playerChild.getMeasuredWidth(),0);
		managePlayerLock();
		scaleInAnimation();
		scaleOutAnimation();
	}

	/** This will do the following
	 * <li> Smooth scroll the ScrollView to next to currentPlayerIndex Width
	 * <li> Manages the  lock associated to it if required
	*/
	public void nextPlayer() {
		// Within range, it scrolls to the next position; on the last player, it wraps back to the
		// start.
		final int maxPlayerIndex = playerCount-1;
		if(currentPlayerIndex<maxPlayerIndex){
			playerNameHorizontalScrollView.smoothScrollTo((currentPlayerIndex+1)*playerNameChild.getMeasuredWidth(),
					0);
			// In this branch the index is below playerCount-1, so the modulus never changes the
			// value.
			currentPlayerToBeAnimated = playerLinearLayout.getChildAt((currentPlayerIndex+1)%(playerCount));
			scaleOutAnimation();
			previousPlayerToBeAnimated = playerLinearLayout.getChildAt(currentPlayerIndex);	
			scaleInAnimation();
			playerHorizontalScrollView.smoothScrollTo((currentPlayerIndex+1)*playerChild.getMeasuredWidth(),0);
			
		}else{
			// Wraps to the first player by scrolling both views fully left, enlarging child 0 and
			// shrinking the last child.
			playerNameHorizontalScrollView.fullScroll(View.FOCUS_LEFT);
			currentPlayerToBeAnimated = playerLinearLayout.getChildAt(0);
			scaleOutAnimation();
			previousPlayerToBeAnimated = playerLinearLayout.getChildAt(playerCount-1);
			scaleInAnimation();
			playerHorizontalScrollView.fullScroll(View.FOCUS_LEFT);
		}
		// Example with ten players: index 9 becomes (9+1)%10 = 0, matching the wrap branch above.
		currentPlayerIndex	= (currentPlayerIndex+1)%playerCount;
		managePlayerLock();	
	}

	/** This will do the following
	 * <li> Smooth scroll the ScrollView to previous to currentPlayerIndex Width
	 * <li> Manages the  lock associated to it if required
	*/
	public void previousPlayer() {
		// Mirror of nextPlayer: going back from the first player wraps around to the last.
		if(currentPlayerIndex>0){
			playerNameHorizontalScrollView.smoothScrollTo((currentPlayerIndex-1)*playerNameChild.getMeasuredWidth(),0);
			currentPlayerToBeAnimated = playerLinearLayout.getChildAt((currentPlayerIndex-1)%(playerCount));
			scaleOutAnimation();
			previousPlayerToBeAnimated = playerLinearLayout.getChildAt(currentPlayerIndex);
			scaleInAnimation();
			playerHorizontalScrollView.smoothScrollTo((currentPlayerIndex-1)*playerChild.getMeasuredWidth(),0);
		}else{
			playerNameHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);		
			currentPlayerToBeAnimated = playerLinearLayout.getChildAt(playerCount-1);
			scaleOutAnimation();
			previousPlayerToBeAnimated = playerLinearLayout.getChildAt(0);
			scaleInAnimation();
			// Scrolling past the last valid offset stops at the rightmost position, which centres
			// the last player.
			playerHorizontalScrollView.smoothScrollTo((playerCount)*playerChild.getMeasuredWidth(),0);
		}
		// playerCount is added because Java's % keeps the sign of a negative operand; e.g. index 0
		// with ten players gives (10+0-1)%10 = 9.
		currentPlayerIndex = (playerCount + currentPlayerIndex - 1) % playerCount;
		managePlayerLock();	
	}
 
	/**
	 * Turns horizontal flings into the same moves as the arrow buttons.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_MIN_DISTANCE = 50;
		private static final int SWIPE_THRESHOLD_VELOCITY = 100;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A fling whose vertical travel is over 250 px is ignored and reported as not handled.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;

			// A leftward fling, e.g. from x=400 to x=300 (100 px, more than 50) at more than 100
			// px/s horizontally, advances to the next player; the mirror case moves back.
			if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
				nextPlayer();
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
				previousPlayer();
			}

			// Any fling within the vertical limit is reported as handled, even if it was too short
			// or too slow to move the selection.
			return true;
		}
	}

	// Scales out or enlarges player image view
	public void scaleOutAnimation(){
		// Clearing first drops any animation still attached, so quick repeated moves restart the
		// enlarge effect.
		currentPlayerToBeAnimated.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(ApplicationHooks.getContext(), R.anim.scale_out);
    	currentPlayerToBeAnimated.setAnimation(anim);
	}
	
	// Scales in or diminishes player image view 
	public void scaleInAnimation(){
		// Clearing first drops any animation still attached, so quick repeated moves restart the
		// shrink effect.
		previousPlayerToBeAnimated.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(ApplicationHooks.getContext(), R.anim.scale_in);
		previousPlayerToBeAnimated.setAnimation(anim);
	}
	
	/**
	 * Assigned in the constructor and run only through delayInflating.
	 */
	final Runnable okButtonRunnable;
	final Runnable backButtonRunnable;
	/**
	 * Public so the step logic can call reset() on them.
	 */
	public OnOneOffClickListener okButtonClickListener;
	public OnOneOffClickListener backButtonClickListener;

	/**
	 * Shows the wait overlay, then posts the work with a 1 ms delay so the current click handler
	 * returns first; the work is then sent through the activity's UI thread.
	 */
	private void delayInflating(Runnable myRunnable){
		runnable = myRunnable;
		waitRelativeLayout.setVisibility(View.VISIBLE);
	    Handler handler = new Handler();
	    final int delayMillis = 1;
	    handler.postDelayed(new Runnable() {
	         public void run() {
	        	 godController.getActivity().runOnUiThread(runnable);
	         }
	    }, delayMillis);
	}
	
	
	@Override
	public void viewDidUnload() {
		// Releases the bitmaps decoded for this screen's image views when the view is unloaded.
		releaseImages((ViewGroup)view);
	}

	@Override
	public void onPurchase(boolean result) {
		// A failed purchase leaves the overlay as it is; a successful one re-checks the centred
		// player and hides the locks if it is now unlocked.
		if(result){
			managePlayerLock();
		}
    }
	
	@Override
	public void onBackButtonPressed() {
		// Sends the system back key through the on-screen back button's click listener, so it
		// follows the same one-off step logic, and only while that button is enabled.
		if(backButton.isEnabled()){
			backButton.performClick();
		}
	}
	
}
