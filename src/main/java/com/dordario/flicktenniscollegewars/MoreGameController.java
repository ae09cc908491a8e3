/*
 * Shows a two-page carousel of game banners over a horizontal scroll view, with navigation back to
 * the start screen. Fling gestures on the background, banner and scroll view, and taps on the
 * arrow buttons, all lead to next() or previous(). Those methods scroll the strip by one child
 * width and move currentScrollIndex with wrap-around. changeBackGroundImage() then swaps and fades
 * in the banner for that index. The index is the only state that next(), previous() and the banner
 * share, so the strip position and the banner stay in step only while every move goes through
 * those two methods.
 */
package com.dordario.flicktenniscollegewars;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MoreGameController extends ViewController {
    /**
     * Turns horizontal flings into carousel steps; distances are in pixels and velocity in pixels
     * per second.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_MIN_DISTANCE = 50;
        private static final int SWIPE_THRESHOLD_VELOCITY = 100;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling whose vertical drift exceeds 250 px is not treated as a horizontal swipe and
            // is reported as unhandled.
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                return false;
            // right to left swipe
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                next();
            }
            // left to right swipe
            else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                previous();
            }
            // Any fling that passed the drift check counts as handled, even one too short to move,
            // such as a 30 px swipe.
            return true;
        }
    }

    /**
     * Banner drawable ids in page order; its size is the modulus that wraps currentScrollIndex in
     * both directions.
     */
    final ArrayList<Integer> bannerList = new ArrayList<Integer>();

    /**
     * One detector instance is shared by the three touch listeners set up in the constructor.
     */
    final GestureDetector gestureDetector = new GestureDetector(ApplicationHooks.getContext(), new MyGestureDetector());

    /**
     * These initializers run after the superclass constructor returns, so they search the view
     * that was passed to it.
     */
    final LinearLayout scrollLinearLayout = (LinearLayout) view.findViewById(R.id.scrollLinearLayout);

    final HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView1);

    final ImageButton goLeft = (ImageButton) view.findViewById(R.id.previous);

    final ImageButton goRight = (ImageButton) view.findViewById(R.id.next);

    final ImageButton backButton = (ImageButton) view.findViewById(R.id.backButton);

    final ImageButton buyNow = (ImageButton) view.findViewById(R.id.buyNow);

    final ImageView backGroundImage = (ImageView) view.findViewById(R.id.backGroundImage);

    /**
     * The measured width of this label serves as the page width for scroll offsets; before layout
     * it measures 0, which would scroll to x = 0.
     */
    final TextView widthOfChild = (TextView) view.findViewById(R.id.badminton);

    final ImageView gameBanner = (ImageView) view.findViewById(R.id.gameBanner);

    final ImageView nextBlur = (ImageView) view.findViewById(R.id.nextBlur);

    final ImageView previousBlur = (ImageView) view.findViewById(R.id.previousBlur);

    /**
     * Read once at construction, so children added to the strip later are not counted.
     */
    int childCount = scrollLinearLayout.getChildCount();

    /**
     * Kept in the range 0 to bannerList.size() - 1 by the modulo steps in next() and previous().
     */
    int currentScrollIndex = 0;

    MoreGameController(View view, GodController godController) {
        super(view, godController);

        final TextView title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(Typefaces.FRESHMAN_REGULAR);

        final TextView badminton = (TextView) view.findViewById(R.id.badminton);
        badminton.setTypeface(Typefaces.FRESHMAN_REGULAR);

        final TextView squash = (TextView) view.findViewById(R.id.squash);
        squash.setTypeface(Typefaces.FRESHMAN_REGULAR);

        backGroundImage.setWillNotCacheDrawing(true);
        backGroundImage.setImageResource(R.drawable.img_background);
        backGroundImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result is inverted: when it handles the event the listener
                // returns false so the view's own handling still runs; otherwise the event is
                // consumed here.
                return !gestureDetector.onTouchEvent(event);
            }
        });

        // The order of these additions sets the page order, and the constructor first shows index
        // 0.
        bannerList.add(R.drawable.img_game_banner_1);
        bannerList.add(R.drawable.img_game_banner_2);

        gameBanner.setWillNotCacheDrawing(true);
        gameBanner.setBackgroundResource(bannerList.get(currentScrollIndex));
        gameBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !gestureDetector.onTouchEvent(event);
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return !gestureDetector.onTouchEvent(event);
            }
        });

        goLeft.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                previous();
            }
        });

        goRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
                next();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_BACK);
                // This screen is popped before the start screen is inflated and pushed in its
                // place.
                godController.popLayout(ViewControllers.VC_MORE_GAMES);
                View startScreen = ViewManager.inflateView(R.layout.activity_start_screen, godController.getActivity());
                StartScreenController startScreenController = new StartScreenController(startScreen, godController);
                godController.pushLayout(ViewControllers.VC_START_SCREEN, startScreenController);
            }
        });

        buyNow.setOnClickListener(new View.OnClickListener() {

            public void onClick(View clickedView) {
                godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
            }
        });

    }

    /**
     * Moves one page right, or jumps back to the start from the last child, then advances the
     * index with wrap-around; with two banners, 0 becomes 1 and 1 becomes 0.
     */
    public void next() {
        if (currentScrollIndex < childCount - 1) {
            // The target x is (index + 1) × page width; for example, index 0 with a width of 300
            // scrolls to 300.
            scrollView.smoothScrollTo((currentScrollIndex + 1) * widthOfChild.getMeasuredWidth(), 0);
        }
        else {
            scrollView.fullScroll(View.FOCUS_LEFT);
        }
        currentScrollIndex = (currentScrollIndex + 1) % bannerList.size();
        changeBackGroundImage();
    }

    /**
     * Mirrors next(): from the first page it jumps to the far end, and the index steps back with
     * wrap-around.
     */
    public void previous() {
        if (currentScrollIndex > 0) {
            scrollView.smoothScrollTo((currentScrollIndex - 1) * widthOfChild.getMeasuredWidth(), 0);
        }
        else {
            scrollView.fullScroll(View.FOCUS_RIGHT);
        }
        // Adding the size keeps the left operand non-negative, because Java's % would give -1 for
        // -1; with size 2 and index 0 the result is (2 - 1) % 2 = 1.
        currentScrollIndex = (bannerList.size() + (currentScrollIndex - 1)) % bannerList.size();
        changeBackGroundImage();
    }

    public void changeBackGroundImage() {
        // The banner is replaced before the fade-in starts, so the new image is the one that
        // animates.
        gameBanner.setBackgroundResource(bannerList.get(currentScrollIndex));
        Animation animation = AnimationUtils.loadAnimation(ApplicationHooks.getContext(), R.anim.episode_alpha_in);
        gameBanner.startAnimation(animation);
    }

    @Override
    public void viewDidLoad() {
        runAnimation();
    }

    public void runAnimation() {
        // A single Animation object is started on both blur overlays.
        Animation animation = AnimationUtils.loadAnimation(ApplicationHooks.getContext(), R.anim.alpha);
        nextBlur.startAnimation(animation);
        previousBlur.startAnimation(animation);
    }

    @Override
    public void viewDidUnload() {
        releaseImages((ViewGroup) view);
    }

    @Override
    public void onBackButtonPressed() {
        // A hardware back press goes through the back button's click handler only while that
        // button is enabled, so it gets the same sound and navigation.
        if (backButton.isEnabled())
            backButton.performClick();
    }
}
