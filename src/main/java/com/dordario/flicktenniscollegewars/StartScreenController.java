/*
 * Drives the game's start menu. It binds the menu widgets from the inflated view, shows one
 * episode at a time in a banner above a horizontally scrolling row of episode labels, and routes
 * each menu button to its next screen by popping and pushing layouts on the god controller. The
 * selected episode lives in currentEpisodeIndex, which next() and previous() step with wraparound.
 * Each step restarts a Timer that nudges the scroll row on the UI thread until the target label is
 * visible, then redraws the banner and the lock overlay. Locked episodes show key buttons instead
 * of play, and onPurchase refreshes that overlay when billing reports a purchase; viewDidLoad
 * shows ads and a one-time purchase prompt.
 */
package com.dordario.flicktenniscollegewars;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.heyzap.sdk.ads.InterstitialOverlay;
import com.dordario.strings.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class StartScreenController extends ViewController implements FTCWInAppBilling.OnAppPurchaseListener {
    /**
     * Ad banner controller fetched from the god controller; it can be null, so every use below is
     * guarded.
     */
    private MopubController mopubController;

	/**
	 * Message view of the latest master-key dialog, kept so its text can be centred once the
	 * dialog is shown.
	 */
	private TextView alertMessageView;
	
	final Animation animFlipInForward 					= AnimationUtils.loadAnimation(ApplicationHooks.getContext(), R.anim.left_flip_in);
	final Animation animFlipOutForward 					= AnimationUtils.loadAnimation(ApplicationHooks.getContext(), R.anim.left_flip_out);
	final Animation animFlipInBackward 					= AnimationUtils.loadAnimation(ApplicationHooks.getContext(), R.anim.right_flip_in);
	final Animation animFlipOutBackward 					= AnimationUtils.loadAnimation(ApplicationHooks.getContext(), R.anim.right_flip_out);
	final Animation animInEpisode						= AnimationUtils.loadAnimation(ApplicationHooks.getContext(), R.anim.episode_alpha_in);
		
	/**
	 * Shared by the banner and scroll row touch listeners; its MyGestureDetector turns horizontal
	 * flings into next() or previous().
	 */
	final GestureDetector gestureDetector 				= new GestureDetector(ApplicationHooks.getContext(),new MyGestureDetector());

	/**
	 * These lookups run in field initializers, which Java executes after the ViewController
	 * constructor returns, so they rely on that constructor having already set view; each
	 * reference is fixed for this controller's life.
	 */
	final RelativeLayout episodeRelativeLayout 			= (RelativeLayout) view.findViewById(R.id.episodeRelativeLayout);
	final ImageButton tutorial 							= (ImageButton) view.findViewById(R.id.tutorial);
	final ImageButton loadGame 							= (ImageButton) view.findViewById(R.id.loadGame);
	final ImageButton help								= (ImageButton) view.findViewById(R.id.help);
	final ImageButton about								= (ImageButton) view.findViewById(R.id.about);
	final ImageButton connect							= (ImageButton) view.findViewById(R.id.connect);
	final ImageButton exhibition 						= (ImageButton) view.findViewById(R.id.exhibition);
	final RelativeLayout playLayout 					= (RelativeLayout) view.findViewById(R.id.playLayout);
	final RelativeLayout playBlurLayout					= (RelativeLayout) view.findViewById(R.id.playBlurLayout);
	final ImageView lockBackgroundUpperImageView 		= (ImageView) view.findViewById(R.id.lockBackgroundUpperImageView);
	final ImageView lockBackgroundLowerImageView 		= (ImageView) view.findViewById(R.id.lockBackgroundLowerImageView);
	final ImageView lockImageView 						= (ImageView) view.findViewById(R.id.lockImageView);
	final TextView lockTitleTextView 					= (TextView) view.findViewById(R.id.lockTitleTextView);
	final ImageButton headToHead 						= (ImageButton) view.findViewById(R.id.headToHead);
	final ImageButton playButton						= (ImageButton) view.findViewById(R.id.play);
	final ImageButton masterKeyButton 					= (ImageButton) view.findViewById(R.id.masterKeyButton);
	final ImageButton restoreKeyButton 					= (ImageButton) view.findViewById(R.id.restoreKeyButton);
	final ImageButton goLeft 							= (ImageButton) view.findViewById(R.id.goLeft);
	final ImageButton goRight 							= (ImageButton) view.findViewById(R.id.goRight);
	final ImageButton tellFriendButton					= (ImageButton) view.findViewById(R.id.tellFriendButton);
	final ImageView startScreenBlur1 					= (ImageView) view.findViewById(R.id.leftBlur);
	final ImageView startScreenBlur2 					= (ImageView) view.findViewById(R.id.rightBlur);
	final ImageView startScreenBlur3 					= (ImageView) view.findViewById(R.id.playBlur);
	final ImageView headerImage 						= (ImageView) view.findViewById(R.id.headerImage);
	final ImageView footerImage 						= (ImageView) view.findViewById(R.id.footerImage);
	final ImageView episodeBanner 						= (ImageView) view.findViewById(R.id.episodeBanner);
	final TextView episodeNameTextView1 				= (TextView) view.findViewById(R.id.episodeNameTextView1);
	final TextView episodeNameTextView2 				= (TextView) view.findViewById(R.id.episodeNameTextView2);
	final TextView masterTextView 						= (TextView) view.findViewById(R.id.masterTextView);
	final TextView restoreTextView 						= (TextView) view.findViewById(R.id.restoreTextView);
	final TextView firstEpisodeTextView 				= (TextView) view.findViewById(R.id.episodeTextView1);
	final TextView cantWaitTextView 					= (TextView) view.findViewById(R.id.cantWaitTextView);

	/**
	 * viewDidLoad hides this on large screens while a banner ad shows, and onPurchase makes it
	 * visible again.
	 */
	public TextView gameNameTextView 					= (TextView) view.findViewById(R.id.gameNameTextView);
	
	/**
	 * Parallel lists indexed by currentEpisodeIndex: the banner drawables here and the two title
	 * lists below each hold eleven entries, so the index must stay in 0..10 or get() throws.
	 */
	final ArrayList<Integer> episodeList 				= new ArrayList<Integer>();
	/**
	 * Label ids for the scroll row; it holds twelve ids and is indexed modulo childHackCount
	 * rather than childCount.
	 */
	final ArrayList<Integer> episodeTextViewList 		= new ArrayList<Integer>();
	final ArrayList<String> episodeNameText1 			= new ArrayList<String>();
	final ArrayList<String> episodeNameText2 			= new ArrayList<String>();

	private final RelativeLayout waitRelativeLayout 	= (RelativeLayout) view.findViewById(R.id.waitRelativeLayout);
	/**
	 * Reused by every scroll tick as the out-parameter of getLocalVisibleRect, so no Rect is
	 * allocated per tick.
	 */
	Rect scrollBounds 									= new Rect();
	
	final HorizontalScrollView episodeScrollView 		= (HorizontalScrollView) view.findViewById(R.id.episodeSelectionScrollview);
	final LinearLayout scrollLinearLayout 				= (LinearLayout) view.findViewById(R.id.scrollLinearLayout);
	
	/**
	 * childHackCount counts every child of the scroll row and childCount is one less; childCount
	 * is the modulus for currentEpisodeIndex, so a row of twelve children cycles the index through
	 * 0..10. Both are read once, at construction.
	 */
	int childHackCount = scrollLinearLayout.getChildCount();
	int childCount = childHackCount - 1;
	/**
	 * Zero-based selected episode; the episode number used for locks is this value plus one.
	 */
	int currentEpisodeIndex = 0;        
	
	final Runnable hackKillTimer 	= new Runnable() {
		@Override
		public void run() {
			killTimer();
		}
	};
	/**
	 * Each of these runnables wraps one button action so that delayInflating can run it after the
	 * wait overlay has been made visible.
	 */
	final Runnable exhibitionRunnable 		= new Runnable() {
		
		@Override
		public void run() {
			exhibitionButtonPressed();
			
		}
	};
	final Runnable headToHeadRunnable 		= new Runnable() {
		
		@Override
		public void run() {
			multiplayerButtonPressed();
			
		}
	};
	final Runnable tutorialRunnable 		= new Runnable() {
		
		@Override
		public void run() {
			tutorialButtonPressed();
			
		}
	};
	final Runnable connectRunnable 		= new Runnable() {
		
		@Override
		public void run() {
			connectButtonPressed();
			
		}
	};
	final Runnable playRunnable 		= new Runnable() {
		
		@Override
		public void run() {
			playButtonPressed();
			
		}
	};
	final Runnable loadRunnable 		= new Runnable() {
		
		@Override
		public void run() {
			loadGame();
			
		}
	};
	/**
	 * Billing helper; its isQueryInventoryFinished gates both key buttons and its hasPurchased
	 * code drives the restore path.
	 */
	private FTCWInAppBilling inAppBilling;
	
	/**
	 * Sets fonts, fills the episode lists, draws the first episode, attaches every listener and
	 * finally registers for purchase callbacks; the lists must be filled before
	 * changeBackGroundImage indexes them.
	 */
	StartScreenController(View view, GodController godController) {
		super (view, godController);
		this.mopubController = (MopubController) godController.getLayout(ViewControllers.VC_MOPUB);
		this.inAppBilling = godController.getInAppBilling();
		
		((TextView)view.findViewById(R.id.tellAFriendTextView)).setTypeface(Typefaces.ARIAL_BOLD);
		gameNameTextView.setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.loadingText)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		firstEpisodeTextView.setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.episodeTextView2)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.episodeTextView3)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.episodeTextView4)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.episodeTextView5)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.episodeTextView6)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.episodeTextView7)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.episodeTextView8)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.episodeTextView9)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.episodeTextView10)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.episodeTextView11)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		episodeNameTextView1.setTypeface(Typefaces.FRESHMAN_REGULAR);
		episodeNameTextView2.setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView)view.findViewById(R.id.exhibitionTextView)).setTypeface(Typefaces.ARIAL_BOLD);
		masterTextView.setTypeface(Typefaces.ARIAL_BOLD);
		restoreTextView.setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.headTextView)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.tutorialTextView)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.loadTextView)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.helpTextView)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.aboutTextView)).setTypeface(Typefaces.ARIAL_BOLD);
		((TextView)view.findViewById(R.id.connectTextView)).setTypeface(Typefaces.ARIAL_BOLD);
		lockTitleTextView.setTypeface(Typefaces.FRESHMAN_REGULAR);
		cantWaitTextView.setTypeface(Typefaces.ARIAL_BOLD);

		episodeList.add(R.drawable.img_start_screen_desc_episode_1);
		episodeList.add(R.drawable.img_start_screen_desc_episode_2);
		episodeList.add(R.drawable.img_start_screen_desc_episode_3);
		episodeList.add(R.drawable.img_start_screen_desc_episode_4);
		episodeList.add(R.drawable.img_start_screen_desc_episode_5);
		episodeList.add(R.drawable.img_start_screen_desc_episode_6);
		episodeList.add(R.drawable.img_start_screen_desc_episode_7);
		episodeList.add(R.drawable.img_start_screen_desc_episode_8);
		episodeList.add(R.drawable.img_start_screen_desc_episode_9);
		episodeList.add(R.drawable.img_start_screen_desc_episode_10);
		episodeList.add(R.drawable.img_start_screen_desc_episode_11);

		// First and second title lines for each episode, in the same order as the banners; an
		// empty entry leaves the second title line blank.
		episodeNameText1.add("LAST");
		episodeNameText1.add("SPECIAL");
		episodeNameText1.add("CRAZY");
		episodeNameText1.add("GAME");
		episodeNameText1.add("LOVE");
		episodeNameText1.add("THE");
		episodeNameText1.add("POWER");
		episodeNameText1.add("TOPPLE");
		episodeNameText1.add("CARLBRIDGE");
		episodeNameText1.add("PAIR OF");
		episodeNameText1.add("BEHIND");

		episodeNameText2.add("WISH");
		episodeNameText2.add("DELIVERY");
		episodeNameText2.add("SKILLS");
		episodeNameText2.add("ON");
		episodeNameText2.add("ALL");
		episodeNameText2.add("LIST");
		episodeNameText2.add("PLAY");
		episodeNameText2.add("");
		episodeNameText2.add("REXES");
		episodeNameText2.add("ACES");
		episodeNameText2.add("ENEMY LINES");

		episodeTextViewList.add(R.id.episodeTextView1);
		episodeTextViewList.add(R.id.episodeTextView2);
		episodeTextViewList.add(R.id.episodeTextView3);
		episodeTextViewList.add(R.id.episodeTextView4);
		episodeTextViewList.add(R.id.episodeTextView5);
		episodeTextViewList.add(R.id.episodeTextView6);
		episodeTextViewList.add(R.id.episodeTextView7);
		episodeTextViewList.add(R.id.episodeTextView8);
		episodeTextViewList.add(R.id.episodeTextView9);
		episodeTextViewList.add(R.id.episodeTextView10);
		episodeTextViewList.add(R.id.episodeTextView11);
		episodeTextViewList.add(R.id.episodeTextView12);
		
		// Shows episode 0 on first display; it must follow the list setup because it reads all
		// three lists at the current index.
		changeBackGroundImage();
		
		// Share button: clears the activity's isExitAdActive flag, plays the OK sound, then starts
		// a share chooser carrying a fixed subject and message text.
		tellFriendButton.setOnClickListener(new OnClickListener(){
			@Override 
			public void onClick(View v) {
				((MainActivity)StartScreenController.this.godController.getActivity()).isExitAdActive = false;
				StartScreenController.this.godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
				if (intent != null)
					intent = null;
				intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				// getChooserForShare supplies the action, MIME type and new-task flag; only the
				// subject and body extras are added here.
				intent = getChooserForShare();
				intent.putExtra(Intent.EXTRA_SUBJECT, "Flick Tennis: College Wars");
				intent.putExtra(Intent.EXTRA_TEXT,"I was playing this cool game - Flick Tennis: College Wars - and thought you might like it. Check it out - http://goo.gl/OeP52F");	
				// Started from the application context, so the new-task flag set in
				// getChooserForShare is required; Android refuses activity starts from a
				// non-activity context without it.
				ApplicationHooks.getContext().startActivity(intent);
			}
		});
		
		// Gesture detection
		episodeBanner.setOnTouchListener(new View.OnTouchListener() {
			// Returns the detector's verdict, so touches the detector does not consume are still
			// handled by the banner itself.
			public boolean onTouch(View v, MotionEvent arg1) {
				if (gestureDetector.onTouchEvent(arg1)) {
					return true;
	            }
	            return false;
	        }
	    });

		// Same routing for the scroll row; returning false keeps its own drag scrolling working.
		episodeScrollView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent arg1) {
				if (gestureDetector.onTouchEvent(arg1)) {
					return true;
	            }
	            return false;
	        }
	    });
		
		// Arrow buttons step one episode with the same wraparound as a fling, playing the OK sound
		// first.
		goLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StartScreenController.this.godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
				previous();
			}
		});
		
		goRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StartScreenController.this.godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
				next();
			}
		});
		
		// Screen-changing buttons go through delayInflating, so the wait overlay is shown before
		// the next screen is built.
		playButton.setOnClickListener(new OnOneOffClickListener() {
			
			@Override
			public void onOneClick(View v) {
				delayInflating(playRunnable);
				
			}
		});
		
		tutorial.setOnClickListener(new OnOneOffClickListener() {
			
			@Override
			public void onOneClick(View v) {
				delayInflating(tutorialRunnable);
			}
		});
		
		// Load, help and about listeners are kept in fields; loadGameButtonPressed calls reset()
		// on loadClickListener when there is no save to load, since no screen change follows on
		// that path.
		loadClickListener = new OnOneOffClickListener() {
			@Override
			public void onOneClick(View v) {
				loadGameButtonPressed();
			}
		};
		
		helpClickListener = new OnOneOffClickListener() {
			@Override
			public void onOneClick(View v) {
				helpButtonPressed();
			}
		};
		
		aboutClickListener = new OnOneOffClickListener() {
			@Override
			public void onOneClick(View v) {
				aboutButtonPressed();
			}
		};
		
		loadGame.setOnClickListener(loadClickListener);
		help.setOnClickListener(helpClickListener);
		about.setOnClickListener(aboutClickListener);
		
		connect.setOnClickListener(new OnOneOffClickListener() {
			
			@Override
			public void onOneClick(View v) {
				delayInflating(connectRunnable);
				
			}
		});
		
		exhibition.setOnClickListener(new OnOneOffClickListener() {
			
			@Override
			public void onOneClick(View v) {
				delayInflating(exhibitionRunnable);
			}
		});
		
		headToHead.setOnClickListener(new OnOneOffClickListener() {
			
			@Override
			public void onOneClick(View v) {
				delayInflating(headToHeadRunnable);
			}
		});
		
		// Purchase is offered only once the billing inventory query has finished, because the
		// dialog text appends getAppPrice(); otherwise a connection alert is shown instead.
		masterKeyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (StartScreenController.this.inAppBilling.isQueryInventoryFinished)
					showMasterKeyDialog("Unlock everything, remove ads", "Are you sure you want to unlock everything and remove ads for ");
				else
					StartScreenController.this.godController.showAlertDialog("Connection Issue", "Unable to initiate purchase. Please try again later.", true);
			}
		});
		
		// Restore uses the same gate, then branches on the billing helper's ownership code in
		// restoreKeyButtonPressed.
		restoreKeyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {					
				if (StartScreenController.this.inAppBilling.isQueryInventoryFinished)
					restoreKeyButtonPressed();
				else
					StartScreenController.this.godController.showAlertDialog("Connection Issue", "Unable to initiate purchase. Please try again later.", true);
			}
		});
		
		// Registers this controller so onPurchase is called when a billing flow completes.
		godController.getInAppBilling().setOnAppPurchaseListener(this);
	}

	/**
	 * Starts the blur fade. While ads are still locked it shows and loads the banner ad, then an
	 * interstitial and an overlay ad. Separately, the purchase prompt is shown at most once,
	 * tracked by a shared-preferences flag.
	 */
	@Override
	public void viewDidLoad() {
		runAnimation();
		if (!godController.getLockManager().areAdsUnlocked()) {
			if(mopubController != null){
				mopubController.adjustAdViewForGameMenu();
				mopubController.view.setVisibility(View.VISIBLE);
				mopubController.view.bringToFront();
				mopubController.loadAd();
				
				// Screen size bits are masked out of screenLayout; only large and xlarge layouts
				// hide the game name, and only while the banner reports itself visible.
				if((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout &
					    Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE ||
						(ApplicationHooks.getContext().getResources().getConfiguration().screenLayout &
								Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
					if(mopubController.isAdVisible())
						gameNameTextView.setVisibility(View.GONE);
				}
			}
			// If an interstitial is already cached for this location it is shown and another is
			// cached for next time; otherwise caching starts now, so that visit shows nothing.
			if(((MainActivity)godController.getActivity()).chartboost != null) {
				if(((MainActivity)godController.getActivity()).chartboost.hasCachedInterstitial("Start Screen")){
					((MainActivity)godController.getActivity()).chartboost.showInterstitial("Start Screen"); 
					((MainActivity)godController.getActivity()).chartboost.cacheInterstitial("Start Screen");
				}
				else{
					((MainActivity)godController.getActivity()).chartboost.cacheInterstitial("Start Screen");
				}
			}
			
	        if (InterstitialOverlay.isAvailable()) {
	        	InterstitialOverlay.display(godController.getActivity());
	        }
		}
		
		// The flag is written right after the dialog is shown, so the prompt appears once even if
		// dismissed, until app data is cleared.
		if (!godController.getLockManager().areAdsUnlocked() && !SharedPreferencesHelper.getBoolean("Alert box for In-App Purchase shown?", false)) {
			godController.showAlertDialog("Remove ads", "Tired of too many ads? Remove all ads and unlock everything with a simple In-App Purchase of $0.99", false);
			SharedPreferencesHelper.setBoolean("Alert box for In-App Purchase shown?", true);
		}
	}
	
	/**
	 * Builds a confirm dialog with a green, centred custom title; the message is the given text
	 * followed by the billing price and a question mark. Yes starts the purchase through
	 * masterKeyButtonPressed, No just closes.
	 */
	private void showMasterKeyDialog(String alertTitle, String alertMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(godController.getActivity());
		TextView title = new TextView(godController.getActivity());
		title.setText(alertTitle);
		title.setBackgroundResource(R.drawable.gradient);
		title.setPadding(10, 10, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(ApplicationHooks.getContext().getResources().getColor(R.color.ftcw_green));
		title.setTextSize(22);
		builder.setCustomTitle(title);
		builder.setMessage(new StringBuilder(alertMessage).append(inAppBilling.getAppPrice()).append("?").toString());
		builder.setPositiveButton("Yes",  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,  int which) {
				masterKeyButtonPressed();
			}
		});
		builder.setNegativeButton("No", null);
		// builder.show() creates and shows the dialog; the message TextView exists only after
		// that, which is why the lookup and centring come after it.
		final AlertDialog dialog = builder.show();
		alertMessageView = (TextView) dialog.findViewById(android.R.id.message);
		alertMessageView.setGravity(Gravity.CENTER );
		dialog.show();
	}

	/**
	 * Does nothing for a locked episode; otherwise it maps the zero-based index to the matching
	 * loadEpisodeN, so index 4 logs "Episode 5" and loads Episode5Controller. Indexes outside
	 * 0..10 fall through to default and do nothing.
	 */
	private void playButtonPressed() {
		if (isEpisodeUnlocked(currentEpisodeIndex)) {
			godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
			switch (currentEpisodeIndex) {
			case 0:
				FlurryAgentWrapper.logEvent("Episode 1");
				loadEpisode1();
				break;
			case 1:
				FlurryAgentWrapper.logEvent("Episode 2");
				loadEpisode2();
				break;
			case 2:
				FlurryAgentWrapper.logEvent("Episode 3");
				loadEpisode3();
				break;
			case 3:
				FlurryAgentWrapper.logEvent("Episode 4");
				loadEpisode4();
				break;
			case 4:
				FlurryAgentWrapper.logEvent("Episode 5");
				loadEpisode5();
				break;
			case 5:
				FlurryAgentWrapper.logEvent("Episode 6");
				loadEpisode6();
				break;
			case 6:
				FlurryAgentWrapper.logEvent("Episode 7");
				loadEpisode7();
				break;
			case 7:
				FlurryAgentWrapper.logEvent("Episode 8");
				loadEpisode8();
				break;
			case 8:
				FlurryAgentWrapper.logEvent("Episode 9");
				loadEpisode9();
				break;
			case 9:
				FlurryAgentWrapper.logEvent("Episode 10");
				loadEpisode10();
				break;
			case 10:
				FlurryAgentWrapper.logEvent("Episode 11");
				loadEpisode11();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Marks the settings as tutorial only, clearing the episode, multiplayer and saved-game flags,
	 * then replaces the start screen with the tutorial picker.
	 */
	private void tutorialButtonPressed(){
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
		FlurryAgentWrapper.logEvent("Tutorial");
		GameSettings settings = godController.getGameSettings();
		settings.setIsAEpisode(false);
		settings.setIsMultiplayer(false);
		settings.setIsASavedGame(false);
		settings.setIsATutorial(true);
		
		// The start screen is popped before the next controller is pushed, so this screen replaces
		// the menu; help and about are pushed on top of it instead.
		godController.popLayout(ViewControllers.VC_START_SCREEN);
		TutorialSelectController tutorialSelectController = new TutorialSelectController(ViewManager.inflateView(R.layout.tutorial_select_screen, godController.getActivity()), godController);
		godController.pushLayout(ViewControllers.VC_TUTORIAL_SELECT, tutorialSelectController);
	}
	
	/**
	 * Checks the save cache first: with no save an alert is shown and the listener reset,
	 * otherwise the load runs through delayInflating.
	 */
	private void loadGameButtonPressed(){
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
		FlurryAgentWrapper.logEvent("Load Game");
		if(!godController.getSaveGameCache().isSavedGameFound()) {
			godController.showAlertDialog("Can't Load Game", "No Saved Game Found", true);
			loadClickListener.reset();
		}
		else{
			delayInflating(loadRunnable);
		}
	}
	
	/**
	 * Order matters: the save is read from storage before isGameSaved is asked and before
	 * populateGameSettings copies it into the settings, and only then is the versus screen built.
	 */
	private void loadGame() {
		godController.getGameSettings().setIsATutorial(false);
		godController.getSaveGameCache().readGameFromMemory();
		godController.getGameSettings().setIsASavedGame(godController.getSaveGameCache().isGameSaved());
		godController.getSaveGameCache().populateGameSettings();
		
		godController.popLayout(ViewControllers.VC_START_SCREEN);
		VersusController versusScreenController = new VersusController(ViewManager.inflateView(R.layout.versus_screen), godController);
		godController.pushLayout(ViewControllers.VC_VERSUS, versusScreenController);
	}
	
	/**
	 * About is pushed without popping the start screen, so it sits above the menu; the false flag
	 * is passed through to CreditsController.
	 */
	private void aboutButtonPressed() {
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
		FlurryAgentWrapper.logEvent("About");
		CreditsController creditScreenController = new CreditsController(ViewManager.inflateView(R.layout.credits_screen, godController.getActivity()), godController, false);
		godController.pushLayout(ViewControllers.VC_CREDIT_SCREEN, creditScreenController);
	}
	
	private void helpButtonPressed() {
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
		FlurryAgentWrapper.logEvent("Main Menu - Help");
		HelpController helpScreenController = new HelpController(ViewManager.inflateView(R.layout.activity_help_screen, godController.getActivity()), godController);
		godController.pushLayout(ViewControllers.VC_HELP, helpScreenController);
	}
	
	/**
	 * Connect replaces the menu with the connect screen.
	 */
	private void connectButtonPressed() {
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
		FlurryAgentWrapper.logEvent("Connect");
		godController.popLayout(ViewControllers.VC_START_SCREEN);
		ConnectController connectScreenController = new ConnectController(ViewManager.inflateView(R.layout.connect_screen), godController);
		godController.pushLayout(ViewControllers.VC_CONNECT, connectScreenController);
	}
	
	/**
	 * Configures head-to-head: multiplayer on, the other mode flags off and the match episode
	 * fixed to the first, then opens the same preferences screen exhibition uses.
	 */
	private void multiplayerButtonPressed() {
		FlurryAgentWrapper.logEvent("Head To Head");
		GameSettings gameSettings = godController.getGameSettings();
		gameSettings.setIsAEpisode(false);
		gameSettings.setIsASavedGame(false);
		gameSettings.setIsATutorial(false);
		gameSettings.setIsMultiplayer(true);
		gameSettings.setMatchEpisode(MatchEpisodes.MATCH_EPISODE_1);
		
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
		godController.popLayout(ViewControllers.VC_START_SCREEN);
		ExhibitionPreferencesScreenController exhibitionPreferenceScreenController = new ExhibitionPreferencesScreenController(ViewManager.inflateView(R.layout.exhibition_preferences_screen), godController);
		godController.pushLayout(ViewControllers.VC_EXHIBITION_PREFERENCES, exhibitionPreferenceScreenController);
	}
	
	/**
	 * Sets the purchased-by-user preference before the purchase flow starts, whatever its outcome,
	 * then calls buyButtonPressed with false; the restore path passes true.
	 */
	private void masterKeyButtonPressed() {
		SharedPreferencesHelper.setBoolean("IsItemPurchasedByUser", true);
		FlurryAgentWrapper.logEvent("Episodes - Master Key");
		godController.getInAppBilling().buyButtonPressed(false);
	}
	
	/**
	 * Any hasPurchased value other than the three tested leaves this method without showing
	 * anything.
	 */
	private void restoreKeyButtonPressed() {
		FlurryAgentWrapper.logEvent("Restore Key");
		// hasPurchased: 1 = owned, 2 = not owned, 0 = error
		if(godController.getInAppBilling().hasPurchased == 1)
			showDoYouWantToAlertBox();
		else if(godController.getInAppBilling().hasPurchased == 2)
			godController.showAlertDialog("Item Not Owned", "You have not purchased the master key. Use 'MASTER KEY' to unlock the game", true);
		else if(godController.getInAppBilling().hasPurchased == 0)
			godController.showAlertDialog("Unable to process request", "A problem occurred while accessing Google Play. Please try again later", true);
			
	}
	
	/**
	 * Restore confirmation styled like the master-key dialog; Yes calls buyButtonPressed(true),
	 * and both buttons dismiss the dialog.
	 */
	private void showDoYouWantToAlertBox() {
		AlertDialog.Builder builder = new AlertDialog.Builder(godController.getActivity());
		builder.setMessage("Are you sure you want to restore the key?");
		TextView title = new TextView(godController.getActivity());
		title.setText("Restore Key");
		title.setBackgroundResource(R.drawable.gradient);
		title.setPadding(10, 10, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(ApplicationHooks.getContext().getResources().getColor(R.color.ftcw_green));
		title.setTextSize(22);
		builder.setCustomTitle(title);
		builder.setCancelable(true);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   StartScreenController.this.godController.getInAppBilling().buyButtonPressed(true);		
		        	   dialog.dismiss();
		           }
		       });
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.dismiss();
		           }
		       });
		final AlertDialog dialog = builder.show();
		// Looked up after builder.show() for the same reason as in showMasterKeyDialog: the
		// message view exists only once shown.
		TextView messageView = (TextView)dialog.findViewById(android.R.id.message);
		messageView.setGravity(Gravity.CENTER);
		dialog.show();
	}
	
	/**
	 * Exhibition turns every mode flag off, including multiplayer, and replaces the menu with the
	 * preferences screen that head-to-head also uses.
	 */
	private void exhibitionButtonPressed() {
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
		FlurryAgentWrapper.logEvent("Exhibition");
		GameSettings gameSettings = godController.getGameSettings();
		gameSettings.setIsAEpisode(false);
		gameSettings.setIsASavedGame(false);
		gameSettings.setIsATutorial(false);
		gameSettings.setIsMultiplayer(false);
		
		godController.popLayout(ViewControllers.VC_START_SCREEN);
		ExhibitionPreferencesScreenController exhibitionPreferenceScreenController = new ExhibitionPreferencesScreenController(ViewManager.inflateView(R.layout.exhibition_preferences_screen), godController);
		godController.pushLayout(ViewControllers.VC_EXHIBITION_PREFERENCES, exhibitionPreferenceScreenController);
	}

	/**
	 * Each loadEpisodeN replaces the menu with its own controller built on the shared episode
	 * layout, all pushed under the VC_EPISODE key.
	 */
	public void loadEpisode1(){
			godController.popLayout(ViewControllers.VC_START_SCREEN);
			Episode1Controller episode1Controller = new Episode1Controller(ViewManager.inflateView(R.layout.episode), godController);	
			godController.pushLayout(ViewControllers.VC_EPISODE, episode1Controller);
	}
	
	public void loadEpisode2(){
			godController.popLayout(ViewControllers.VC_START_SCREEN);
			Episode2Controller episode2Controller = new Episode2Controller(ViewManager.inflateView(R.layout.episode), godController);	
			godController.pushLayout(ViewControllers.VC_EPISODE, episode2Controller);		
	}
	
	public void loadEpisode3(){
			godController.popLayout(ViewControllers.VC_START_SCREEN);
			Episode3Controller episode3Controller = new Episode3Controller(ViewManager.inflateView(R.layout.episode), godController);	
			godController.pushLayout(ViewControllers.VC_EPISODE, episode3Controller);	
	}
	
	public void loadEpisode4(){
			godController.popLayout(ViewControllers.VC_START_SCREEN);
			Episode4Controller episode4Controller = new Episode4Controller(ViewManager.inflateView(R.layout.episode), godController);	
			godController.pushLayout(ViewControllers.VC_EPISODE, episode4Controller);
	}
	
	public void loadEpisode5(){
			godController.popLayout(ViewControllers.VC_START_SCREEN);
			Episode5Controller episode5Controller = new Episode5Controller(ViewManager.inflateView(R.layout.episode), godController);	
			godController.pushLayout(ViewControllers.VC_EPISODE, episode5Controller);	
	}
	
	public void loadEpisode6(){
			godController.popLayout(ViewControllers.VC_START_SCREEN);
			Episode6Controller episode6Controller = new Episode6Controller(ViewManager.inflateView(R.layout.episode), godController);	
			godController.pushLayout(ViewControllers.VC_EPISODE, episode6Controller);	
	}
	
	public void loadEpisode7(){
			godController.popLayout(ViewControllers.VC_START_SCREEN);
			Episode7Controller episode7Controller = new Episode7Controller(ViewManager.inflateView(R.layout.episode), godController);	
			godController.pushLayout(ViewControllers.VC_EPISODE, episode7Controller);	
	}
	
	public void loadEpisode8(){
			godController.popLayout(ViewControllers.VC_START_SCREEN);
			Episode8Controller episode8Controller = new Episode8Controller(ViewManager.inflateView(R.layout.episode), godController);	
			godController.pushLayout(ViewControllers.VC_EPISODE, episode8Controller);	
	}

	public void loadEpisode9(){
			godController.popLayout(ViewControllers.VC_START_SCREEN);
			Episode9Controller episode9Controller = new Episode9Controller(ViewManager.inflateView(R.layout.episode), godController);	
			godController.pushLayout(ViewControllers.VC_EPISODE, episode9Controller);	
	}

	public void loadEpisode10(){
			godController.popLayout(ViewControllers.VC_START_SCREEN);
			Episode10Controller episode10Controller = new Episode10Controller(ViewManager.inflateView(R.layout.episode), godController);	
			godController.pushLayout(ViewControllers.VC_EPISODE, episode10Controller);	
	}

	public void loadEpisode11(){
			godController.popLayout(ViewControllers.VC_START_SCREEN);
			Episode11Controller episode11Controller = new Episode11Controller(ViewManager.inflateView(R.layout.episode), godController);	
			godController.pushLayout(ViewControllers.VC_EPISODE, episode11Controller);	
	}
	

	/**
	 * One alpha animation instance is shared by the three blur views, so they fade together.
	 */
	public void runAnimation() {
		Animation startScreenBlurAnimation = AnimationUtils.loadAnimation(ApplicationHooks.getContext(), R.anim.alpha);
		startScreenBlur1.startAnimation(startScreenBlurAnimation);
		startScreenBlur2.startAnimation(startScreenBlurAnimation);
		startScreenBlur3.startAnimation(startScreenBlurAnimation);
	}

	/**
	 * Advances with wraparound, so with childCount 11 index 10 becomes 0. A running scroll is
	 * first finished by killRunningTimer, which snaps the row to the old index, and a fresh Timer
	 * is made because a cancelled java.util.Timer cannot schedule again.
	 */
	public void next() {
		killRunningTimer();
		
		currentEpisodeIndex = (currentEpisodeIndex + 1) % childCount;
		scrollTimer = new Timer();
		// Forward steps scroll right one fortieth of a label width per tick, 10 pixels for a
		// 400-pixel label, stopping when the label after the new index becomes visible.
		if(currentEpisodeIndex > 0){
			scrollRunnable = new Runnable(){
									public void run(){
										episodeScrollView.smoothScrollBy(firstEpisodeTextView.getMeasuredWidth()/40, 0);
										
										// The label checked is one past the new index modulo
										// childHackCount; once any part of it is on screen,
										// killTimer snaps the row to the exact offset.
										TextView selectedView = (TextView)view.findViewById(episodeTextViewList.get((currentEpisodeIndex + 1) % childHackCount));
										if(selectedView.getLocalVisibleRect(scrollBounds)) // Identify whether the selected view is visible on screen
											killTimer();									 			
									} 
							};
		}
		else{               // wrapped around to the first episode: scroll back in larger steps
			// For a 400-pixel label this is 100 pixels per tick, against 10 for a normal forward
			// step.
			scrollRunnable = new Runnable(){
									public void run(){
										episodeScrollView.smoothScrollBy(-(firstEpisodeTextView.getMeasuredWidth()/4), 0);
										
										TextView selectedView = (TextView)view.findViewById(episodeTextViewList.get((currentEpisodeIndex + 1) % childHackCount));
										if(selectedView.getLocalVisibleRect(scrollBounds)) // Identify whether the selected view is visible on screen
											killTimer();
									}
							};			
		}	
		
		// The tick scroll starts, while the banner and lock overlay are redrawn at once.
		scheduleTimerTask();
		changeBackGroundImage();
		
		manageLock();
	}

	/**
	 * Shows or hides the lock overlay for the current index.
	 */
	private void manageLock() {
		if (isEpisodeUnlocked(currentEpisodeIndex)) {
			hideLocks();
		} else {
			showLocks(currentEpisodeIndex);
		}
	}
	  
	/**
	 * Steps back with wraparound; adding childCount keeps the remainder non-negative, so index 0
	 * becomes (11 + 0 - 1) % 11 = 10 when childCount is 11.
	 */
	public void previous() {
		killRunningTimer();
		
		currentEpisodeIndex = (childCount + currentEpisodeIndex - 1) % childCount; 
		scrollTimer = new Timer();
		// Normal backward steps scroll left one fortieth of a label width per tick and stop once
		// the label before the new index, taken modulo childHackCount, is visible.
		if(currentEpisodeIndex < childCount - 1){
			scrollRunnable = new Runnable(){
									public void run(){
										episodeScrollView.smoothScrollBy(-(firstEpisodeTextView.getMeasuredWidth()/40), 0);
										
										TextView selectedView = (TextView)view.findViewById(episodeTextViewList.get((childHackCount + currentEpisodeIndex - 1)%childHackCount));
										if(selectedView.getLocalVisibleRect(scrollBounds))	// Identify whether the selected view is visible on screen
											killTimer();
									}
							};
		}
		else{               // wrapped around to the last episode: scroll forward in larger steps
			// Wrapped to the last episode, the row scrolls right a quarter label width per tick;
			// with twelve children and index 10 the label checked is (10 + 12 + 1) % 12 = 11.
			scrollRunnable = new Runnable(){
									public void run(){
										episodeScrollView.smoothScrollBy(firstEpisodeTextView.getMeasuredWidth()/4, 0);
										
										TextView selectedView = (TextView)view.findViewById(episodeTextViewList.get((currentEpisodeIndex + childHackCount + 1)%childHackCount));
										if(selectedView.getLocalVisibleRect(scrollBounds))	// Identify whether the selected view is visible on screen
											killTimer();
									}
							};
		}
		
		scheduleTimerTask();
		changeBackGroundImage();
		
		changeBackGroundImage();
		manageLock();
	}

	/**
	 * killTimer calls cancel on scrollTimer, so this guard covers the first step, before any timer
	 * exists.
	 */
	private void killRunningTimer() {
		if (scrollTimer != null) {
			killTimer();
		}
	}
	
	/**
	 * Snaps the row to the current index's offset, e.g. index 3 with 400-pixel labels scrolls to x
	 * = 1200, then cancels the timer; it runs from a tick on the UI thread and from
	 * killRunningTimer.
	 */
	private void killTimer(){
		episodeScrollView.smoothScrollTo(currentEpisodeIndex * firstEpisodeTextView.getMeasuredWidth(), 0);
		scrollTimer.cancel();	
	}

	/**
	 * Recreated on every step; scrollRunnable is read by the TimerTask on each tick, so it must be
	 * assigned before scheduleTimerTask runs.
	 */
	Timer      scrollTimer;
	Runnable   scrollRunnable;
	
	/**
	 * The TimerTask runs on the Timer's background thread, so each tick hands scrollRunnable to
	 * the UI thread; the first tick comes after 10 ms and then every 10 ms until cancelled.
	 */
	private void scheduleTimerTask() {
		TimerTask scrollerSchedule = new TimerTask(){
			public void run() {
				godController.getActivity().runOnUiThread(scrollRunnable);
			}
		};

		scrollTimer.schedule(scrollerSchedule, 10, 10);
	}

	/**
	 * Flings drifting more than 250 pixels vertically are rejected. A leftward fling over 50
	 * pixels faster than 100 pixels per second goes to next(), a rightward one to previous();
	 * start x 300, end x 200 at velocity -800 therefore calls next().
	 */
	class MyGestureDetector extends SimpleOnGestureListener {
		private static final int SWIPE_MIN_DISTANCE = 50;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 100;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			boolean result = false;
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;

			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE	&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
				next();
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE	&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
				previous();
			}
			// Any fling that passes the vertical check is reported consumed, even when too short
			// or slow to change episode.
			result = true;
			return result;
		}
	}

	/**
	 * Builds the share chooser intent with send action, plain-text type and new-task flag; the
	 * caller adds the subject and text.
	 */
	private Intent getChooserForShare() {
		if (mIntent != null)
			mIntent = null;
		mIntent = new Intent();
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent = Intent.createChooser(mIntent, "Send your email in:");
		mIntent.setAction(Intent.ACTION_SEND);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setType("text/plain");
		return mIntent;
	}

	/**
	 * Share intents held between calls; each call replaces them.
	 */
	private Intent mIntent;
	private Intent intent;
	
	/*
	 * change the background image and episode name when the user flips
	 * through
	 */
	private void changeBackGroundImage() {
		// Clears any running fade on the episode panel, swaps the banner and titles for
		// currentEpisodeIndex, then starts the fade-in again from the start.
		episodeRelativeLayout.clearAnimation();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true; // Tell to gc that whether it needs free
									// memory, the Bitmap can be cleared
		options.inInputShareable = true; // Which kind of reference will be used
											// to call the source data
		Bitmap episodeBitmap = BitmapFactory.decodeResource(ApplicationHooks.getContext()
				.getResources(), episodeList.get(currentEpisodeIndex));
		// The banner decoded for currentEpisodeIndex, which must lie in 0..10 because the drawable
		// and title lists hold eleven entries.
		episodeBanner.setImageBitmap(episodeBitmap);
		episodeNameTextView1.setText(episodeNameText1.get(currentEpisodeIndex));
		episodeNameTextView2.setText(episodeNameText2.get(currentEpisodeIndex));

		Animation anim = AnimationUtils.loadAnimation(ApplicationHooks.getContext(), R.anim.episode_alpha_in);
		episodeRelativeLayout.startAnimation(anim);
	}

    /**
     * Converts the zero-based index to the one-based episode number the lock manager expects, so
     * index 0 asks about episode 1.
     */
    private boolean isEpisodeUnlocked(int episodeIndex) {
		int episodeNumber = episodeIndex + 1;
    	return godController.getLockManager().isEpisodeUnlocked(episodeNumber);
	}

    private void setImageToImageView(int imageResource, int imageView, int fractionOfDisplayHeight) {
    	Bitmap imageBitmap = BitmapUtils.decodeSampledBitmapFromResource(imageResource, fractionOfDisplayHeight);
    	((ImageView) view.findViewById(imageView)).setImageBitmap(imageBitmap);
    }

    /**
     * Enables play, disables both key buttons, shows the play layouts, and uses setAlphaHelper to
     * make the listed lock widgets fully transparent at once.
     */
    private void hideLocks() {
    	playButton.setEnabled(true);
    	masterKeyButton.setEnabled(false);
    	restoreKeyButton.setEnabled(false);
    	
    	playLayout.setVisibility(View.VISIBLE);
    	playBlurLayout.setVisibility(View.VISIBLE);
    	
    	setAlphaHelper(masterKeyButton, 0);
    	setAlphaHelper(restoreKeyButton, 0);
    	setAlphaHelper(cantWaitTextView, 0);
    	setAlphaHelper(masterTextView, 0);
    	setAlphaHelper(restoreTextView, 0);
    	setAlphaHelper(lockBackgroundUpperImageView, 0);
    	setAlphaHelper(lockImageView, 0);
    	setAlphaHelper(lockTitleTextView, 0);   	
    }	
    
	/**
	 * Shows the lock title for the one-based episode number, then fades in the key controls.
	 */
	private void showLocks(int episodeIndex) {
    	int episodeNumber = episodeIndex + 1;
    	showLockTitle(episodeNumber);
		showLockKeys();
	} 

	private void showLockTitle(int episodeNumber) {
		lockTitleTextView.setText(godController.getLockManager().getLockingTitle(episodeNumber));
	}
	
	/**
	 * A 0.2 to 1.0 fade over 500 ms, held at full opacity by fillAfter, replaces the zero-alpha
	 * state hideLocks left on the same views; one animation object serves all eight.
	 */
	private void showLockKeys() {
		Animation animation = new AlphaAnimation(0.2f, 1.0f);
		animation.setDuration(500);
		animation.setFillAfter(true);
		
		playButton.setEnabled(false);
		masterKeyButton.setEnabled(true);
		restoreKeyButton.setEnabled(true);

		playLayout.setVisibility(View.INVISIBLE);
		playBlurLayout.setVisibility(View.INVISIBLE);
		
		masterKeyButton.startAnimation(animation);
		restoreKeyButton.startAnimation(animation);
		cantWaitTextView.startAnimation(animation);
		masterTextView.startAnimation(animation);
		restoreTextView.startAnimation(animation);
		lockBackgroundUpperImageView.startAnimation(animation);
		lockImageView.startAnimation(animation);
		lockTitleTextView.startAnimation(animation);
	}
	
	/**
	 * A zero-duration AlphaAnimation with fillAfter sets the alpha instantly and keeps it; a
	 * ViewGroup gets it as a layout animation so its children take it, other views run it
	 * directly. Enabled state is set separately by the callers.
	 */
	private void setAlphaHelper(View view, float toAlpha) {
    	AlphaAnimation setAlpha = new AlphaAnimation(1.0f, toAlpha);
    	setAlpha.setDuration(0);
    	setAlpha.setFillAfter(true);
    	if (view instanceof ViewGroup) {
    		ViewGroup vg = (ViewGroup)view;
    		vg.setLayoutAnimation(new LayoutAnimationController(setAlpha));
    		vg.startLayoutAnimation();
    	} else {
    		view.startAnimation(setAlpha);
    	}
	}
	
	/**
	 * Holds the action for the pending post; delayInflating overwrites it, so a second call before
	 * the first post runs replaces the action.
	 */
	Runnable runnable;
	/**
	 * Shows the wait overlay, then posts on a Handler bound to the calling thread's looper with a
	 * 1 ms delay, so the current click finishes first; the stored action then runs through
	 * runOnUiThread.
	 */
	private void delayInflating(Runnable myRunnable) {
		
			runnable = myRunnable;
			waitRelativeLayout.setVisibility(View.VISIBLE);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {		
				@Override
				public void run() {
					godController.getActivity().runOnUiThread(runnable);
					
				}
			}, 1);
			
	}
	
	public OnOneOffClickListener loadClickListener, helpClickListener, aboutClickListener;
	/**
	 * Hides the banner ad, cancels any scroll timer so no tick runs after unload, and releases the
	 * images under this view.
	 */
	@Override
	public void viewDidUnload() {
		if(mopubController != null) mopubController.getView().setVisibility(View.GONE);
		if(scrollTimer != null)
			scrollTimer.cancel();
		releaseImages((ViewGroup)view);
	}
	
	/**
	 * Only a successful purchase acts: the lock overlay is redrawn for the current episode, the ad
	 * layer is popped when present, and the game name is shown again in case viewDidLoad hid it.
	 */
	@Override
	public void onPurchase(boolean purchased) {
		if (purchased) {
			manageLock();
			if(mopubController != null)
				godController.popLayout(ViewControllers.VC_MOPUB);
			gameNameTextView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Back on the menu asks for exit confirmation instead of leaving directly.
	 */
	@Override
	public void onBackButtonPressed() {
		godController.showExitDialog("Exit Game", "Are you sure you want to exit?");
	}
}
