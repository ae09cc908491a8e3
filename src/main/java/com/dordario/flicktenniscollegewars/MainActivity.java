/*
 * Hosts the whole game and ties every app-wide SDK to the activity lifecycle. It loads the native
 * "Game" library, builds a GodController over the root layout, and pushes the touch-to-continue
 * and logo screens. Ad SDKs are set up and shown only while the lock manager reports ads as not
 * unlocked. Pause and resume pause and resume audio and video, and also drive a StartApp ad: it is
 * loaded on resume and shown on pause. The public flags isAppInPauseState, shouldPlay and
 * isExitAdActive can be read or set by other code to change what the next lifecycle callback does.
 */
package com.dordario.flicktenniscollegewars;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.google.analytics.tracking.android.EasyTracker;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialOverlay;
import com.heyzap.sdk.ads.OnAdDisplayListener;
import com.millennialmedia.android.MMSDK;
import com.muzhiwan.embed.sdk.PopUtils;
import com.muzhiwan.embed.utils.SDKUtils;
import com.startapp.android.publish.StartAppAd;

import java.lang.reflect.Method;

public class MainActivity extends Activity {
	
	static {
		// Runs once when the class is first loaded, before any instance exists; if the library
		// cannot be found, the class fails to load with UnsatisfiedLinkError.
		System.loadLibrary("Game");
	}
	
	private GodController godController;
	
	private VersionCheck versionCheck;
	
	private SystemUiHider systemUiHider;
	private DordarioLogoController logoController;
	/**
	 * Stays null when ads were already unlocked at creation, so every use below checks for null
	 * first.
	 */
	public Chartboost chartboost;
	public boolean isAppInPauseState = false;
	/**
	 * Read and cleared by the next onResume: if true, main menu music starts from the beginning
	 * instead of resuming.
	 */
	public boolean shouldPlay = false;
	/**
	 * Null until the first onResume while ads are locked, and set back to null once an exit ad has
	 * actually been displayed.
	 */
	public StartAppAd startAppAd = null;	
	/**
	 * Setting this to false skips exactly one exit ad in onPause, which then sets it back to true.
	 */
	public boolean isExitAdActive = true;
	
	@Override
	public Resources getResources() {
		Resources res;
		try {
             // Looks up the public getBaseContext method by reflection and returns that context's
             // resources; any failure falls back to the normal Activity resources.
             Method getBaseContext = getClass().getMethod("getBaseContext");
             Context realContext = (Context) getBaseContext.invoke(this);
             res = realContext.getResources();
		} catch(Exception e) {
			e.printStackTrace();
			res = super.getResources();
		}
		return res;
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Opens an analytics session that onStop closes with endSession.
		FlurryAgentWrapper.startSession(this);
		
		if(chartboost != null)
			chartboost.onStart(this);
		EasyTracker.getInstance(this).activityStart(this);
		
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PopUtils.xiaozemaliya(this);
		SDKUtils.setUnCaughtHandler(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AppRater.app_launched(this);
		setContentView(R.layout.activity_god);
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.parent);
		// GodController is built on the layout with id parent, and every screen below is pushed
		// through it.
		godController = new GodController(mainLayout, this);
		// The UI hider is only created on API 14 and up; otherwise it stays null, which
		// activateLowProfile checks.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			systemUiHider = new SystemUiHider(mainLayout);
			systemUiHider.setup();
		}
		// Ad SDKs are initialised only if ads are locked at creation; if they are unlocked later,
		// these objects keep existing but the display paths re-check the lock.
		if(!godController.getLockManager().areAdsUnlocked()) {
			chartboost = Chartboost.sharedChartboost();
	        String appId = "YOUR_CHARTBOOST_APP_ID";
	        String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	        chartboost.onCreate(this, appId, appSignature, null);
	        chartboost.startSession();
	        // Pre-caches three named interstitial locations; "OnResume" is the one shown and
	        // re-cached in onResume.
	        chartboost.cacheInterstitial("Touch To Continue Screen");
	        chartboost.cacheInterstitial("Start Screen");
	        chartboost.cacheInterstitial("OnResume");
	        
			
		MMSDK.initialize(this);
		
			//HeyZap SDK
				HeyzapAds.start(this);
				InterstitialOverlay.setDisplayListener(new OnAdDisplayListener() {
					
				       @Override  
				       public void onShow() {
				       }
				       @Override
				       public void onFailedToShow() {
				       }
				       @Override
				       public void onAvailable() {
				       }
				       @Override
				       public void onFailedToFetch() {
				       }
				       @Override
				       public void onClick() {
				       }
				       @Override
				       public void onHide() {
				       }
				});
			}
		
		// The touch-to-continue controller is pushed before the logo controller, and both are
		// created from freshly inflated layouts.
		ViewController touchToContinueController = 
				new TouchToContinueController(ViewManager.inflateView(R.layout.activity_touch_to_continue), godController);
		godController.pushLayout(ViewControllers.VC_TOUCH, touchToContinueController);
		logoController = new DordarioLogoController(ViewManager.inflateView(R.layout.activity_dordario_logo), godController);
		godController.pushLayout(ViewControllers.VC_LOGO, logoController);
		
		// Created last; onResume null-checks it before starting the version check.
		versionCheck =new VersionCheck(this);
		// Billing is prepared here, receives results in onActivityResult and is torn down in
		// onDestroy.
		godController.getInAppBilling().prepairInAppBilling();
	}



	@Override
	protected void onStop() {
		super.onStop();
		
		FlurryAgentWrapper.endSession(this);
		
		if(chartboost != null)
			chartboost.onStop(this);
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		PopUtils.hideWindow(this);
		// Order matters here: the pause flag is set before audio is paused, so other code can tell
		// a lifecycle pause apart from a normal stop.
		isAppInPauseState = true;
		godController.getGameMenuAudio().pauseAllSound();
		godController.getGamePlayAudio().pauseAllSound();
		
		if(!godController.getLockManager().areAdsUnlocked()) {
			if(isExitAdActive){
				if(startAppAd!=null){
					// doHome reports whether the ad was shown; only then is it dropped, so the
					// next onResume loads a new one, while an ad that was not shown is kept for
					// the next pause.
					boolean displayed = startAppAd.doHome();
					if (displayed)
						startAppAd = null;
				}
			}else
				isExitAdActive = true;
		}
		
		DordarioLogoController logoController = (DordarioLogoController) godController.getLayout(ViewControllers.VC_LOGO);
		if(logoController != null)
			logoController.pauseVideo();
		HUDController hudController = (HUDController) godController.getLayout(ViewControllers.VC_HUD);
		// A cast of null is legal, so the getLayout null check alone guards the call; a running
		// HUD with back enabled is switched into its pause menu.
		if(godController.getLayout(ViewControllers.VC_HUD) != null && hudController.isBackButtonEnabled)
			hudController.pauseButtonPressed();
	}

	@Override
	public void onResume() {
		super.onResume();		
		
		PopUtils.showWindow(this);
		if(!godController.getLockManager().areAdsUnlocked()) {
			// A new ad is loaded only when none is held, that is on the first resume or after the
			// last one was displayed.
			if(startAppAd == null){
				startAppAd = new StartAppAd(this);
				startAppAd.load();
			}
		}
		
		isAppInPauseState = false;
		// shouldPlay restarts the menu music once and clears itself; otherwise paused menu sounds
		// resume. Gameplay audio always resumes.
		if(shouldPlay) {
			godController.getGameMenuAudio().playSound(GameAudios.MUSIC_MAIN_MENU);
			shouldPlay = false;
		}
		else
			godController.getGameMenuAudio().resumeAllSound();
		
		godController.getGamePlayAudio().resumeAllSound();
		
		DordarioLogoController logoController = (DordarioLogoController) godController.getLayout(ViewControllers.VC_LOGO);
		if(logoController != null)
			logoController.resumeVideo();
		
		if(!godController.getLockManager().areAdsUnlocked()) {
			//OnResume interstitial
			if((godController.getLayout(ViewControllers.VC_START_SCREEN) != null) && godController.getLayout(ViewControllers.VC_HELP) == null && godController.getLayout(ViewControllers.VC_CREDIT_SCREEN) == null){
				if(chartboost != null) {
					if (chartboost.hasCachedInterstitial("OnResume")) 
		            {
						// Both branches re-cache, so after an ad is shown the next resume has a
						// fresh one to show.
						chartboost.showInterstitial("OnResume");
						chartboost.cacheInterstitial("OnResume");
					} 
		            else
		            {
		            	chartboost.cacheInterstitial("OnResume");
		            }
				}
				// The Heyzap overlay is checked on its own, so it can appear on the same resume as
				// a Chartboost ad.
				if (InterstitialOverlay.isAvailable()) {
			        InterstitialOverlay.display(this);
				}
				
			}
			// mopub ad view load
			MopubController mopubController = (MopubController)godController.getLayout(ViewControllers.VC_MOPUB);
			// MopubController.loadAd skips the request if a banner has already loaded, so calling
			// it on every resume is harmless.
			if(mopubController != null)
				mopubController.loadAd();
		}
		if(versionCheck!=null)
			versionCheck.initializeVersionCheck();
		activateLowProfile();
		
	}
	
	@Override
	protected void onDestroy() {
		// The billing helper is destroyed before super.onDestroy runs.
		godController.getInAppBilling().destroyIabHelper();
		super.onDestroy();
		if(chartboost != null)
			chartboost.onDestroy(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Billing returns true when it handled the result; only unhandled results reach the
		// default handler.
		if (!godController.getInAppBilling().onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data); 
		}
	}
		
	@Override
	public void onBackPressed() {
		// Chartboost gets the first chance at back, for example to close an open interstitial;
		// when it consumes the press, nothing else runs.
		if(chartboost == null || !chartboost.onBackPressed()) {
			HUDController hudController = (HUDController) godController.getLayout(ViewControllers.VC_HUD);
			if(godController.getLayout(ViewControllers.VC_HUD) != null && hudController.isBackButtonEnabled)
				hudController.pauseButtonPressed();
			else
				godController.onBackButtonPressed();	
			
			// Back handling can bring the system bars back, so low profile is applied again.
			activateLowProfile();
		}
	}
	
	private void activateLowProfile() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && systemUiHider != null)
			systemUiHider.activateLowProfile();
		
	}
}
