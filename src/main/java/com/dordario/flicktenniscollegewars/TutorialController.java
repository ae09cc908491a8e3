/*
 * Runs the tutorial overlay. Native code holds the current tutorial stage, and this controller
 * picks and animates the header, background, finger and "touch to continue" images for that stage.
 * The constructor binds the views and starts the native controller for the given level.
 * viewDidLoad then scales the swipe paths to the display and shows the first screen. Each public
 * show or hide call posts its work to a Handler, so the private underscore versions run on the
 * thread that built the controller. Showing follows a fixed chain: header, then background, then
 * the finger swipe and the pulsing prompt. Leaving restores the HUD, pops this layout and may show
 * a banner ad.
 */
package com.dordario.flicktenniscollegewars;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordario.strings.Vec2;

/**
 * View transparency here is held by zero-length animations (see setAlphaHelper), not by a View
 * property. Any later startAnimation on the same view therefore drops the alpha set that way.
 */
public class TutorialController extends ViewController {

    private ImageView backgroundImageView, headerImageView, touchToContinueImageView, congratulationImageView, fingerImageView, congratulationBackGroundImageView;
    private LinearLayout basicFirstTimeDoneHeaderView;
    private HUDController hudController;
    private MopubController mopubController;
    /**
     * Per-stage finger paths in screen pixels. animateSwipe indexes both arrays directly by the
     * stage number that getTutorialStage returns.
     */
    private Vec2[] swipeStartLocations, swipeEndLocations;
    /**
     * Built in the constructor with no Looper argument, so it binds to the constructing thread's
     * Looper, and every posted Runnable runs on that thread.
     */
    private Handler uiHandler;
    /**
     * Field initializers run after the superclass constructor returns, so these three lookups rely
     * on view already being set at that point.
     */
    private TextView tutorialTextView1 = (TextView) view.findViewById(R.id.tutorialTextView1);
    private TextView tutorialTextView2 = (TextView) view.findViewById(R.id.tutorialTextView2);
    private TextView tutorialTextView3 = (TextView) view.findViewById(R.id.tutorialTextView3);

    /**
     * Sets fonts, binds views and fetches the ad controller, then hands the level to native code.
     * The swipe arrays are only allocated here. They are filled in viewDidLoad, so nothing may
     * animate a swipe before that call.
     */
    TutorialController(View view, GodController godController, int tutorialLevel) {
        super(view, godController);

        // set the typefaces
        ((TextView) view.findViewById(R.id.textView1)).setTypeface(Typefaces.ARIAL_BOLD);
        ((TextView) view.findViewById(R.id.textView2)).setTypeface(Typefaces.ARIAL_BOLD);
        ((TextView) view.findViewById(R.id.textView3)).setTypeface(Typefaces.ARIAL_BOLD);
        ((TextView) view.findViewById(R.id.textView4)).setTypeface(Typefaces.ARIAL_BOLD);
        ((TextView) view.findViewById(R.id.textView5)).setTypeface(Typefaces.ARIAL_BOLD);
        ((TextView) view.findViewById(R.id.textView6)).setTypeface(Typefaces.ARIAL_BOLD);
        ((TextView) view.findViewById(R.id.textView7)).setTypeface(Typefaces.ARIAL_REGULAR);
        ((TextView) view.findViewById(R.id.textView8)).setTypeface(Typefaces.ARIAL_BOLD);
        ((TextView) view.findViewById(R.id.textView9)).setTypeface(Typefaces.ARIAL_BOLD);
        ((TextView) view.findViewById(R.id.textView10)).setTypeface(Typefaces.ARIAL_REGULAR);
        tutorialTextView1.setTypeface(Typefaces.ARIAL_BOLD);
        tutorialTextView2.setTypeface(Typefaces.ARIAL_BOLD);
        tutorialTextView3.setTypeface(Typefaces.ARIAL_BOLD);

        uiHandler = new Handler();
        basicFirstTimeDoneHeaderView = (LinearLayout) view.findViewById(R.id.basicFirstTimeDoneHeaderView);
        congratulationBackGroundImageView = (ImageView) view.findViewById(R.id.congratulationBackGroundImageView);
        headerImageView = (ImageView) view.findViewById(R.id.tutorialHeaderImageView);
        congratulationImageView = (ImageView) view.findViewById(R.id.congratulationImageView);
        backgroundImageView = (ImageView) view.findViewById(R.id.backgroundImageView);
        fingerImageView = (ImageView) view.findViewById(R.id.fingerImageView);
        touchToContinueImageView = (ImageView) view.findViewById(R.id.touchToContinueImageView);

        // The ad controller is cached for _removeFromSuperView, which checks it for null before
        // using it.
        mopubController = (MopubController) godController.getLayout(ViewControllers.VC_MOPUB);
        // Six slots, so any stage number that reaches the translate step in animateSwipe must lie
        // in 0..5.
        swipeStartLocations = new Vec2[6];
        swipeEndLocations = new Vec2[6];
        // Native setup runs last, after every view reference is bound.
        initNativeController(tutorialLevel);
    }

    /**
     * Maps fixed points from a 480x320 reference layout onto the current display. Each x is scaled
     * by width/480 and each y by height/320, separately, so the aspect ratio is not kept.
     */
    private void setSwipeLocations() {

        int width = ApplicationHooks.getWindowManager().getDefaultDisplay().getWidth();
        int height = ApplicationHooks.getWindowManager().getDefaultDisplay().getHeight();

        // Example: on a 960x640 display both factors are 2.0, so slot 0 runs from (582, 468) to
        // (412, 152).
        float xScaleFactor = width/480.f;
        float yScaleFactor =height/320.f;

        // Single Finger Graphics
        swipeStartLocations[0] = new Vec2(291*xScaleFactor, 234*yScaleFactor);
        swipeEndLocations[0] = new Vec2(206*xScaleFactor, 76*yScaleFactor);
        swipeStartLocations[1] = new Vec2(316*xScaleFactor, 199*yScaleFactor);
        swipeEndLocations[1] = new Vec2(311*xScaleFactor, 85.5f*yScaleFactor);

        // Slot 3 repeats slot 0's path, slot 4 runs slot 1's path backwards and slot 5 runs slot
        // 0's path backwards. Slot 2 stays null, so the stage that maps to index 2 has to be one
        // that animateSwipe returns early on.
        swipeStartLocations[3] = new Vec2(291*xScaleFactor, 234*yScaleFactor);
        swipeEndLocations[3] = new Vec2(206*xScaleFactor, 76*yScaleFactor);
        swipeStartLocations[4] = new Vec2(311*xScaleFactor, 85.5f*yScaleFactor);
        swipeEndLocations[4] = new Vec2(316*xScaleFactor, 199*yScaleFactor);

        swipeStartLocations[5] = new Vec2(206*xScaleFactor, 76*yScaleFactor);
        swipeEndLocations[5] = new Vec2(291*xScaleFactor, 234*yScaleFactor);
    }

    @Override
    public void viewDidLoad() {
        // Must come before displayHeader, because the posted chain it starts ends in animateSwipe,
        // which reads these arrays.
        setSwipeLocations();
        nativeViewDidLoad();
        // Alpha is applied while the views are still attached and visible, then they are set to
        // GONE. _displayHeader's in-game basic-completion branch makes them VISIBLE later.
        setAlphaHelper(basicFirstTimeDoneHeaderView, 0.85f);
        setAlphaHelper(congratulationBackGroundImageView, 1.0f);
        basicFirstTimeDoneHeaderView.setVisibility(View.GONE);
        congratulationBackGroundImageView.setVisibility(View.GONE);
        displayHeader();
    }

    /**
     * Shows the header for the current tutorial stage.
     */
    public void displayHeader(){
        // Posting lets callers on any thread trigger the redraw; the view changes themselves
        // happen on the Handler's thread.
        uiHandler.post(new Runnable() {
            public void run() {
                _displayHeader();
            }
        });
    }
    private void _displayHeader(){
        // The alphas go back to 1 first, because _hideHeader and the completion branches may have
        // left these views at 0.
        setAlphaHelper(headerImageView, 1.0f);
        setAlphaHelper(congratulationImageView, 1.0f);
        setAlphaHelper(tutorialTextView1, 1.0f);
        setAlphaHelper(tutorialTextView2, 1.0f);
        setAlphaHelper(tutorialTextView3, 1.0f);
        // Each practice stage clears the congratulation text and picks a header image. The three
        // completion stages instead hide the HUD's relativeLayout1, show congratulations and
        // report completion to native code. An unknown stage changes nothing here but still goes
        // on to displayBackground.
        switch (getTutorialStage()){
            case TutorialStages.TUTORIAL_STAGE_SERVE:
                headerImageView.setBackgroundDrawable(null);
                congratulationImageView.setBackgroundDrawable(null);
                tutorialTextView1.setText("");
                tutorialTextView2.setText("");
                tutorialTextView3.setText("");
                // Small and normal screen layouts get the base image. Every other size class,
                // including an undefined one, gets the _2x image. The same test recurs in every
                // stage case below.
                if(((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL ||
                    (ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_NORMAL){
                    headerImageView.setImageResource(R.drawable.img_tutorial_header_1);  //Lets choose normal image
                } else {
                    headerImageView.setImageResource(R.drawable.img_tutorial_header_1_2x);   //Lets choose high quality image
                }
                break;
            case TutorialStages.TUTORIAL_STAGE_RECEIVE_SERVE:
                headerImageView.setBackgroundDrawable(null);
                congratulationImageView.setBackgroundDrawable(null);
                tutorialTextView1.setText("");
                tutorialTextView2.setText("");
                tutorialTextView3.setText("");
                if(((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL ||
                        (ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_NORMAL){
                    headerImageView.setImageResource(R.drawable.img_tutorial_header_2);  //Lets choose normal image
                } else {
                    headerImageView.setImageResource(R.drawable.img_tutorial_header_2_2x);   //Lets choose high quality image
                }
                break;
            case TutorialStages.TUTORIAL_STAGE_BASIC_COMPLETE:
                // When the tutorial was entered from a game, the regular header and text are made
                // fully transparent. The separate first-time header view and congratulation
                // background are shown instead.
                if(isTutorialStartedInGame()) {
                    setAlphaHelper(headerImageView, 0.0f);
                    setAlphaHelper(congratulationImageView, 0.0f);
                    setAlphaHelper(tutorialTextView1, 0.0f);
                    setAlphaHelper(tutorialTextView2, 0.0f);
                    setAlphaHelper(tutorialTextView3, 0.0f);
                    // hudController is only assigned in the three completion cases.
                    // _removeFromSuperView later reads it from this field.
                    hudController = (HUDController) godController.getLayout(ViewControllers.VC_HUD);
                    hudController.relativeLayout1.setVisibility(View.INVISIBLE);
                    basicFirstTimeDoneHeaderView.setVisibility(View.VISIBLE);
                    congratulationBackGroundImageView.setVisibility(View.VISIBLE);
                } else {
                    // When not entered from a game, the congratulation background and three text
                    // lines show in the regular header views.
                    headerImageView.setImageDrawable(null);
                    hudController = (HUDController) godController.getLayout(ViewControllers.VC_HUD);
                    hudController.relativeLayout1.setVisibility(View.INVISIBLE);
                    congratulationImageView.setBackgroundDrawable(null);
                    tutorialTextView1.setText("");
                    tutorialTextView2.setText("");
                    tutorialTextView3.setText("");
                    congratulationImageView.setBackgroundResource(R.drawable.img_congratulation_background);
                    tutorialTextView1.setText("CONGRATULATIONS!");
                    tutorialTextView2.setText("You have successfully completed");
                    tutorialTextView3.setText("the BASIC tutorial!");
                }
                // This runs each time the stage is shown, so native code may receive the flag more
                // than once.
                setTutorialCompleted(true);
                break;
            case TutorialStages.TUTORIAL_STAGE_HIT_SLICE:
                headerImageView.setBackgroundDrawable(null);
                congratulationImageView.setBackgroundDrawable(null);
                tutorialTextView1.setText("");
                tutorialTextView2.setText("");
                tutorialTextView3.setText("");
                if(((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL ||
                        (ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_NORMAL){
                    headerImageView.setImageResource(R.drawable.img_tutorial_header_4);  //Lets choose normal image
                } else {
                    headerImageView.setImageResource(R.drawable.img_tutorial_header_4_2x);   //Lets choose high quality image
                }
                break;
            case TutorialStages.TUTORIAL_STAGE_HIT_DROP:
                headerImageView.setBackgroundDrawable(null);
                congratulationImageView.setBackgroundDrawable(null);
                tutorialTextView1.setText("");
                tutorialTextView2.setText("");
                tutorialTextView3.setText("");
                if(((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL ||
                        (ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_NORMAL){
                    headerImageView.setImageResource(R.drawable.img_tutorial_header_5);  //Lets choose normal image
                } else {
                    headerImageView.setImageResource(R.drawable.img_tutorial_header_5_2x);   //Lets choose high quality image
                }
                break;
            case TutorialStages.TUTORIAL_STAGE_HIT_LOB:
                headerImageView.setBackgroundDrawable(null);
                congratulationImageView.setBackgroundDrawable(null);
                tutorialTextView1.setText("");
                tutorialTextView2.setText("");
                tutorialTextView3.setText("");
                if(((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL ||
                        (ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_NORMAL){
                    headerImageView.setImageResource(R.drawable.img_tutorial_header_6);  //Lets choose normal image
                } else {
                    headerImageView.setImageResource(R.drawable.img_tutorial_header_6_2x);   //Lets choose high quality image
                }
                break;
            case TutorialStages.TUTORIAL_STAGE_INTERMEDIATE_COMPLETE:
                hudController = (HUDController) godController.getLayout(ViewControllers.VC_HUD);
                hudController.relativeLayout1.setVisibility(View.INVISIBLE);
                headerImageView.setImageDrawable(null);
                congratulationImageView.setBackgroundDrawable(null);
                tutorialTextView1.setText("");
                tutorialTextView2.setText("");
                tutorialTextView3.setText("");
                congratulationImageView.setBackgroundResource(R.drawable.img_congratulation_background);
                tutorialTextView1.setText("CONGRATULATIONS!");
                tutorialTextView2.setText("You have successfully completed");
                tutorialTextView3.setText("the INTERMEDIATE tutorial!");
                setTutorialCompleted(true);
                break;
            case TutorialStages.TUTORIAL_STAGE_MOVE:
                headerImageView.setBackgroundDrawable(null);
                congratulationImageView.setBackgroundDrawable(null);
                tutorialTextView1.setText("");
                tutorialTextView2.setText("");
                tutorialTextView3.setText("");
                if(((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL ||
                        (ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_NORMAL){
                    headerImageView.setImageResource(R.drawable.img_tutorial_header_8);  //Lets choose normal image
                } else {
                    headerImageView.setImageResource(R.drawable.img_tutorial_header_8_2x);   //Lets choose high quality image
                }
                break;
            case TutorialStages.TUTORIAL_STAGE_ADVANCED_COMPLETE:
                hudController = (HUDController) godController.getLayout(ViewControllers.VC_HUD);
                hudController.relativeLayout1.setVisibility(View.INVISIBLE);
                headerImageView.setImageDrawable(null);
                congratulationImageView.setBackgroundDrawable(null);
                tutorialTextView1.setText("");
                tutorialTextView2.setText("");
                tutorialTextView3.setText("");
                congratulationImageView.setBackgroundResource(R.drawable.img_congratulation_background);
                tutorialTextView1.setText("CONGRATULATIONS!");
                tutorialTextView2.setText("You have successfully completed");
                tutorialTextView3.setText("the ADVANCED tutorial!");
                setTutorialCompleted(true);
                break;
            default:
                break;
        }
        // Always called last, so the background and animations follow the header for the same
        // stage.
        displayBackground();
    }

    /**
     * Shows the background for the current tutorial stage.
     */
    private void displayBackground(){
        // Opaque by default; the three completion stages then make it fully transparent, so their
        // congratulation layout shows without a stage background.
        setAlphaHelper(backgroundImageView, 1.0f);
        switch (getTutorialStage()){
            case TutorialStages.TUTORIAL_STAGE_SERVE:
                if(((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL ||
                        (ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_NORMAL){
                    backgroundImageView.setImageResource(R.drawable.img_tutorial_background_1);  //Lets choose normal image
                } else {
                    backgroundImageView.setImageResource(R.drawable.img_tutorial_background_1_2x);   //Lets choose high quality image
                }
                break;
            case TutorialStages.TUTORIAL_STAGE_RECEIVE_SERVE:
                if(((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL ||
                        (ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_NORMAL){
                    backgroundImageView.setImageResource(R.drawable.img_tutorial_background_2);  //Lets choose normal image
                } else {
                    backgroundImageView.setImageResource(R.drawable.img_tutorial_background_2_2x);   //Lets choose high quality image
                }
                break;
            case TutorialStages.TUTORIAL_STAGE_BASIC_COMPLETE:
                setAlphaHelper(backgroundImageView, 0.0f);
                break;
            case TutorialStages.TUTORIAL_STAGE_HIT_SLICE:
                if(((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL ||
                        (ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_NORMAL){
                    backgroundImageView.setImageResource(R.drawable.img_tutorial_background_4);  //Lets choose normal image
                } else {
                    backgroundImageView.setImageResource(R.drawable.img_tutorial_background_4_2x);   //Lets choose high quality image
                }
                break;
            case TutorialStages.TUTORIAL_STAGE_HIT_DROP:
                if(((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL ||
                        (ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_NORMAL){
                    backgroundImageView.setImageResource(R.drawable.img_tutorial_background_5);  //Lets choose normal image
                } else {
                    backgroundImageView.setImageResource(R.drawable.img_tutorial_background_5_2x);   //Lets choose high quality image
                }
                break;
            case TutorialStages.TUTORIAL_STAGE_HIT_LOB:
                if(((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL ||
                        (ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_NORMAL){
                    backgroundImageView.setImageResource(R.drawable.img_tutorial_background_6);  //Lets choose normal image
                } else {
                    backgroundImageView.setImageResource(R.drawable.img_tutorial_background_6_2x);   //Lets choose high quality image
                }
                break;
            case TutorialStages.TUTORIAL_STAGE_INTERMEDIATE_COMPLETE:
                setAlphaHelper(backgroundImageView, 0.0f);
                break;
            case TutorialStages.TUTORIAL_STAGE_MOVE:
                if(((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL ||
                        (ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_NORMAL){
                    backgroundImageView.setImageResource(R.drawable.img_tutorial_background_8);  //Lets choose normal image
                } else {
                    backgroundImageView.setImageResource(R.drawable.img_tutorial_background_8_2x);    //lets choose high quality image
                }
                break;
            case TutorialStages.TUTORIAL_STAGE_ADVANCED_COMPLETE:
                setAlphaHelper(backgroundImageView, 0.0f);
                break;
            default:
                break;
        }
        // The swipe comes before the prompt. Both start new animations, which replace any still
        // running on those views.
        animateSwipe();
        animateTouchToContinue();
    }

    private void animateSwipe() {

        int tutorialStage = getTutorialStage();

        // No finger is shown for completion screens or for the move stage. For those stages the
        // arrays are never read, so an unset slot is not a problem there.
        if(tutorialStage == TutorialStages.TUTORIAL_STAGE_BASIC_COMPLETE ||
                tutorialStage == TutorialStages.TUTORIAL_STAGE_INTERMEDIATE_COMPLETE ||
                tutorialStage == TutorialStages.TUTORIAL_STAGE_ADVANCED_COMPLETE ||
                tutorialStage == TutorialStages.TUTORIAL_STAGE_MOVE){
            return;
        }
        // Set the finger image for single or double finger swipes
        fingerImageView.setImageResource(getFingerResource());
        setAlphaHelper(fingerImageView, 1.0f);
        rotateFinger();

        // getWidth() is integer-divided before widening, so a 81-pixel finger gives 40. It returns
        // 0 if the view has not been laid out yet. The width offset is used on both axes to centre
        // a square finger on each point.
        float halfFingerSize = fingerImageView.getWidth()/2;
        // These four-argument TranslateAnimation values are deltas from the view's laid-out
        // position, so the paths match screen pixels only if fingerImageView sits at the top-left.
        Animation translateAnimation = new TranslateAnimation(swipeStartLocations[tutorialStage].x - halfFingerSize,
                                                            swipeEndLocations[tutorialStage].x - halfFingerSize,
                                                            swipeStartLocations[tutorialStage].y - halfFingerSize,
                                                            swipeEndLocations[tutorialStage].y - halfFingerSize);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(1000);
        // One run plus 500 restarts of 1000 ms each, about eight minutes. With the default RESTART
        // mode, the finger jumps back to the start point each time.
        translateAnimation.setRepeatCount(500);
        fingerImageView.startAnimation(translateAnimation);
    }

    private void animateTouchToContinue() {

        int tutorialStage = getTutorialStage();

        if(tutorialStage == TutorialStages.TUTORIAL_STAGE_BASIC_COMPLETE ||
                tutorialStage == TutorialStages.TUTORIAL_STAGE_INTERMEDIATE_COMPLETE ||
                tutorialStage == TutorialStages.TUTORIAL_STAGE_ADVANCED_COMPLETE){

            // An in-game completion uses a different prompt image from an out-of-game one;
            // practice stages use the plain prompt.
            if(isTutorialStartedInGame()){
                touchToContinueImageView.setImageResource(R.drawable.img_tutorial_touch_to_continue_below);
            } else {
                touchToContinueImageView.setImageResource(R.drawable.img_tutorial_touch_to_continue_simple);
            }
        } else {
            touchToContinueImageView.setImageResource(R.drawable.img_tutorial_touch_to_continue);
        }
        setAlphaHelper(touchToContinueImageView, 1.0f);
        // With REVERSE mode the prompt fades from full to half opacity and back, 1000 ms each way,
        // for 500 repeats.
        Animation alpha = new AlphaAnimation(1, .5f);
        alpha.setDuration(1000);
        alpha.setRepeatCount(500);
        alpha.setRepeatMode(Animation.REVERSE);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        touchToContinueImageView.startAnimation(alpha);
    }

    private void rotateFinger() {
        int tutorialStage = getTutorialStage();

        // Serve, receive, slice and lob stages get a tilted finger. The drop stage keeps the
        // upright image that animateSwipe already set.
        if(
                tutorialStage == TutorialStages.TUTORIAL_STAGE_SERVE ||
                tutorialStage == TutorialStages.TUTORIAL_STAGE_RECEIVE_SERVE ||
                tutorialStage == TutorialStages.TUTORIAL_STAGE_HIT_SLICE ||
                tutorialStage == TutorialStages.TUTORIAL_STAGE_HIT_LOB){
            Bitmap fingerBitmap = BitmapFactory.decodeResource(ApplicationHooks.getContext().getResources()
                                                        , getFingerResource());
            Matrix rotationMatrix = new Matrix();
            // A 330-degree rotation about the bitmap centre is the same as a 30-degree turn the
            // other way. createBitmap enlarges the result to hold the rotated corners, and
            // filter=true smooths the edges.
            rotationMatrix.setRotate(330,(fingerBitmap.getWidth()/2),(fingerBitmap.getHeight()/2));
            Bitmap rotatedBitmap = Bitmap.createBitmap(fingerBitmap, 0, 0, fingerBitmap.getWidth(), fingerBitmap.getHeight(),
                    rotationMatrix, true);
            fingerImageView.setImageBitmap(rotatedBitmap);
        }
    }

    /**
     * Slice and lob stages show two fingers; every other stage gets one.
     */
    private int getFingerResource(){
        int tutorialStage = getTutorialStage();

        int fingerResource = R.drawable.img_tutorial_single_finger;

        if(tutorialStage == TutorialStages.TUTORIAL_STAGE_HIT_SLICE ||
                tutorialStage == TutorialStages.TUTORIAL_STAGE_HIT_LOB){
            fingerResource = R.drawable.img_tutorial_double_finger;
        }
        return fingerResource;
    }

    /**
     * Hides everything on the Handler's thread. Unlike hideBackground, it takes effect at once
     * with no fade.
     */
    public void hideHeader() {
        uiHandler.post(new Runnable() {
            public void run() {
                _hideHeader();
            }
        });
    }
    /**
     * Sets eight views to alpha 0 instantly and the two extra completion views to GONE. The HUD is
     * left unchanged; only _removeFromSuperView restores it.
     */
    private void _hideHeader(){
        basicFirstTimeDoneHeaderView.setVisibility(View.GONE);
        congratulationBackGroundImageView.setVisibility(View.GONE);
        setAlphaHelper(headerImageView, 0.0f);
        setAlphaHelper(congratulationImageView, 0.0f);
        setAlphaHelper(tutorialTextView1, 0.0f);
        setAlphaHelper(tutorialTextView2, 0.0f);
        setAlphaHelper(tutorialTextView3, 0.0f);
        setAlphaHelper(touchToContinueImageView, 0.0f);
        setAlphaHelper(backgroundImageView, 0.0f);
        setAlphaHelper(fingerImageView, 0.0f);
    }

    public void hideBackground() {
        uiHandler.post(new Runnable() {
            public void run() {
                _hideBackground();
            }
        });
    }
    private void _hideBackground() {
        // One animation object is shared by three views: it fades them over one second, and
        // fillAfter keeps them transparent afterwards. Starting it replaces the repeating swipe
        // and pulse on the finger and prompt.
        AlphaAnimation alphaAnimation  = new AlphaAnimation(1.0f,0.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        backgroundImageView.startAnimation(alphaAnimation);
        touchToContinueImageView.startAnimation(alphaAnimation);
        fingerImageView.startAnimation(alphaAnimation);
    }

    public void displayCongratulations() {
    }

    public void viewDidUnload() {
        // Images are released before native teardown runs.
        releaseImages((ViewGroup) view);
        nativeViewDidUnload();
    }

    public void removeFromSuperView(){
        uiHandler.post(new Runnable() {
            public void run() {
                _removeFromSuperView();
            }
        });

    }

    private void _removeFromSuperView(){
        // Undoes the INVISIBLE set on the HUD layout by the completion cases of _displayHeader.
        hudController.relativeLayout1.setVisibility(View.VISIBLE);
        // The tutorial layout is popped before the ad view is brought to the front.
        godController.popLayout(ViewControllers.VC_TUTORIAL_SCREEN);
        // A banner is shown only when ads are still locked in and the screen is large enough. It
        // is set up for gameplay, made visible, raised above its siblings and then loaded.
        if(!godController.getLockManager().areAdsUnlocked() && godController.isDevicesScreenLargeEnoughToShowBannerAd()) {
            if(mopubController != null) {
                mopubController.activateMopubAdOnly();
                mopubController.adjustAdViewForGamePlay();
                mopubController.view.setVisibility(View.VISIBLE);
                mopubController.view.bringToFront();
                mopubController.loadAd();
            }
        }
    }

    /**
     * Gives the view a fixed alpha through a zero-duration animation from 1.0 that fillAfter keeps
     * at its end value. The value holds only until another animation starts on that view. For
     * example, the translate in animateSwipe replaces it, so the finger is then drawn at full
     * alpha.
     */
    private void setAlphaHelper(View viewToSetAlpha, float alphaTo) {
        AlphaAnimation alphaAnimation  = new AlphaAnimation(1.0f, alphaTo);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);
        viewToSetAlpha.startAnimation(alphaAnimation);
    }

    public void onBackButtonPressed() {

    }

    /**
     * Implemented in native code. The stage number from getTutorialStage drives every switch in
     * this class and indexes the swipe arrays.
     */
    private native void nativeViewDidLoad();
    private native void nativeViewDidUnload();
    private native void initNativeController(int tutorialLevel);
    private native int getTutorialStage();
    private native boolean isTutorialStartedInGame();
    private native void setTutorialCompleted(boolean completed);
}
