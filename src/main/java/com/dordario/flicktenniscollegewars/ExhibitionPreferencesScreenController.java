/*
 * Runs a settings screen where each option (match type, difficulty, opponent type, both partners,
 * games, sets) is a carousel: a horizontal scroll view paired with an index field, moved only by
 * its left and right buttons. Stepping the match type runs changeLayout, which slides rows 1, 2
 * and 5 and fades rows 3 and 4 in or out, then re-checks that option's lock. Locks come from the
 * lock manager; while any lock is showing, the OK button is disabled and a purchase prompt
 * appears, and a successful purchase reported through onPurchase re-runs the lock checks. OK
 * writes the indices into GameSettings and replaces this screen with the court screen, while back
 * returns to the start screen; both go through delayInflating, which shows a wait overlay first.
 * In multiplayer mode only row 5 is shown, centred and gated by the multiplayer unlock.
 */
package com.dordario.flicktenniscollegewars;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordario.strings.SharedPreferencesHelper;

public class ExhibitionPreferencesScreenController extends ViewController implements FTCWInAppBilling.OnAppPurchaseListener {
    /**
     * Each index is the position of the visible child in its carousel. The matching scroll offset
     * is always index times the measured width of that carousel's first TextView, so the two stay
     * aligned only while every child has that width.
     */
    int currentMatchTypeIndex = 0;
    int currentDifficultyLevelIndex = 0;
    /**
     * The games and sets indices are turned into enum ordinals by okButtonPressed, so their
     * carousel positions must match the case order there.
     */
    int currentMaxGameIndex = 0, currentMaxSetsIndex = 0;
    /**
     * The three player indices treat the last child as the random choice, both in
     * moveScrollViewToRandom and in okButtonPressed.
     */
    int currentOpponentTypeIndex = 0, currentOpponentPartnerIndex = 0, currentYourPartnerIndex = 0;
    /**
     * One detector is shared by all seven scroll-view touch listeners; its answer decides whether
     * a touch is swallowed or passed on.
     */
    final GestureDetector gestureDetector = new GestureDetector(ApplicationHooks.getContext(), new MyGestureDetector());

    /**
     * Field initializers run after the super constructor returns, which is why the inherited view
     * can already be searched here.
     */
    final ImageButton backButton = (ImageButton) view.findViewById(R.id.backButton);
    final ImageButton okButton = (ImageButton) view.findViewById(R.id.okButton);
    final ImageButton matchTypeGoLeftButton = (ImageButton) view.findViewById(R.id.matchTypeGoLeftButton);
    final ImageButton matchTypeGoRightButton = (ImageButton) view.findViewById(R.id.matchTypeGoRightButton);

    final ImageButton maxGameGoLeftButton = (ImageButton) view.findViewById(R.id.maxGameGoLeftButton);
    final ImageButton maxGameGoRightButton = (ImageButton) view.findViewById(R.id.maxGameGoRightButton);
    final ImageButton maxSetsGoLeftButton = (ImageButton) view.findViewById(R.id.maxSetsGoLeftButton);
    final ImageButton maxSetsGoRightButton = (ImageButton) view.findViewById(R.id.maxSetsGoRightButton);

    final ImageButton difficultyLevelGoLeftButton = (ImageButton) view.findViewById(R.id.difficultyLevelGoLeftButton);
    final ImageButton difficultyLevelGoRightButton = (ImageButton) view.findViewById(R.id.difficultyLevelGoRightButton);

    final ImageButton opponentTypeGoLeftButton = (ImageButton) view.findViewById(R.id.opponentTypeGoLeftButton);
    final ImageButton opponentTypeGoRightButton = (ImageButton) view.findViewById(R.id.opponentTypeGoRightButton);
    final ImageButton opponentPartnerGoLeftButton = (ImageButton) view.findViewById(R.id.opponentPartnerGoLeftButton);
    final ImageButton opponentPartnerGoRightButton = (ImageButton) view.findViewById(R.id.opponentPartnerGoRightButton);
    final ImageButton yourPartnerGoLeftButton = (ImageButton) view.findViewById(R.id.yourPartnerGoLeftButton);
    final ImageButton yourPartnerGoRightButton = (ImageButton) view.findViewById(R.id.yourPartnerGoRightButton);
    final ImageButton masterKeyButton = (ImageButton) view.findViewById(R.id.masterKeyButton);


    /**
     * These scroll views are moved only through scrollTo calls from the step methods, because the
     * touch listeners set in the constructor consume ordinary drags.
     */
    final HorizontalScrollView matchTypeHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.matchTypeHorizontalScrollView);
    final HorizontalScrollView difficultyLevelHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.difficultyLevelHorizontalScrollView);
    final HorizontalScrollView opponentTypeHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.opponentTypeHorizontalScrollView);
    final HorizontalScrollView opponentPartnerHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.opponentPartnerHorizontalScrollView);
    final HorizontalScrollView yourPartnerHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.yourPartnerHorizontalScrollView);
    final HorizontalScrollView maxGameHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.maxGameHorizontalScrollView);
    final HorizontalScrollView maxSetsHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.maxSetsHorizontalScrollView);


    /**
     * Rows 1, 2 and 5 are repositioned by margin changes, while rows 3 and 4 are faded and toggled
     * visible; relativeLayout4's visibility is what changeLayout reads to choose its direction.
     */
    RelativeLayout relativeLayout1;
    RelativeLayout relativeLayout2;
    RelativeLayout relativeLayout3;
    RelativeLayout relativeLayout4;
    RelativeLayout relativeLayout5;

    /**
     * The children of these layouts are the carousel entries; their counts, captured below, bound
     * the index arithmetic.
     */
    final LinearLayout matchTypeLinearLayout = (LinearLayout) view.findViewById(R.id.matchTypeLinearLayout);
    final LinearLayout difficultyLevelLinearLayout = (LinearLayout) view.findViewById(R.id.difficultyLevelLinearLayout);

    final TextView matchTypeTextView = (TextView) view.findViewById(R.id.matchTypeTextView1);
    /**
     * Counts are captured once at construction, so children added later are not reachable. A count
     * of zero would make every modulo step throw ArithmeticException.
     */
    final int matchTypeChildCount = matchTypeLinearLayout.getChildCount();
    final int difficultyLevelChildCount = difficultyLevelLinearLayout.getChildCount();
    final TextView difficultyLevelTextView = (TextView) view.findViewById(R.id.difficultyLevelTextView1);



    final LinearLayout opponentPartnerLinearLayout = (LinearLayout) view.findViewById(R.id.opponentPartnerLinearLayout);
    final LinearLayout opponentPartnerCompleteLinearLayout = (LinearLayout) view.findViewById(R.id.opponentPartnerCompleteLinearLayout);
    final LinearLayout yourPartnerCompleteLinearLayout = (LinearLayout) view.findViewById(R.id.yourPartnerCompleteLinearLayout);
    final LinearLayout yourPartnerLinearLayout = (LinearLayout) view.findViewById(R.id.yourPartnerLinearLayout);


    final LinearLayout maxSetsLinearLayout = (LinearLayout) view.findViewById(R.id.maxSetsLinearLayout);
    final LinearLayout maxGameLinearLayout = (LinearLayout) view.findViewById(R.id.maxGameLinearLayout);

    final LinearLayout opponentTypeLinearLayout = (LinearLayout) view.findViewById(R.id.opponentTypeLinearLayout);

    /**
     * All wrap-around steps use these counts, and okButtonPressed compares the player indices
     * against count minus one to detect the random entry.
     */
    final int opponentTypeChildCount = opponentTypeLinearLayout.getChildCount();
    final int maxGameChildCount = maxGameLinearLayout.getChildCount();
    final int maxSetsChildCount = maxSetsLinearLayout.getChildCount();
    final int opponentPartnerChildCount = opponentPartnerLinearLayout.getChildCount();
    final int yourPartnerChildCount = yourPartnerLinearLayout.getChildCount();


    /**
     * The first TextView of each carousel supplies the step width used for every scroll offset of
     * that carousel.
     */
    final TextView maxGameTextView = (TextView) view.findViewById(R.id.maxGamesTextView1);
    final TextView maxSetsTextView = (TextView) view.findViewById(R.id.maxSetsTextView1);
    final TextView opponentTypeTextView = (TextView) view.findViewById(R.id.opponentTypeTextView1);
    final TextView opponentPartnerTextView = (TextView) view.findViewById(R.id.opponentPartnerTextView1);
    final TextView yourPartnerTextView = (TextView) view.findViewById(R.id.yourPartnerTextView1);

    /**
     * These two views, together with masterKeyButton, form the purchase prompt that showMasterKey
     * fades in and hideMasterKey hides.
     */
    final TextView cantWaitTextView = (TextView) view.findViewById(R.id.cantWaitTextView);
    final TextView masterKeyTextView = (TextView) view.findViewById(R.id.masterKeyTextView);


    // lock stuff
    private RelativeLayout waitRelativeLayout;

    /**
     * Lock labels are never hidden through visibility; setAlphaHelper and the fade-in animations
     * only change their drawn alpha.
     */
    final TextView matchTypeLockTextView = (TextView) view.findViewById(R.id.matchTypeLockTextView);
    final TextView difficultyLevelLockTextView = (TextView) view.findViewById(R.id.difficultyLevelLockTextView);
    final TextView headToHeadLockTextView = (TextView) view.findViewById(R.id.headToHeadLockTextView);

    // image stuff
    final ImageView backGroundImage = (ImageView) view.findViewById(R.id.backGroundImage);
    
    /**
     * These three buttons have no initializer, so the constructor must assign them; all three
     * share helpClickListener.
     */
    final ImageButton opponentTypeHelpButton;
    final ImageButton opponentPartnerHelpButton;
    final ImageButton yourPartnerHelpButton;
    
    // locks
    final ImageView matchTypelockImageView = (ImageView) view.findViewById(R.id.matchTypelockImageView);
    final ImageView difficultyLevellockImageView = (ImageView) view.findViewById(R.id.difficultyLevellockImageView);
    final ImageView headToHeadLockImageView = (ImageView) view.findViewById(R.id.headToHeadLockImageView);

    /**
     * Subtracted from the first row's top margins, so row 1 sits 25 px higher, in both its launch
     * and expanded positions.
     */
    int heightOfLockText = 25;
    /**
     * Top margins in pixels, derived from the screen height in the constructor. The Launch values
     * are used while rows 3 and 4 are hidden; the plain values are used once changeLayout has
     * shown them.
     */
    int firstLayout, secondLayout, thirdLayout, fourthLayout, fifthLayout, firstLayoutLaunch, secondLayoutLaunch, fifthLayoutLaunch, fifthLayoutForHeadToHead;

    /**
     * Wires the whole screen: fonts, row positions, touch and click listeners, the deferred
     * runnables and the purchase listener. All of this must finish before viewDidLoad posts
     * moveScrollViewToRandom.
     */
    ExhibitionPreferencesScreenController(View inflatedViewContainingHierarchy, GodController i_GodController) {
        super(inflatedViewContainingHierarchy, i_GodController);

        // Kept in a field so the master-key click can check whether the inventory query has
        // finished before starting a purchase.
        inAppBilling = godController.getInAppBilling();

        // Set the fonts
        ((TextView) view.findViewById(R.id.matchTypeTextView)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.matchTypeTextView1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.matchTypeTextView2)).setTypeface(Typefaces.FRESHMAN_REGULAR);

        ((TextView) view.findViewById(R.id.difficultyLevelTextView)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.difficultyLevelTextView1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.difficultyLevelTextView2)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.difficultyLevelTextView3)).setTypeface(Typefaces.FRESHMAN_REGULAR);

        ((TextView) view.findViewById(R.id.opponentTypeTextView)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.opponentTypeTextView1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.opponentTypeTextView2)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.opponentTypeTextView3)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.opponentTypeTextView4)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.opponentTypeTextView5)).setTypeface(Typefaces.FRESHMAN_REGULAR);

        ((TextView) view.findViewById(R.id.opponentPartnerTextView)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.opponentPartnerTextView1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.opponentPartnerTextView2)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.opponentPartnerTextView3)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.opponentPartnerTextView4)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.opponentPartnerTextView5)).setTypeface(Typefaces.FRESHMAN_REGULAR);

        ((TextView) view.findViewById(R.id.yourPartnerTextView)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.yourPartnerTextView1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.yourPartnerTextView2)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.yourPartnerTextView3)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.yourPartnerTextView4)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.yourPartnerTextView5)).setTypeface(Typefaces.FRESHMAN_REGULAR);

        ((TextView) view.findViewById(R.id.maxGamesTextView)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.maxGamesTextView1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.maxGamesTextView2)).setTypeface(Typefaces.FRESHMAN_REGULAR);

        ((TextView) view.findViewById(R.id.maxSetsTextView)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.maxSetsTextView1)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.maxSetsTextView2)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        ((TextView) view.findViewById(R.id.maxSetsTextView3)).setTypeface(Typefaces.FRESHMAN_REGULAR);

        ((TextView) view.findViewById(R.id.loadingText)).setTypeface(Typefaces.FRESHMAN_REGULAR);
        
        // Lock texts use a separate font, so they are set here rather than in the block above.
        matchTypeLockTextView.setTypeface(Typefaces.ARIAL_BOLD);
        difficultyLevelLockTextView.setTypeface(Typefaces.ARIAL_BOLD);
        headToHeadLockTextView.setTypeface(Typefaces.FRESHMAN_REGULAR);
        
        cantWaitTextView.setTypeface(Typefaces.FRESHMAN_REGULAR);
        masterKeyTextView.setTypeface(Typefaces.ARIAL_BOLD);
        

        matchTypeLockTextView.setTypeface(Typefaces.ARIAL_BOLD);

        // The title is a local because it is read again only by the multiplayer check further
        // down.
        final TextView title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(Typefaces.FRESHMAN_REGULAR);

        // Row layouts are looked up here, not in initializers, so they are ready before the
        // position and visibility code below.
        relativeLayout1 = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
        relativeLayout2 = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
        relativeLayout3 = (RelativeLayout) view.findViewById(R.id.relativeLayout3);
        relativeLayout4 = (RelativeLayout) view.findViewById(R.id.relativeLayout4);
        relativeLayout5 = (RelativeLayout) view.findViewById(R.id.relativeLayout5);

        // The screen height, not the parent's height, drives every row margin, so rows are placed
        // the same on devices with the same pixel height.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ApplicationHooks.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int kHeight = displaymetrics.heightPixels;

        // For example, with kHeight 1920: firstLayout = (int)(252.3 - 25) = 227, secondLayout =
        // 655, thirdLayout = 897, fourthLayout = 1116 and fifthLayout = 1361.
        firstLayout = (int) (kHeight / 7.61f - heightOfLockText);
        secondLayout = (int) (kHeight / 2.93f);
        thirdLayout = (int) (kHeight / 2.14f);
        fourthLayout = (int) (kHeight / 1.72f);
        fifthLayout = (int) (kHeight / 1.41f);

        // With kHeight 1920: firstLayoutLaunch = (int)(462.7 - 25) = 437, secondLayoutLaunch = 888
        // and fifthLayoutLaunch = 1149. The launch rows therefore sit lower, and changeLayout
        // slides them up by, for example, 227 - 437 = -210 px.
        firstLayoutLaunch = (int) (kHeight / 4.15f - heightOfLockText);
        secondLayoutLaunch = (int) (kHeight / 2.16f);
        fifthLayoutLaunch = (int) (kHeight / 1.67f);
        fifthLayoutForHeadToHead = (int) (kHeight / 2f);


        // Milliseconds used by every animation that changeLayout starts.
        duration = 1000;

        // The overlay that delayInflating shows before the next screen is built.
        waitRelativeLayout = (RelativeLayout) view.findViewById(R.id.waitRelativeLayout);

        // Multiplayer hides rows 1 to 4 and keeps only row 5, centred in the parent, instead of
        // using the computed margins.
        if (godController.getGameSettings().isMultiplayer()) {
            relativeLayout1.setVisibility(View.INVISIBLE);
            relativeLayout2.setVisibility(View.INVISIBLE);
            relativeLayout3.setVisibility(View.INVISIBLE);
            relativeLayout4.setVisibility(View.INVISIBLE);
            // Align parent in center
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout5.getLayoutParams();
            // CENTER_IN_PARENT is added to the existing params, so any other rules from the layout
            // file stay in place.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout5.setLayoutParams(params);
            // When multiplayer is locked, row 5 is also hidden and the lock views are faded in by
            // showMultiPlayerLocks, which disables OK through showMasterKey.
            if (isMultiPlayerUnlocked()) {

                relativeLayout5.setVisibility(View.VISIBLE);
                hideMultiPlayerLocks();
            } else {
                relativeLayout5.setVisibility(View.INVISIBLE);
                showMultiPlayerLocks();
            }
        } else {
            // Single-player starts in the collapsed arrangement: rows 1, 2 and 5 at their launch
            // margins, and rows 3 and 4 at their final margins so fading them in needs no move.
            setPositionOfComponents(relativeLayout1, firstLayoutLaunch);
            setPositionOfComponents(relativeLayout2, secondLayoutLaunch);
            setPositionOfComponents(relativeLayout3, thirdLayout);
            setPositionOfComponents(relativeLayout4, fourthLayout);
            setPositionOfComponents(relativeLayout5, fifthLayoutLaunch);
        }

        // The title changes only in multiplayer; otherwise the text from the layout stays.
        if (godController.getGameSettings().isMultiplayer()) {
            title.setText("HEAD TO HEAD SETTINGS");
        }

        // Set the Background image
        backGroundImage.setWillNotCacheDrawing(true);
        // Drawing-cache use is turned off for the background before its image is set.
        backGroundImage.setImageResource(R.drawable.img_background);

        // Intercept the view listeners
        matchTypeHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event))
                    return false;
                return true;
            }
        });
        difficultyLevelHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event))
                    return false;
                return true;
            }
        });

        opponentTypeHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event))
                    return false;
                return true;
            }
        });

        opponentPartnerHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event))
                    return false;
                return true;
            }
        });

        yourPartnerHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event))
                    return false;
                return true;
            }
        });

        maxGameHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event))
                    return false;
                return true;
            }
        });

        maxSetsHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event))
                    return false;
                return true;
            }
        });

        // Every arrow plays the OK sound and then steps its carousel. The match-type arrows also
        // lock themselves until changeLayout's animation ends.
        matchTypeGoRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                matchTypeNext();
            }
        });
        // Stepping back also runs changeLayout, so going left or right both toggle the extra rows.
        matchTypeGoLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                matchTypePrevious();
            }
        });
        // Only difficulty and match type have locks, so only these arrows re-check a lock after
        // stepping.
        difficultyLevelGoRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                difficultyLevelNext();
                manageDifficultyLevelLock();
            }
        });
        difficultyLevelGoLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                difficultyLevelPrevious();
                manageDifficultyLevelLock();
            }
        });
        opponentTypeGoRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                opponentTypeNext();
            }
        });
        opponentTypeGoLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                opponentTypePrevious();
            }
        });
        opponentPartnerGoRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                opponentPartnerNext();
            }
        });
        opponentPartnerGoLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                opponentPartnerPrevious();
            }
        });
        yourPartnerGoRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                yourPartnerNext();
            }
        });
        yourPartnerGoLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                yourPartnerPrevious();
            }
        });
        maxGameGoRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                maxGameNext();
            }
        });
        maxGameGoLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                maxGamePrevious();
            }
        });
        maxSetsGoRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                maxSetsNext();
            }
        });
        maxSetsGoLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                maxSetsPrevious();
            }
        });
        
        // One listener instance serves all three help buttons and opens the help screen on top of
        // this one.
        helpClickListener = new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                pushPlayerHelpScreen();
            }
        };
        // Assigned here because these final fields have no initializer.
        opponentPartnerHelpButton= (ImageButton)view.findViewById(R.id.opponentPartnerHelpButton);
        opponentTypeHelpButton = (ImageButton)view.findViewById(R.id.opponentTypeHelpButton);
        yourPartnerHelpButton = (ImageButton)view.findViewById(R.id.yourPartnerHelpButton);
        
        opponentTypeHelpButton.setOnClickListener(helpClickListener);
        opponentPartnerHelpButton.setOnClickListener(helpClickListener);
        yourPartnerHelpButton.setOnClickListener(helpClickListener);

        // Stored in final fields so delayInflating can run them after the wait overlay has been
        // shown.
        backButtonRunnable = new Runnable() {
            @Override
            public void run() {
                backButtonPressed();
            }
        };
        
        okButtonRunnable = new Runnable() {
            @Override
            public void run() {
                okButtonPressed();
            }
        };


        // Back button.
        backButton.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // Navigation runs through delayInflating, so the overlay appears before the start
                // screen is built.
                delayInflating(backButtonRunnable);
            }
        });

        // Starts a purchase when the inventory query is done. The outcome comes back through
        // onPurchase, because the constructor registers this controller as the purchase listener.
        masterKeyButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Before the inventory query finishes, no purchase is attempted and only an alert
                // is shown.
                if (inAppBilling.isQueryInventoryFinished == true) {
                    // Setting a pref to true, tells that the user has made a purchase or is trying make the purchase
                    SharedPreferencesHelper.setBoolean("IsItemPurchasedByUser", true);
                    FlurryAgentWrapper.logEvent("Exhibition Settings - Master Key");
                    godController.getInAppBilling().buyButtonPressed(false);
                } else {
                    godController.showAlertDialog("Connection Issue", "Unable to initiate purchase. Please try again later.", true);
                }

            }
        });

        // Ok button.
        okButton.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // Same deferred path as back, but it runs okButtonPressed, which stores the
                // settings before leaving.
                delayInflating(okButtonRunnable);
            }
        });
        // Moves the three player carousels to their last child, the entry okButtonPressed treats
        // as random. With six children the index becomes 5 and the offset 5 times the width, so it
        // must run only once the text views have a measured width.
        moveScrollViewToRandom = new Runnable() {
            @Override
            public void run() {
                currentOpponentTypeIndex = opponentTypeChildCount - 1;
                currentOpponentPartnerIndex = opponentPartnerChildCount - 1;
                currentYourPartnerIndex = yourPartnerChildCount - 1;
                opponentTypeHorizontalScrollView.scrollTo(currentOpponentTypeIndex * opponentTypeTextView.getMeasuredWidth(), 0);
                opponentPartnerHorizontalScrollView.scrollTo(currentOpponentPartnerIndex * opponentPartnerTextView.getMeasuredWidth(), 0);
                yourPartnerHorizontalScrollView.scrollTo(currentYourPartnerIndex * yourPartnerTextView.getMeasuredWidth(), 0);
            }
        };

        // Registration has to happen after the runnables above exist, since onPurchase can call
        // the lock checks at any time afterwards.
        godController.getInAppBilling().setOnAppPurchaseListener(this);
    }
    
    /*
     * After the layout has been fully created, we move some of the ScrollViews to the last display elements,
     * which by default represent Random
     */
    @Override
    public void viewDidLoad() {
        // The scroll is posted, not run inline, so it happens after the current work on the UI
        // thread. The measured widths used by moveScrollViewToRandom are zero until a layout pass
        // has run.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                godController.getActivity().runOnUiThread(moveScrollViewToRandom);
            }
        }, 1);
    }

    /**
     * Shared help listener, assigned in the constructor.
     */
    public OnOneOffClickListener helpClickListener;
    /**
     * Holds the last random player type; min and max fix the range to 0 through 3 inclusive.
     */
    int randomNum;
    int min = 0;
    int max = 3;

    /**
     * Truncating over [0, 4) gives 0 to 3 inclusive, each about 1/4. For example 0.95 * 4 = 3.8
     * gives 3. The result is also kept in randomNum.
     */
    public int getRandomPlayerType() {
        randomNum = (int) (Math.random() * (max - min + 1) + min);
        return randomNum;
    }

    /**
     * Disables the match-type arrows first, because changeLayout re-enables them only when its
     * animation ends. A second press during the animation would otherwise start another toggle
     * from the half-finished state.
     */
    public void matchTypeNext() {
        disableButtons();
        // At the last child the carousel jumps back to offset 0 instead of past the end. With 2
        // children and index 1, it scrolls to 0 and the index becomes (1 + 1) % 2 = 0.
        if (currentMatchTypeIndex < matchTypeChildCount - 1)
            matchTypeHorizontalScrollView.scrollTo((currentMatchTypeIndex + 1) * matchTypeTextView.getMeasuredWidth(), 0);
        else
            matchTypeHorizontalScrollView.scrollTo(0, 0);
        // The index is updated after scrolling; changeLayout and manageMatchTypeLock below read
        // the new value.
        currentMatchTypeIndex = (currentMatchTypeIndex + 1) % matchTypeChildCount;
        changeLayout();
        manageMatchTypeLock();
    }

    /**
     * Same wrap-forward rule as matchTypeNext, without disabling buttons or moving rows. With 3
     * levels, index 2 goes to 0 and offset 0; the caller then re-checks the lock.
     */
    public void difficultyLevelNext() {
        if (currentDifficultyLevelIndex < difficultyLevelChildCount - 1)
            difficultyLevelHorizontalScrollView.scrollTo((currentDifficultyLevelIndex + 1) * difficultyLevelTextView.getMeasuredWidth(), 0);

        else
            difficultyLevelHorizontalScrollView.scrollTo(0, 0);
        currentDifficultyLevelIndex = (currentDifficultyLevelIndex + 1) % difficultyLevelChildCount;

    }

    /**
     * With 5 children, index 3 scrolls to 4 times the width and becomes 4; from 4 it wraps to
     * offset 0 and index 0.
     */
    public void opponentTypeNext() {

        if (currentOpponentTypeIndex < opponentTypeChildCount - 1)
            opponentTypeHorizontalScrollView.scrollTo((currentOpponentTypeIndex + 1) * opponentTypeTextView.getMeasuredWidth(), 0);
        else
            opponentTypeHorizontalScrollView.scrollTo(0, 0);
        currentOpponentTypeIndex = (currentOpponentTypeIndex + 1) % opponentTypeChildCount;

    }

    /**
     * Same forward step; the last child is the random entry, so stepping past it wraps to the
     * first fixed choice.
     */
    public void opponentPartnerNext() {

        if (currentOpponentPartnerIndex < opponentPartnerChildCount - 1)
            opponentPartnerHorizontalScrollView.scrollTo((currentOpponentPartnerIndex + 1) * opponentPartnerTextView.getMeasuredWidth(), 0);
        else
            opponentPartnerHorizontalScrollView.scrollTo(0, 0);
        currentOpponentPartnerIndex = (currentOpponentPartnerIndex + 1) % opponentPartnerChildCount;

    }

    /**
     * Same forward step for the player's partner, with the last entry again meaning random.
     */
    public void yourPartnerNext() {

        if (currentYourPartnerIndex < yourPartnerChildCount - 1)
            yourPartnerHorizontalScrollView.scrollTo((currentYourPartnerIndex + 1) * yourPartnerTextView.getMeasuredWidth(), 0);
        else
            yourPartnerHorizontalScrollView.scrollTo(0, 0);
        currentYourPartnerIndex = (currentYourPartnerIndex + 1) % yourPartnerChildCount;

    }

    /**
     * Forward step for the games count. Index 0 and 1 map to enum values in okButtonPressed.
     */
    public void maxGameNext() {

        if (currentMaxGameIndex < maxGameChildCount - 1)
            maxGameHorizontalScrollView.scrollTo((currentMaxGameIndex + 1) * maxGameTextView.getMeasuredWidth(), 0);
        else
            maxGameHorizontalScrollView.scrollTo(0, 0);
        currentMaxGameIndex = (currentMaxGameIndex + 1) % maxGameChildCount;

    }

    /**
     * Forward step for the sets count. Index 0 to 2 map to enum values in okButtonPressed.
     */
    public void maxSetsNext() {

        if (currentMaxSetsIndex < maxSetsChildCount - 1)
            maxSetsHorizontalScrollView.scrollTo((currentMaxSetsIndex + 1) * maxSetsTextView.getMeasuredWidth(), 0);
        else
            maxSetsHorizontalScrollView.scrollTo(0, 0);
        currentMaxSetsIndex = (currentMaxSetsIndex + 1) % maxSetsChildCount;

    }


    /**
     * Steps back and wraps from the first child to the last.
     */
    public void maxSetsPrevious() {

        // From index 0 the else branch scrolls to (count - 1) times the width. With 3 children
        // that is (3 + 0 - 1) % 3 = 2.
        if (currentMaxSetsIndex > 0)
            maxSetsHorizontalScrollView.scrollTo((currentMaxSetsIndex - 1) * maxSetsTextView.getMeasuredWidth(), 0);
        else
            maxSetsHorizontalScrollView.scrollTo(((maxSetsChildCount + currentMaxSetsIndex - 1) % maxSetsChildCount) * maxSetsTextView.getMeasuredWidth(), 0);

        // The count is added before subtracting because Java's % keeps the sign of the left
        // operand: (0 - 1) % 3 is -1, while (3 + 0 - 1) % 3 is 2.
        currentMaxSetsIndex = (maxSetsChildCount + currentMaxSetsIndex - 1) % maxSetsChildCount;
    }

    /**
     * Same backward wrap for games. With 2 children, index 0 goes to 1 and index 1 goes to 0.
     */
    public void maxGamePrevious() {
        if (currentMaxGameIndex > 0)
            maxGameHorizontalScrollView.scrollTo((currentMaxGameIndex - 1) * maxGameTextView.getMeasuredWidth(), 0);
        else
            maxGameHorizontalScrollView.scrollTo(((maxGameChildCount + currentMaxGameIndex - 1) % maxGameChildCount) * maxGameTextView.getMeasuredWidth(), 0);

        currentMaxGameIndex = (maxGameChildCount + currentMaxGameIndex - 1) % maxGameChildCount;
    }

    /**
     * Backward wrap for the partner; from the first fixed choice it lands on the random entry.
     */
    public void yourPartnerPrevious() {
        if (currentYourPartnerIndex > 0)
            yourPartnerHorizontalScrollView.scrollTo((currentYourPartnerIndex - 1) * yourPartnerTextView.getMeasuredWidth(), 0);
        else
            yourPartnerHorizontalScrollView.scrollTo(((yourPartnerChildCount + currentYourPartnerIndex - 1) % yourPartnerChildCount) * yourPartnerTextView.getMeasuredWidth(), 0);

        currentYourPartnerIndex = (yourPartnerChildCount + currentYourPartnerIndex - 1) % yourPartnerChildCount;
    }

    /**
     * Backward wrap for the opponent's partner, with the same index arithmetic as maxSetsPrevious.
     */
    public void opponentPartnerPrevious() {

        if (currentOpponentPartnerIndex > 0)
            opponentPartnerHorizontalScrollView.scrollTo((currentOpponentPartnerIndex - 1) * opponentPartnerTextView.getMeasuredWidth(), 0);
        else
            opponentPartnerHorizontalScrollView.scrollTo(((opponentPartnerChildCount + currentOpponentPartnerIndex - 1) % opponentPartnerChildCount) * opponentPartnerTextView.getMeasuredWidth(), 0);

        currentOpponentPartnerIndex = (opponentPartnerChildCount + currentOpponentPartnerIndex - 1) % opponentPartnerChildCount;
    }

    /**
     * Backward wrap for the opponent type. With 5 children, index 0 becomes 4, the random entry.
     */
    public void opponentTypePrevious() {

        if (currentOpponentTypeIndex > 0)
            opponentTypeHorizontalScrollView.scrollTo((currentOpponentTypeIndex - 1) * opponentTypeTextView.getMeasuredWidth(), 0);
        else
            opponentTypeHorizontalScrollView.scrollTo(((opponentTypeChildCount + currentOpponentTypeIndex - 1) % opponentTypeChildCount) * opponentTypeTextView.getMeasuredWidth(), 0);

        currentOpponentTypeIndex = (opponentTypeChildCount + currentOpponentTypeIndex - 1) % opponentTypeChildCount;
    }

    /**
     * Backward wrap for difficulty. The click listener re-checks the lock afterwards, not this
     * method.
     */
    public void difficultyLevelPrevious() {
        if (currentDifficultyLevelIndex > 0)
            difficultyLevelHorizontalScrollView.scrollTo((currentDifficultyLevelIndex - 1) * difficultyLevelTextView.getMeasuredWidth(), 0);
        else
            difficultyLevelHorizontalScrollView.scrollTo(((difficultyLevelChildCount + currentDifficultyLevelIndex - 1) % difficultyLevelChildCount) * difficultyLevelTextView.getMeasuredWidth(), 0);

        currentDifficultyLevelIndex = (difficultyLevelChildCount + currentDifficultyLevelIndex - 1) % difficultyLevelChildCount;

    }

    /**
     * Mirrors matchTypeNext: the buttons are locked, the carousel steps back with wraparound, and
     * then the rows toggle and the lock is re-checked with the new index.
     */
    public void matchTypePrevious() {
        disableButtons();
        if (currentMatchTypeIndex > 0)
            matchTypeHorizontalScrollView.scrollTo((currentMatchTypeIndex - 1) * matchTypeTextView.getMeasuredWidth(), 0);
        else
            matchTypeHorizontalScrollView.scrollTo(((matchTypeChildCount + currentMatchTypeIndex - 1) % matchTypeChildCount) * matchTypeTextView.getMeasuredWidth(), 0);

        // Must be updated before manageMatchTypeLock, which passes currentMatchTypeIndex to the
        // lock manager.
        currentMatchTypeIndex = (matchTypeChildCount + currentMatchTypeIndex - 1) % matchTypeChildCount;
        changeLayout();
        manageMatchTypeLock();
    }

    /**
     * Set to 1000 in the constructor; it is shared by the fade and slide animations so they all
     * end together.
     */
    int duration;

    /**
     * Toggles the extra rows on each call, whatever the match type is now, so every match-type
     * step flips between the collapsed and expanded arrangement.
     */
    public void changeLayout() {

        // Hidden rows mean expand: fade rows 3 and 4 in and slide rows 1, 2 and 5 up from their
        // launch margins to their final margins.
        if (relativeLayout4.getVisibility() == View.INVISIBLE) {

            // The same fade instance is started on both rows 3 and 4 so they stay in step.
            Animation animation4 = new AlphaAnimation(0.0f, 1.0f);
            // Translate deltas are final minus launch, for example 227 - 437 = -210 px for row 1
            // on a 1920 px screen. The move is only drawn; the margins change at the end.
            Animation appearrl1 = new TranslateAnimation(0.0f, 0.0f, 0.0f, firstLayout - firstLayoutLaunch);
            Animation appearrl2 = new TranslateAnimation(0.0f, 0.0f, 0.0f, secondLayout - secondLayoutLaunch);
            Animation appearrl5 = new TranslateAnimation(0.0f, 0.0f, 0.0f, fifthLayout - fifthLayoutLaunch);

            animation4.setDuration(duration);
            appearrl1.setDuration(duration);
            appearrl2.setDuration(duration);
            appearrl5.setDuration(duration);

            relativeLayout3.startAnimation(animation4);
            relativeLayout4.startAnimation(animation4);

            relativeLayout1.startAnimation(appearrl1);
            relativeLayout2.startAnimation(appearrl2);
            relativeLayout5.startAnimation(appearrl5);

            // The listener on row 5's slide is the one that commits the new state. All the
            // animations share duration, so it ends together with the others.
            appearrl5.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Rows 3 and 4 become visible only here; before this, the fade-in was drawing
                    // them while their visibility was still INVISIBLE.
                    relativeLayout3.setVisibility(View.VISIBLE);
                    relativeLayout4.setVisibility(View.VISIBLE);

                    // A 1 ms zero-distance translation replaces the finished slides on rows 1, 2
                    // and 5 just before their margins are rewritten.
                    runHackAnimation(animation);

                    // The real margins now match where the slide ended, so the rows stay in place
                    // after the animation is gone.
                    setPositionOfComponents(relativeLayout1, firstLayout);
                    setPositionOfComponents(relativeLayout2, secondLayout);
                    setPositionOfComponents(relativeLayout5, fifthLayout);
                    // Pairs with disableButtons in the match-type step methods; until this runs,
                    // the match-type arrows ignore clicks.
                    enableButtons();
                }
            });

        } else {
            // The collapse branch: rows 3 and 4 fade out and rows 1, 2 and 5 slide back down by
            // launch minus final, for example 437 - 227 = +210 px for row 1.
            Animation animation4 = new AlphaAnimation(1.0f, 0.0f);
            Animation appearrl1 = new TranslateAnimation(0.0f, 0.0f, 0.0f, firstLayoutLaunch - firstLayout);
            Animation appearrl2 = new TranslateAnimation(0.0f, 0.0f, 0.0f, secondLayoutLaunch - secondLayout);
            Animation appearrl5 = new TranslateAnimation(0.0f, 0.0f, 0.0f, fifthLayoutLaunch - fifthLayout);

            animation4.setDuration(duration);
            appearrl1.setDuration(duration);
            appearrl2.setDuration(duration);
            appearrl5.setDuration(duration);

            relativeLayout3.startAnimation(animation4);
            relativeLayout4.startAnimation(animation4);

            relativeLayout1.startAnimation(appearrl1);
            relativeLayout2.startAnimation(appearrl2);
            relativeLayout5.startAnimation(appearrl5);


            appearrl5.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Rows 3 and 4 are made invisible at the end, which is the state the next
                    // changeLayout call reads to decide to expand again.
                    relativeLayout3.setVisibility(View.INVISIBLE);
                    relativeLayout4.setVisibility(View.INVISIBLE);
                    runHackAnimation(animation);

                    setPositionOfComponents(relativeLayout1, firstLayoutLaunch);
                    setPositionOfComponents(relativeLayout2, secondLayoutLaunch);
                    setPositionOfComponents(relativeLayout5, fifthLayoutLaunch);
                    // Re-enables the match-type arrows only after the margins are back at their
                    // launch values.
                    enableButtons();
                }
            });
        }
    }

    /**
     * The flag is set before hiding or showing, because hideDifficultyLevelLocks reads this flag
     * to decide whether the purchase prompt may go away.
     */
    private void manageMatchTypeLock() {
        if (isMatchTypeUnlocked(currentMatchTypeIndex)) {
            isOkButtonDisabledByMatchType = false;
            hideMatchTypeLocks();
        } else {
            isOkButtonDisabledByMatchType = true;
            showMatchTypeLocks(currentMatchTypeIndex);
        }
    }

    /**
     * Mirror of manageMatchTypeLock. The OK button returns only when neither flag is set, since
     * each hide method checks the other flag first.
     */
    private void manageDifficultyLevelLock() {
        if (isDifficultyUnlocked(currentDifficultyLevelIndex)) {
            isOkButtonDisabledByDifficultyLevel = false;
            hideDifficultyLevelLocks();
        } else {
            isOkButtonDisabledByDifficultyLevel = true;
            showDifficultyLevelLocks(currentDifficultyLevelIndex);
        }
    }

    /**
     * The lock manager owns the unlock rules; these three wrappers only pass the index or ask for
     * the multiplayer state.
     */
    private boolean isMatchTypeUnlocked(int matchTypeIndex) {
        return godController.getLockManager().isMatchTypeUnlocked(matchTypeIndex);
    }

    private boolean isDifficultyUnlocked(int difficultyLevelIndex) {
        return godController.getLockManager().isDifficultyUnlocked(difficultyLevelIndex);
    }

    private boolean isMultiPlayerUnlocked() {
        return godController.getLockManager().isMultiplayerUnlocked();
    }

    /**
     * The purchase prompt is hidden, and OK re-enabled, only if difficulty is not also locked; the
     * match-type lock views themselves are always faded out.
     */
    private void hideMatchTypeLocks() {
        if (!isOkButtonDisabledByDifficultyLevel)
            hideMasterKey();
        setAlphaHelper(matchTypeLockTextView, 0.0f);
        setAlphaHelper(matchTypelockImageView, 0.0f);

    }

    /**
     * Same rule from the other side: the prompt stays while the match type is still locked.
     */
    private void hideDifficultyLevelLocks() {
        if (!isOkButtonDisabledByMatchType)
            hideMasterKey();
        setAlphaHelper(difficultyLevellockImageView, 0.0f);
        setAlphaHelper(difficultyLevelLockTextView, 0.0f);
    }

    /**
     * Multiplayer has a single lock, so the prompt is hidden without checking any flag.
     */
    private void hideMultiPlayerLocks() {
        hideMasterKey();
        setAlphaHelper(headToHeadLockTextView, 0.0f);
        setAlphaHelper(headToHeadLockImageView, 0.0f);
    }

    /**
     * Re-enables OK and disables the purchase button; the zero alpha only hides them visually.
     */
    private void hideMasterKey() {
        okButton.setEnabled(true);
        masterKeyButton.setEnabled(false);

        setAlphaHelper(cantWaitTextView, 0.0f);
        setAlphaHelper(masterKeyButton, 0.0f);
        setAlphaHelper(masterKeyTextView, 0.0f);
    }

    /**
     * The title is set before the fade so the label appears already holding the text for this
     * index.
     */
    private void showMatchTypeLocks(int matchTypeIndex) {

        showMatchTypeLockTitle(matchTypeIndex);
        showMatchTypeLockKeys();

    }


    /**
     * Same order as showMatchTypeLocks: title text first, then the fade-in that also shows the
     * purchase prompt.
     */
    private void showDifficultyLevelLocks(int difficultyId) {
        showDifficultyLevelLockTitle(difficultyId);
        showDifficultyLevelLockKeys();
    }


    /**
     * Used only at construction in multiplayer, when the multiplayer unlock is missing.
     */
    private void showMultiPlayerLocks() {
        showMultiPlayerLockTitle();
        showMultiPlayerLockKeys();
    }

    /**
     * Each lock label's text comes from the lock manager for the index the carousel now shows.
     */
    private void showMatchTypeLockTitle(int matchTypeIndex) {
        String matchTypeLockTitle = godController.getLockManager().getMatchTypeLockingTitle(matchTypeIndex);
        matchTypeLockTextView.setText(matchTypeLockTitle);
    }

    private void showDifficultyLevelLockTitle(int difficultyLevelIndex) {
        String difficultyLevelLockTitle = godController.getLockManager().getDifficultyLevelLockingTitle(difficultyLevelIndex);
        difficultyLevelLockTextView.setText(difficultyLevelLockTitle);
    }

    private void showMultiPlayerLockTitle() {
        String headToHeadTitle = godController.getLockManager().getMultiPlayerLockingTitle();
        headToHeadLockTextView.setText(headToHeadTitle);
    }

    /**
     * Reuses the animation returned by showMasterKey, so the lock views fade in exactly in step
     * with the purchase prompt.
     */
    private void showMatchTypeLockKeys() {
        Animation fadeIn = showMasterKey();
        matchTypeLockTextView.startAnimation(fadeIn);
        matchTypelockImageView.startAnimation(fadeIn);
    }

    private void showDifficultyLevelLockKeys() {
        Animation fadeIn = showMasterKey();
        difficultyLevelLockTextView.startAnimation(fadeIn);
        difficultyLevellockImageView.startAnimation(fadeIn);
    }

    private void showMultiPlayerLockKeys() {
        Animation fadeIn = showMasterKey();
        headToHeadLockTextView.startAnimation(fadeIn);
        headToHeadLockImageView.startAnimation(fadeIn);
    }

    /**
     * Shows the purchase prompt and returns its fade so callers can run the same fade on their
     * lock views.
     */
    private Animation showMasterKey() {
        // Starts at 0.2 alpha, not 0, and runs for 500 ms; fillAfter keeps the views at full alpha
        // when it ends.
        Animation fadeIn = new AlphaAnimation(.2f, 1.0f);
        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);

        // OK is disabled whenever any lock is shown; only hideMasterKey enables it again.
        okButton.setEnabled(false);
        masterKeyButton.setEnabled(true);

        cantWaitTextView.startAnimation(fadeIn);
        masterKeyButton.startAnimation(fadeIn);
        masterKeyTextView.startAnimation(fadeIn);
        return fadeIn;
    }

    /**
     * Sets a view's drawn alpha instantly by using a zero-duration alpha animation that holds its
     * end value through fillAfter. Any later animation on the same view replaces it, which is how
     * showMasterKey makes hidden views appear again.
     */
    private void setAlphaHelper(View myView, float value) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1F, value);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);

        // For a ViewGroup the animation is applied to its children through a
        // LayoutAnimationController rather than to the group itself.
        if (myView instanceof ViewGroup) {
            ((ViewGroup) myView).setLayoutAnimation(new LayoutAnimationController(alphaAnimation));
            ((ViewGroup) myView).startLayoutAnimation();
        } else {
            myView.startAnimation(alphaAnimation);
        }
    }


    /**
     * Only the match-type arrows are locked, since they are the only ones that start a layout
     * animation.
     */
    private void disableButtons() {
        matchTypeGoRightButton.setEnabled(false);
        matchTypeGoLeftButton.setEnabled(false);
    }

    /**
     * Called from changeLayout's animation-end listener.
     */
    private void enableButtons() {
        matchTypeGoRightButton.setEnabled(true);
        matchTypeGoLeftButton.setEnabled(true);
    }

    /**
     * Holds the runnable for the pending delayInflating post. A second call before the post runs
     * replaces it, so only the later navigation happens.
     */
    private Runnable runnable;

    /**
     * This layout is popped before the start screen is inflated and pushed, so the two screens are
     * never both on the stack.
     */
    private void backButtonPressed() {
        godController.getGameMenuAudio().playSound(GameAudios.SOUND_BACK);
        godController.popLayout(ViewControllers.VC_EXHIBITION_PREFERENCES);
        StartScreenController startScreenController = new StartScreenController(ViewManager.inflateView(R.layout.activity_start_screen, godController.getActivity()), godController);
        godController.pushLayout(ViewControllers.VC_START_SCREEN, startScreenController);
    }

    /**
     * Created once in the constructor so repeated clicks reuse the same runnable objects.
     */
    private final Runnable backButtonRunnable, okButtonRunnable;
    private final Runnable moveScrollViewToRandom;

    /**
     * Copies the carousel indices into the shared GameSettings and then switches to the court
     * screen.
     */
    private void okButtonPressed() {
        godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);

        GameSettings settings = godController.getGameSettings();

        // Index 0 stores GAMES_THREE's ordinal and 1 stores GAMES_SIX's. Any other index leaves
        // the games setting as it was.
        switch (currentMaxGameIndex) {
            case 0:
                settings.setGames(MaxGamesCounts.GAMES_THREE.ordinal());
                break;
            case 1:
                settings.setGames(MaxGamesCounts.GAMES_SIX.ordinal());
                break;
        }

        // Index 0, 1 and 2 store the ordinals of SETS_ONE, SETS_THREE and SETS_FIVE. Other indices
        // leave sets unchanged.
        switch (currentMaxSetsIndex) {
            case 0:
                settings.setSets(MaxSetsCounts.SETS_ONE.ordinal());
                break;
            case 1:
                settings.setSets(MaxSetsCounts.SETS_THREE.ordinal());
                break;
            case 2:
                settings.setSets(MaxSetsCounts.SETS_FIVE.ordinal());
                break;
        }

        // Multiplayer always plays singles and skips difficulty and player types, whatever those
        // carousels show.
        if (settings.isMultiplayer()) {
            settings.setMatch(MatchTypes.MATCH_SINGLES);
        } else {
            // Match type and difficulty are stored as raw carousel indices, so the order of
            // children in the layout defines their meaning.
            settings.setMatch(currentMatchTypeIndex);
            settings.setDifficulty(currentDifficultyLevelIndex);

            // Slots 2, 3 and 4 take the opponent, your partner and the opponent's partner. A
            // last-child index means random, for example index 4 of 5 children gives a draw from 0
            // to 3.
            if (currentOpponentTypeIndex == opponentTypeChildCount - 1) {
                // Each random slot draws on its own, so two slots can get the same type.
                settings.setPlayerType(2, getRandomPlayerType());
            } else {
                settings.setPlayerType(2, currentOpponentTypeIndex);
            }

            if (currentYourPartnerIndex == yourPartnerChildCount - 1) {
                settings.setPlayerType(3, getRandomPlayerType());
            } else {
                settings.setPlayerType(3, currentYourPartnerIndex);
            }

            if (currentOpponentPartnerIndex == opponentPartnerChildCount - 1) {
                settings.setPlayerType(4, getRandomPlayerType());
            } else {
                settings.setPlayerType(4, currentOpponentPartnerIndex);
            }
        }

        // Pops before pushing, like backButtonPressed, so the court screen replaces this one.
        godController.popLayout(ViewControllers.VC_EXHIBITION_PREFERENCES);
        ExhibitionCourtScreenController exhibitionCourtScreenController = new ExhibitionCourtScreenController(ViewManager.inflateView(R.layout.exhibition_court_screen), godController);
        godController.pushLayout(ViewControllers.VC_EXHIBITION_COURT, exhibitionCourtScreenController);
    }

    /**
     * Pushed without popping this screen, so the help screen sits on top of it.
     */
    private void pushPlayerHelpScreen() {

        PlayerHelpScreenController playerHelpScreenController = new PlayerHelpScreenController(ViewManager.inflateView(R.layout.player_help_screen), godController, true);
        godController.pushLayout(ViewControllers.VC_PLAYER_HELP_SCREEN, playerHelpScreenController);
    }

    /**
     * Starts a 1 ms zero-distance translation on rows 1, 2 and 5, used right before their margins
     * are rewritten at the end of changeLayout.
     */
    private void runHackAnimation(Animation animation) {
        Animation hackAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
        hackAnimation.setDuration(1);
        relativeLayout1.startAnimation(hackAnimation);
        relativeLayout2.startAnimation(hackAnimation);
        relativeLayout5.startAnimation(hackAnimation);
    }

    /**
     * @param viewMargin - Can be firstLayout, secondLayout etc. - the top margin
     *                   to place the view at.
     */
    private void setPositionOfComponents(View view, int viewMargin) {
        // Get the current head's layout parameters.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Set the top margin.
        layoutParams.setMargins(0, viewMargin, 0, 0);
        // Left, right and bottom margins are set to 0, and any other params are kept. The view's
        // params must be RelativeLayout.LayoutParams or the cast throws.
        view.setLayoutParams(layoutParams);
    }

    /**
     * Defers a navigation runnable so the wait overlay's visibility change is posted before the
     * next screen is built.
     */
    private void delayInflating(Runnable myRunnable) {
        runnable = myRunnable;
        // Made visible at once; the new screen's work starts only once the posted runnable runs.
        waitRelativeLayout.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        // The 1 ms post hands control back to the UI loop, then runOnUiThread runs whatever
        // runnable is stored in the field at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                godController.getActivity().runOnUiThread(runnable);
            }
        }, 1);
    }

    /**
     * Serves as the fling test for the shared gestureDetector. Its answer decides whether the
     * carousel touch listeners let an event through.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Distances are in pixels and velocities in pixels per second, as MotionEvent and onFling
         * report them.
         */
        private static final int SWIPE_MIN_DISTANCE = 50;
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_THRESHOLD_VELOCITY = 100;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // For example, a start at y 100 and end at y 400 drifts 300 > 250, so it returns false
            // and the touch listener keeps the event.
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                return false;

            // Horizontal swipes are consumed without further action
            return true;
        }
    }

    @Override
    public void viewDidUnload() {
        // Frees image resources under the root view when the screen is unloaded.
        releaseImages((ViewGroup) view);
    }

    /**
     * Record which locks are active. The OK button itself is switched in showMasterKey and
     * hideMasterKey; these flags stop one cleared lock from re-enabling OK while the other
     * remains.
     */
    private boolean isOkButtonDisabledByMatchType;
    private boolean isOkButtonDisabledByDifficultyLevel;
    /**
     * Assigned in the constructor from the controller's billing instance.
     */
    private FTCWInAppBilling inAppBilling;

    /**
     * On success both single-player locks are re-checked for the current indices, so the lock
     * views and OK button follow whatever the lock manager now reports. A failed purchase leaves
     * everything as it is.
     */
    @Override
    public void onPurchase(boolean isSuccess) {
        if (isSuccess) {
            manageMatchTypeLock();
            manageDifficultyLevelLock();
        }
    }

    @Override
    public void onBackButtonPressed() {
        // Hardware back takes the same one-off click path as the on-screen button, and nothing
        // happens while that button is disabled.
        if (backButton.isEnabled())
            backButton.performClick();
    }
}
