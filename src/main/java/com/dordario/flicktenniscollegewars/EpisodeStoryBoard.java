/*
 * Shows an episode's comic pages one at a time in a zoomable image view and, after the last page,
 * reveals a versus screen built by VersusController. A touch listener on imageView1 feeds each
 * event to a pinch detector and, when no pinch is running, to a gesture detector whose fling,
 * double-tap and scroll callbacks page, zoom or pan episodeImage. episodeIndex is the shared
 * cursor: 0 to length-1 shows a page, and length shows the versus screen. A help overlay slides in
 * on load and slides out after six seconds or at the first fling, double tap or pinch.
 */
package com.dordario.flicktenniscollegewars;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordario.strings.AssetManagerHelper;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class EpisodeStoryBoard extends ViewController {


	/**
	 * Both detectors use the application context; onTouch feeds them every event that reaches
	 * imageView1.
	 */
	final GestureDetector gestureDetector = new GestureDetector(ApplicationHooks.getContext(), new MyGestureDetector());
	final ScaleListener scaleListener = new ScaleListener();
	final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(ApplicationHooks.getContext(), scaleListener);
	/**
	 * These lookups use the inherited view field, which the superclass constructor has already set
	 * by the time field initializers run.
	 */
	final RelativeLayout episodeView = (RelativeLayout) view.findViewById(R.id.episodeView);
	ImageViewTouch episodeImage = (ImageViewTouch) view.findViewById(R.id.episodeImage);
	RelativeLayout helpRelativeLayout = (RelativeLayout) view.findViewById(R.id.helpRelativeLayout);
	protected float mScaleFactor;
	protected int mDoubleTapDirection;
	protected float mCurrentScaleFactor;
	protected float mMaxZoom;
	protected RectF mBitmapRect = new RectF();
	protected RectF mCenterRect = new RectF();
	protected Handler mHandler = new Handler();
	protected int mThisWidth = -1;
    protected int mThisHeight = -1;
    protected final Matrix mDisplayMatrix = new Matrix();
    protected Matrix mBaseMatrix = new Matrix();
    protected RectF mScrollRect = new RectF();
    static final float MIN_ZOOM = 0.9f;
	public RelativeLayout versusView = (RelativeLayout) view.findViewById(R.id.versusScreen);
    private String[] episodePages;
    /**
     * One alpha-in animation instance is shared by page loads and by the versus screen reveal.
     */
    Animation anim = AnimationUtils.loadAnimation(ApplicationHooks.getContext(), R.anim.episode_alpha_in);

    protected float mMinZoom = -1;
    protected final int DEFAULT_ANIMATION_DURATION = 200;
    protected final float[] mMatrixValues = new float[9];
    protected Matrix mSuppMatrix = new Matrix();
    VersusController versusController;
    ImageView imageView1;
    int episodeIndex;
    /**
     * Set once the help overlay's slide-out has begun; killDisappearAnimation checks it so later
     * gestures do not start the slide-out again.
     */
    volatile boolean isDisappearAnimationStarted;
    protected boolean mDoubleTapEnabled;
    
    	EpisodeStoryBoard(View view, GodController godController, String[] episode) {
                super(view, godController);
                
                imageView1 = (ImageView) this.view.findViewById(R.id.imageView1);
                episodeIndex = 0;
                isDisappearAnimationStarted = false;
                mDoubleTapEnabled = true;
                ((TextView)view.findViewById(R.id.helpTextView1)).setTypeface(Typefaces.ARIAL_BOLD);
                ((TextView)view.findViewById(R.id.helpTextView2)).setTypeface(Typefaces.ARIAL_BOLD);
                episodePages = episode;
                // Touches land on imageView1, not episodeImage; the detectors' callbacks then
                // drive episodeImage.
                imageView1.setOnTouchListener(new View.OnTouchListener() {
                	
                	   
    				@Override
    				public boolean onTouch(View v, MotionEvent motionEvent) {
    					scaleDetector.onTouchEvent(motionEvent);
    					// The scale detector sees every event, but the gesture detector is skipped
    					// mid-pinch so a two-finger pinch is not read as a fling or scroll.
    					if (!scaleDetector.isInProgress()) {
    						gestureDetector.onTouchEvent(motionEvent);
    					}
    					int action = motionEvent.getAction();
       	                // Masking strips the pointer-index bits so the switch compares only the
       	                // action code.
       	                int eventCode = action & MotionEvent.ACTION_MASK;
       	                switch (eventCode) {
       	                    case MotionEvent.ACTION_UP:
       	                        // Snap back to the minimum zoom when released below it
       	                        if (episodeImage.getScale() < episodeImage.getMinZoom()) {
       	                            episodeImage.zoomTo(episodeImage.getMinZoom(), 50);
       	                        }
       	                        break;
       	                }
    					// Returning true consumes the event, so this view keeps receiving the rest
    					// of the gesture.
    					return true;
    				}
                });
                // The versus screen is built and attached now, so nextComic only has to make it
                // visible.
                versusController = new VersusController(godController);
                versusView.addView(versusController.getView());
        }
    
    @Override
    public void viewDidLoad() {
    	// The versus screen loads first, then page 0 is decoded, the help overlay starts its
    	// cycle, and the music switches from the main menu theme to the story theme.
    	versusController.viewDidLoad();
    	episodeImage.setWillNotCacheDrawing(true);
        loadImage();
        runHelpAnimation();
        godController.getGameMenuAudio().stopSound(GameAudios.MUSIC_MAIN_MENU);
        godController.getGameMenuAudio().playSound(GameAudios.MUSIC_STORY);
    }

    

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 50;
        private static final int SWIPE_THRESHOLD_VELOCITY = 100;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            killDisappearAnimation();
        	// A result of 0 or below means the page is not zoomed past 1.0, the only state in
        	// which a fling turns the page.
        	int scaleComparedToOne = Float.compare(episodeImage.getScale(), 1.0f);
            // A leftward fling over 50 px at more than 100 px/s goes forward; for example, x from
            // 300 to 200 at 400 px/s moves to the next page. A rightward fling mirrors this to go
            // back.
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                if(scaleComparedToOne <= 0) {
            	nextComic();
                }
            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
		    	if(scaleComparedToOne <= 0) {
            	previousComic();
		    	}
            }
            return true;
        }
        
        @Override
        public boolean onDoubleTap(MotionEvent e) {
        	killDisappearAnimation();
        	// At episodeIndex equal to the page count the versus screen is showing, so the tap is
        	// consumed without zooming the hidden image.
        	return episodeIndex < episodePages.length ? episodeImage.onDoubleTapEvent(e) : true;
        }
        
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return episodeImage.onScrollEvent(e1, e2, distanceX, distanceY);
        }
    }
	final Runnable helpImageRemoveAnimation = new Runnable() {
		
		@Override
		public void run() {
			isDisappearAnimationStarted = true;
			AnimationSet moveDownAnim = new AnimationSet(true);
			Animation alpha = new AlphaAnimation(0.7f,0.0f);
			Animation disappearAnim = new TranslateAnimation(0,0,0,150);
			moveDownAnim.addAnimation(disappearAnim);
			moveDownAnim.addAnimation(alpha);
			moveDownAnim.setDuration(1000);
			// Fill-after keeps the overlay faded out and 150 px lower once the one-second
			// animation ends.
			moveDownAnim.setFillAfter(true);
			helpRelativeLayout.startAnimation(moveDownAnim);
		}
	}; 
    
    public void runHelpAnimation() {
    	AnimationSet moveUpAnim = new AnimationSet(true);
		Animation alpha = new AlphaAnimation(0.2f,0.7f);
		Animation appearAnim = new TranslateAnimation(0,0,150,0);
		moveUpAnim.addAnimation(appearAnim);
		moveUpAnim.addAnimation(alpha);
		moveUpAnim.setDuration(1000);
		moveUpAnim.setFillAfter(true);
		helpRelativeLayout.startAnimation(moveUpAnim);
		// The slide-out is scheduled 6000 ms later on the overlay's handler;
		// killDisappearAnimation can bring it forward.
		helpRelativeLayout.getHandler().postDelayed(helpImageRemoveAnimation,6000);
    }
    
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
        	killDisappearAnimation();
        	return episodeIndex < episodePages.length ? episodeImage.onScaleEvent(detector) : true;
        }
    }
    
    public void nextComic() {
        // For 3 pages, indexes 0 to 2 load pages, a third forward fling sets 3 and reveals the
        // versus screen, and further flings are ignored.
        if (episodeIndex != episodePages.length) {
        	++episodeIndex;
        	godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
        	if(episodeIndex < episodePages.length)
                loadImage();
        	else {
        		// Past the last page: show the versus screen
        		episodeImage.clearAnimation();
        		episodeImage.setVisibility(View.GONE);
        		versusView.setVisibility(View.VISIBLE);
        		versusView.startAnimation(anim);
        	}
        }
    }
    
    public void previousComic() {
        if (episodeIndex != 0) {
        	--episodeIndex;
        	godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
        	// Landing on length-1 here means the step came back from the versus screen, so the
        	// page view is restored before the last page reloads.
        	if(episodeIndex == episodePages.length - 1) {
        		versusView.clearAnimation();
        		episodeImage.clearAnimation();
        	episodeImage.setVisibility(View.VISIBLE);
        	versusView.setVisibility(View.GONE);
        	}
        	if(episodeIndex >= 0)
        	loadImage();
        }
    }

    public void loadImage() {
    	episodeImage.clearAnimation();
    	FastBitmapDrawable drawable = ((FastBitmapDrawable)episodeImage.getDrawable());
    	// The outgoing page's bitmap is recycled before the new one is set, so one decoded page is
    	// held at a time; on the first load the drawable is null and nothing is recycled.
    	if(drawable != null) drawable.getBitmap().recycle();
        // If decoding fails, getComicBitmap returns null and that null is set as the image.
        episodeImage.setImageBitmap(getComicBitmap(episodePages[episodeIndex]));
        episodeImage.requestLayout();
        episodeImage.invalidate();
        episodeImage.startAnimation(anim);
    }
    
    private static Bitmap getComicBitmap(String imageName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap pageBitmap = null;
		try {
			System.gc();
			// Pages are decoded as 160 dpi and scaled to the screen density; on a 320 dpi screen a
			// 720 px wide page comes out 1440 px wide.
			options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
			options.inTargetDensity = ApplicationHooks
					.getContext().getResources()
					.getDisplayMetrics().densityDpi;
			// try-with-resources closes the asset stream whether or not decoding succeeds.
			try (InputStream page = AssetManagerHelper.getAssetStream("episode_pages/" + imageName)) {
				pageBitmap = BitmapFactory.decodeStream(page, null, options);
			}
		} catch (OutOfMemoryError outOfMem) {
			// Retry at half resolution
			System.gc();
			// A sample size of 2 halves width and height before density scaling, so the retry
			// needs about a quarter of the pixels; an IOException here leaves the result null.
			options.inSampleSize = 2;
			try (InputStream page = AssetManagerHelper.getAssetStream("episode_pages/" + imageName)) {
				pageBitmap = BitmapFactory.decodeStream(page, null, options);
			} catch (IOException ex) {
				ex.printStackTrace(System.out);
			}
		} catch (Exception ex) {
			// Any other failure leaves pageBitmap null, and the caller then receives null.
			ex.printStackTrace(System.out);
		}
		return pageBitmap;
	}
    
    private void killDisappearAnimation()
    {
    	// Before the slide-out begins, the pending delayed run is cancelled and the runnable is
    	// posted at once, so the first fling, double tap or pinch hides the help early.
    	if(isDisappearAnimationStarted == false)
    	{
    		helpRelativeLayout.clearAnimation();
	        helpRelativeLayout.getHandler().removeCallbacks(helpImageRemoveAnimation);
	        helpRelativeLayout.getHandler().post(helpImageRemoveAnimation);
    	}
    }

	@Override
	public void viewDidUnload() {
		// The versus screen unloads first, then releaseImages is given this controller's root
		// view.
		versusController.viewDidUnload();
		releaseImages((ViewGroup)view);
	}
	
	/**
	 * The empty override means a back press runs nothing on this screen.
	 */
	@Override
	public void onBackButtonPressed()
	{
	}

}
