/*
 * Runs a court-picking screen: a photo of the selected court sits above a scrolling strip of
 * court-name labels, and arrow buttons and horizontal flings step the selection forward or back
 * with wraparound. Each step updates currentStadiumIndex and restarts a java.util.Timer that every
 * 10 ms posts a small scroll of the strip to the UI thread until the neighbouring label shows; it
 * then swaps the photo and shows or hides the lock overlay. Locked courts disable OK and enable a
 * purchase button, and a successful purchase reported to onPurchase re-checks the lock. OK and
 * Back show a wait overlay, then swap this screen on godController's layout stack.
 */
package com.dordario.flicktenniscollegewars;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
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
import java.util.Timer;
import java.util.TimerTask;

public class ExhibitionCourtScreenController extends ViewController implements FTCWInAppBilling.OnAppPurchaseListener {

	/**
	 * Action waiting to run after delayInflating's short post; it is held in a field, so the
	 * posted wrapper reads whichever action was stored last.
	 */
	Runnable runnable;
	final GestureDetector gestureDetector = new GestureDetector(ApplicationHooks.getContext(), new MyGestureDetector());
	final ArrayList<Integer> stadiumList = new ArrayList<Integer>();
	final ArrayList<Integer> stadiumNameList = new ArrayList<Integer>();
	/**
	 * These initializers run after super(view, godController) returns and before the constructor
	 * body, so the inherited view must already be set by then.
	 */
	final ImageView courtImage = (ImageView) view.findViewById(R.id.courtImage);
	final RelativeLayout lockRelativeLayout = (RelativeLayout) view.findViewById(R.id.lockRelativeLayout);
	final RelativeLayout masterKeyRelativeLayout = (RelativeLayout) view.findViewById(R.id.masterKeyRelativeLayout);
	final LinearLayout stadiumNameLinearLayout = (LinearLayout) view.findViewById(R.id.stadiumNameLinearLayout);
	/**
	 * childHackCount is the number of labels in the name strip, and childCount, one less, is the
	 * number of selectable courts. The index wraps modulo childCount and also indexes the 11-entry
	 * stadiumList, so childCount must not exceed 11; for example, 12 labels give 11 courts.
	 */
	final int childHackCount = stadiumNameLinearLayout.getChildCount();
	int childCount = childHackCount - 1;
	/**
	 * This first label's width stands in for every label's width when an index is turned into a
	 * scroll offset.
	 */
	final TextView courtNameChild = (TextView) view.findViewById(R.id.stadiumNameTextView1);
	final TextView lockTitleTextView = (TextView) view.findViewById(R.id.lockTitleTextView);
	final TextView cantWaitTextView = (TextView) view.findViewById(R.id.cantWaitTextView);
	final ImageView lockBackGroundImageView = (ImageView) view.findViewById(R.id.lockBackGroundImageView);
	final HorizontalScrollView stadiumNameHorizontalScrollView = (HorizontalScrollView) view
			.findViewById(R.id.stadiumNameHorizontalScrollView);
	final ImageButton goLeft = (ImageButton) view.findViewById(R.id.goLeftButton);
	final ImageButton goRight = (ImageButton) view.findViewById(R.id.goRightButton);
	final ImageView goLeftBlur = (ImageView) view.findViewById(R.id.goLeftBlur);
	final ImageView goRightBlur = (ImageView) view.findViewById(R.id.goRightBlur);
	final ImageView lockImageView = (ImageView) view.findViewById(R.id.lockImageView);
	final ImageButton masterKeyButton = (ImageButton) view.findViewById(R.id.masterKeyButton);
	final ImageButton backButton = (ImageButton) view.findViewById(R.id.backButton);
	final ImageButton okButton = (ImageButton) view.findViewById(R.id.okButton);
	final TextView selectCourtText = (TextView) view.findViewById(R.id.selectCourtText);
	final TextView masterKeyTextView = (TextView) view.findViewById(R.id.masterKeyTextView);
	private RelativeLayout waitRelativeLayout = (RelativeLayout) view.findViewById(R.id.waitRelativeLayout);
	/**
	 * Reused by every visibility check in the scroll runnables instead of allocating a Rect on
	 * each tick.
	 */
	Rect scrollBounds = new Rect();
	/**
	 * Replaced with a fresh Timer on every step, because a cancelled java.util.Timer cannot accept
	 * new tasks.
	 */
	Timer scrollTimer;
	Runnable scrollRunnable;
	int episodeImage = R.id.courtImage;
	/**
	 * Selected court, starting from the saved game setting; it picks the photo from stadiumList
	 * and gives the strip offset as index times label width.
	 */
	int currentStadiumIndex;
	private FTCWInAppBilling inAppBilling;
	
	/**
	 * Run through delayInflating so the wait overlay is shown before the next screen is built.
	 */
	final Runnable backButtonRunnable = new Runnable (){
		@Override
		public void run() {
			backButtonPressed();
		}
	};
	
	final Runnable okButtonRunnable = new Runnable (){
		@Override
		public void run() {
			okButtonPressed();
		}
		
	};

	ExhibitionCourtScreenController(View view, GodController godController) {
		super(view, godController);
		 this.inAppBilling = godController.getInAppBilling();
		currentStadiumIndex = godController.getGameSettings().getCourt();
		selectCourtText.setTypeface(Typefaces.FRESHMAN_REGULAR);
		courtNameChild.setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView) view.findViewById(R.id.stadiumNameTextView2)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView) view.findViewById(R.id.stadiumNameTextView3)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView) view.findViewById(R.id.stadiumNameTextView4)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView) view.findViewById(R.id.stadiumNameTextView5)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView) view.findViewById(R.id.stadiumNameTextView6)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView) view.findViewById(R.id.stadiumNameTextView7)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView) view.findViewById(R.id.stadiumNameTextView8)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView) view.findViewById(R.id.stadiumNameTextView9)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView) view.findViewById(R.id.stadiumNameTextView10)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView) view.findViewById(R.id.stadiumNameTextView11)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView) view.findViewById(R.id.lockTitleTextView)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		((TextView) view.findViewById(R.id.loadingText)).setTypeface(Typefaces.FRESHMAN_REGULAR);
		cantWaitTextView.setTypeface(Typefaces.ARIAL_BOLD);
		masterKeyTextView.setTypeface(Typefaces.ARIAL_BOLD);
		// Photos in court order; the same index that picks a photo here also sets the scroll
		// position of the name strip.
		stadiumList.add(R.drawable.img_exhibition_stadium_photo_hss);
		stadiumList.add(R.drawable.img_exhibition_stadium_photo_wta);
		stadiumList.add(R.drawable.img_exhibition_stadium_photo_wta2);
		stadiumList.add(R.drawable.img_exhibition_stadium_photo_sac);
		stadiumList.add(R.drawable.img_exhibition_stadium_photo_fc);
		stadiumList.add(R.drawable.img_exhibition_stadium_photo_pc);
		stadiumList.add(R.drawable.img_exhibition_stadium_photo_dtc);
		stadiumList.add(R.drawable.img_exhibition_stadium_photo_tcs);
		stadiumList.add(R.drawable.img_exhibition_stadium_photo_ccc);
		stadiumList.add(R.drawable.img_exhibition_stadium_photo_cta);
		stadiumList.add(R.drawable.img_exhibition_stadium_photo_sc);
		// Twelve label ids against eleven photos. This list is read only by the scroll runnables,
		// which look up the neighbour of the current label modulo childHackCount.
		stadiumNameList.add(R.id.stadiumNameTextView1);
		stadiumNameList.add(R.id.stadiumNameTextView2);
		stadiumNameList.add(R.id.stadiumNameTextView3);
		stadiumNameList.add(R.id.stadiumNameTextView4);
		stadiumNameList.add(R.id.stadiumNameTextView5);
		stadiumNameList.add(R.id.stadiumNameTextView6);
		stadiumNameList.add(R.id.stadiumNameTextView7);
		stadiumNameList.add(R.id.stadiumNameTextView8);
		stadiumNameList.add(R.id.stadiumNameTextView9);
		stadiumNameList.add(R.id.stadiumNameTextView10);
		stadiumNameList.add(R.id.stadiumNameTextView11);
		stadiumNameList.add(R.id.stadiumNameTextView12);
		// Shows the saved court's photo right away; the strip is scrolled to that court later, in
		// viewDidLoad.
		changeCourtImage();
		// SimpleOnGestureListener's onDown returns false, so the detector reports nothing for the
		// initial down event. Returning true then keeps the image receiving the rest of the
		// gesture, which lets onFling fire.
		courtImage.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return !gestureDetector.onTouchEvent(event);
			}
		});
		// On the name strip the detector's result is passed through, so a fling the listener
		// accepts is consumed while other touches still reach the scroll view's own scrolling.
		stadiumNameHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		goLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExhibitionCourtScreenController.this.godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
				previousCourt();
			}
		});
		goRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExhibitionCourtScreenController.this.godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
				nextCourt();
			}
		});
		backButton.setOnClickListener(new OnOneOffClickListener() {
			
			@Override
			public void onOneClick(View v) {
				delayInflating(backButtonRunnable);
			}
		});
		okButton.setOnClickListener(new OnOneOffClickListener() {
			
			@Override
			public void onOneClick(View v) {
				delayInflating(okButtonRunnable);
			}
		});
		masterKeyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A purchase starts only after the billing inventory query has finished; otherwise
				// an alert is shown and nothing is stored. The preference flag is set before
				// buyButtonPressed is called.
				if (inAppBilling.isQueryInventoryFinished){
					SharedPreferencesHelper.setBoolean("IsItemPurchasedByUser", true);
					FlurryAgentWrapper.logEvent("Select Court - Master Key");
					godController.getInAppBilling().buyButtonPressed(false);
				}
				else
					godController.showAlertDialog("Connection Issue",
							"Unable to initiate purchase. Please try again later.", true);

			}
		});
		// Registers this controller so that billing results reach onPurchase.
		godController.getInAppBilling().setOnAppPurchaseListener(ExhibitionCourtScreenController.this);

	}
	@Override
	public void viewDidLoad() {
		// showLastSelectedCourt posts its scroll with a delay, so it reads the label width after
		// the current layout work instead of during this call.
		runAnimation();
		showLastSelectedCourt();
	}
	
	public void runAnimation(){
		// A single Animation instance drives both blur images, so they pulse in step.
		Animation blurAnimation = AnimationUtils.loadAnimation(ApplicationHooks.getContext(), R.anim.alpha);
		// Start animating the image 
		goLeftBlur.startAnimation(blurAnimation);
		goRightBlur.startAnimation(blurAnimation);
	}

	private void okButtonPressed() {
		// Does nothing for a locked court, even though showLockKeys also disables OK. For an
		// unlocked court it saves the court, pops this screen and pushes the player screen.
		if(isStadiumUnlocked(currentStadiumIndex)){
			godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
			godController.getGameSettings().setCourt(currentStadiumIndex);
			godController.popLayout(ViewControllers.VC_EXHIBITION_COURT);
			ExhibitionPlayerScreenController exhibitionPlayerScreenController = new ExhibitionPlayerScreenController(
					ViewManager.inflateView(R.layout.exhibition_player_screen), godController);
			godController.pushLayout(ViewControllers.VC_EXHIBITION_PLAYER, exhibitionPlayerScreenController);
		}
	}

	/**
	 * Unlike okButtonPressed, there is no lock check and no court is saved; it pops this screen
	 * and returns to the preferences screen.
	 */
	private void backButtonPressed() {
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_BACK);
		godController.popLayout(ViewControllers.VC_EXHIBITION_COURT);
		ExhibitionPreferencesScreenController exhibitionPreferencesScreenController = new ExhibitionPreferencesScreenController(
				ViewManager.inflateView(R.layout.exhibition_preferences_screen), godController);
		godController.pushLayout(ViewControllers.VC_EXHIBITION_PREFERENCES, exhibitionPreferencesScreenController);
	}

	public void showLastSelectedCourt() {
		stadiumNameHorizontalScrollView.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The offset is index times the first label's width; for example, index 3 with
				// 200-pixel labels scrolls to x = 600.
				stadiumNameHorizontalScrollView.smoothScrollTo(currentStadiumIndex * (courtNameChild.getMeasuredWidth()), 0);
			}
		}, 1L);
	}

	/**
	 * Shared by the photo and the name strip. onFling returns true for every fling that passes the
	 * vertical check, even one too short or slow to change the court.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_MIN_DISTANCE = 50;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 100;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Flings that drift more than 250 pixels vertically are ignored and left unconsumed.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;
			// right to left swipe
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				// The finger moved left by more than 50 pixels at over 100 pixels per second, so
				// show the next court, as the right arrow does.
				ExhibitionCourtScreenController.this.godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
				nextCourt();
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				ExhibitionCourtScreenController.this.godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
				previousCourt();
			}
			return true;
		}
	}

	public void nextCourt() {
		killRunningTimer();
		// Wraps forward; with childCount 11, index 10 becomes 0.
		currentStadiumIndex = (currentStadiumIndex + 1) % (childCount);
		scrollTimer = new Timer();
		// A normal forward step scrolls the strip right by a fortieth of a label width per tick, 5
		// pixels for 200-pixel labels, until the label after the new one becomes visible.
		// killTimer then snaps the strip to the exact offset.
		if (currentStadiumIndex > 0) {
			scrollRunnable = new Runnable() {
				public void run() {
					stadiumNameHorizontalScrollView.smoothScrollBy(courtNameChild.getMeasuredWidth() / 40, 0);
					if (((TextView) view.findViewById(stadiumNameList.get((currentStadiumIndex + 1) % (childHackCount))))
							.getLocalVisibleRect(scrollBounds)) {
						killTimer();
					}
				}
			};
		} else {
			// After wrapping to the first court the strip must travel back across all labels, so
			// it scrolls left a quarter width per tick, 50 pixels for 200-pixel labels.
			scrollRunnable = new Runnable() {
				public void run() {
					stadiumNameHorizontalScrollView.smoothScrollBy(-(courtNameChild.getMeasuredWidth() / 4), 0);
					if (((TextView) view.findViewById(stadiumNameList.get((currentStadiumIndex + 1) % (childHackCount))))
							.getLocalVisibleRect(scrollBounds)) {
						killTimer();
					}
				}
			};
		}
		// scheduleTimerTask needs both the new Timer and scrollRunnable, and both are set above.
		scheduleTimerTask();
		changeCourtImage();
		manageStadiumLock();
	}

	public void previousCourt() {
		killRunningTimer();
		// Adding childCount keeps the dividend non-negative, so index 0 wraps to childCount - 1
		// instead of -1.
		currentStadiumIndex = (childCount + currentStadiumIndex - 1) % (childCount);
		scrollTimer = new Timer();
		// A normal backward step scrolls left slowly and stops once the label before the new one
		// is visible. Wrapping to the last court instead scrolls right a quarter width per tick
		// and stops on the label after it.
		if (currentStadiumIndex < (childCount - 1)) {
			scrollRunnable = new Runnable() {
				public void run() {
					stadiumNameHorizontalScrollView.smoothScrollBy(-(courtNameChild.getMeasuredWidth() / 40), 0);
					if (((TextView) view.findViewById(stadiumNameList.get((childHackCount + currentStadiumIndex - 1)
							% (childHackCount)))).getLocalVisibleRect(scrollBounds)) {
						killTimer();
					}
				}
			};
		} else {
			scrollRunnable = new Runnable() {
				public void run() {
					stadiumNameHorizontalScrollView.smoothScrollBy(courtNameChild.getMeasuredWidth() / 4, 0);
					if (((TextView) view.findViewById(stadiumNameList.get((childHackCount + currentStadiumIndex + 1)
							% (childHackCount)))).getLocalVisibleRect(scrollBounds)) {
						killTimer();
					}
				}
			};
		}
		scheduleTimerTask();
		changeCourtImage();
		manageStadiumLock();
	}

	/**
	 * Consulted after every step and after a successful purchase.
	 */
	private void manageStadiumLock() {
		if (isStadiumUnlocked(currentStadiumIndex))
			hideLocks();
		else
			showLocks(currentStadiumIndex);		
	}

	/**
	 * The master key is disabled as well as made transparent, so the invisible button cannot start
	 * a purchase; the overlay views keep their layout space.
	 */
	private void hideLocks() {
		okButton.setEnabled(true);
		masterKeyButton.setEnabled(false);
		setAlphaHelper(lockImageView, 0f);
		setAlphaHelper(cantWaitTextView, 0f);
		setAlphaHelper(lockBackGroundImageView, 0f);
		setAlphaHelper(lockTitleTextView, 0f);
		setAlphaHelper(masterKeyButton, 0f);
		setAlphaHelper(masterKeyTextView, 0f);
	}

	private void showLocks(int stadiumId) {
		showLockTitle(stadiumId);
		showLockKeys();
	}

	private void showLockTitle(int stadiumNumber) {
		lockTitleTextView.setText(godController.getLockManager().getCourtLockingTitle(stadiumNumber));
	}

	private void showLockKeys() {
		AlphaAnimation anim2;
		// One 500 ms animation, shared by all overlay views, fades them from 0.2 to full opacity
		// and stays opaque through fill-after. Starting it replaces the zero-alpha fill left by
		// hideLocks.
		anim2 = new AlphaAnimation(0.2f, 1.0f);
		anim2.setDuration(500L);
		anim2.setFillAfter(true);
		okButton.setEnabled(false);
		masterKeyButton.setEnabled(true);
		lockImageView.startAnimation(anim2);
		cantWaitTextView.startAnimation(anim2);
		lockBackGroundImageView.startAnimation(anim2);
		lockTitleTextView.startAnimation(anim2);
		masterKeyButton.startAnimation(anim2);
		masterKeyTextView.startAnimation(anim2);
	}
	
	private boolean isStadiumUnlocked(int stadiumIndex){
		return godController.getLockManager().isCourtUnlocked(stadiumIndex);
	}

	/**
	 * The null guard only matters on the first step, before any Timer exists. Later calls may
	 * cancel an already-cancelled Timer, which java.util.Timer ignores.
	 */
	private void killRunningTimer() {
		if (scrollTimer != null)
			killTimer();
	}

	/**
	 * Snaps the strip to the exact offset for the current index, because the stepped scrolling
	 * stops wherever the neighbour label first appears; then it stops further ticks.
	 */
	private void killTimer() {
		stadiumNameHorizontalScrollView.smoothScrollTo(currentStadiumIndex * (courtNameChild.getMeasuredWidth()), 0);
		scrollTimer.cancel();
	}

	private void scheduleTimerTask() {
		TimerTask scrollerSchedule = new TimerTask() {
			@Override
			public void run() {
				// Timer ticks run on a background thread, so each one hands the scroll to the UI
				// thread. The field is read on every tick, so the runnable set by the latest step
				// is the one used.
				ExhibitionCourtScreenController.this.godController.getActivity().runOnUiThread(scrollRunnable);
			}
		};
		// The first tick comes after 10 ms, then one every 10 ms until killTimer cancels the
		// timer.
		scrollTimer.schedule(scrollerSchedule, 10, 10);
	}

	private void setAlphaHelper(View someView, float toAlpha) {
		AlphaAnimation anim2 = new AlphaAnimation(1f, toAlpha);
		anim2.setDuration(0);
		anim2.setFillAfter(true);
		
		// ViewGroups get the animation through a LayoutAnimationController so it reaches their
		// children. Zero duration with fill-after applies the alpha at once and keeps it.
		if (someView instanceof ViewGroup){
			ViewGroup viewGroup = (ViewGroup)someView;
			viewGroup.setLayoutAnimation(new LayoutAnimationController(anim2));
			viewGroup.startLayoutAnimation();
		} else someView.startAnimation(anim2);
	}

	public void changeCourtImage() {
		// Any running fade is cleared, then the photo for currentStadiumIndex is decoded and faded
		// in.
		courtImage.clearAnimation();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap courtBitmap = BitmapFactory.decodeResource(ApplicationHooks.getContext()
				.getResources(), stadiumList.get(currentStadiumIndex));
		courtImage.setImageBitmap(courtBitmap);
		Animation anim = AnimationUtils.loadAnimation(ApplicationHooks.getContext(), R.anim.episode_alpha_in);
		courtImage.startAnimation(anim);
	}

	private void setImageToImageView(int imageResource, int imageView, int fractionOfDisplayHeight) {
		Bitmap imageBitmap = BitmapUtils.decodeSampledBitmapFromResource((imageResource), fractionOfDisplayHeight);
		((ImageView) view.findViewById(imageView)).setImageBitmap(imageBitmap);
	}

	/**
	 * Shows the wait overlay, then runs the action from a 1 ms post on a Handler of the calling
	 * thread, which gives the UI thread a chance to draw the overlay before the next screen is
	 * inflated.
	 */
	private void delayInflating(Runnable myRunnable) {
		runnable = myRunnable;
		waitRelativeLayout.setVisibility(View.VISIBLE);
		Handler han = new Handler();
		Runnable runAsap = new Runnable() {

			@Override
			public void run() {
				ExhibitionCourtScreenController.this.godController.getActivity().runOnUiThread(runnable);
			}
		};
		han.postDelayed(runAsap, 1);
	}

	@Override
	public void viewDidUnload() {
		// The scroll timer is stopped first so no tick touches views after their images are
		// released.
		killRunningTimer();
		releaseImages((ViewGroup) view);
	}
	
	@Override
	public void onPurchase(boolean isPurchased) {
		// A failed purchase leaves the overlay as it is.
		if (isPurchased) {
			manageStadiumLock();
		}
		
	}
	
	@Override
	public void onBackButtonPressed() {
	  // Routes the system back key through the same click listener as the back button, and only
	  // while that button is enabled.
	  if (backButton.isEnabled())
		backButton.performClick();
	}

}
