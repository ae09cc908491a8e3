/*
 * Runs one banner slot that first asks Millennial Media for an ad and shows a MoPub banner when
 * that request fails with code 14. It also shows MoPub when MoPub-only mode is switched on. A
 * failed MoPub banner switches the slot back to Millennial unless MoPub-only mode is active.
 * isAdLoaded tracks only MoPub success and gates repeat MoPub loads. Margins are chosen by screen
 * size at construction and applied in density pixels by the two adjust methods. viewDidLoad
 * assigns both ad views and the container, so it must run before loadAd, the activate and
 * deactivate methods, or either adjust method.
 */
package com.dordario.flicktenniscollegewars;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.RequestListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;
import java.util.Map;

public class MopubController extends ViewController implements MoPubView.BannerAdListener {
	
	MopubController(View view, GodController godController) {
		super(view, godController);
		// This class declares its own view field, which hides the inherited one, so it has to be
		// assigned here for this class's methods to see the view.
		this.view = view;
		// check the screen size & set the margin of Ad View
		if((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE ||
				(ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
			// Large and extra-large screens get wider margins in dp; for example, 221 dp at
			// density 2.0 becomes 442 px.
			leftMarginForAdView = 221;
			rightMarginForAdView = 43;
			defaultMarginForAdView = 7;
		} else {
			leftMarginForAdView = 147;
			rightMarginForAdView = 29;
			defaultMarginForAdView = 5;
		}
	}

	@Override
	public void viewDidLoad() {
		adViewRelativeLayout = (RelativeLayout) view.findViewById(R.id.adViewRelativeLayout);
		
		mAdView = (MoPubView) view.findViewById(R.id.adview);
		mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID"); // Enter your Ad Unit ID from www.mopub.com 
		
		mAdView.setBannerAdListener(this);
		
		Map<String, Object> localExtras = new HashMap<String, Object>();
	    localExtras.put("main_activity", godController.getActivity());
	    mAdView.setLocalExtras(localExtras);
		mAdView.setAutorefreshEnabled(true);
		// The MoPub banner starts hidden and the whole slot starts GONE; the Millennial view is
		// the one shown first.
		mAdView.setVisibility(View.INVISIBLE);
		
		view.setVisibility(View.GONE);
		//Millennial
			adViewFromXml = (MMAdView)view.findViewById(R.id.mmadView);
            MMRequest request = new MMRequest(); // can add optional request params
            
            //Set the request on the view to request an ad
            adViewFromXml.setMMRequest(request);
            // A Millennial ad is requested as soon as the view loads.
            adViewFromXml.getAd();
            
            //Set the RequestListener
            adViewFromXml.setListener(new RequestListener(){
            
                    @Override
                    public void requestFailed(MMAd arg0, MMException mme) {
                        // no Millennial ad available: fall back to MoPub
                      	if(mme.getCode() == 14){
                           mAdView.loadAd();
                           adViewFromXml.setVisibility(View.INVISIBLE);
                           mAdView.setVisibility(View.VISIBLE);
                        }
                    }
                    
                    @Override
                    public void requestCompleted(MMAd ads) {
                    	
                    	
                    }
                    @Override
                    public void MMAdOverlayLaunched(MMAd arg0) {
                        
                    }

					@Override
					public void MMAdRequestIsCaching(MMAd arg0) {
						
					}

                    });
	}
	/**
	 * Set only by the MoPub callbacks, so it says nothing about whether a Millennial ad is
	 * showing.
	 */
	private boolean isAdLoaded = false;
	/**
	 * While true, a failed MoPub banner does not fall back to Millennial.
	 */
	private boolean loadOnlyMopubAd = false;
	private int leftMarginForAdView = 0;
	private int rightMarginForAdView = 0;
	private int defaultMarginForAdView = 0;
	private MoPubView mAdView;
	private RelativeLayout adViewRelativeLayout;
	/**
	 * Gameplay uses asymmetric side margins; the menu uses equal small margins on both sides.
	 */
	public void adjustAdViewForGamePlay() {
		RelativeLayout.LayoutParams adViewParams = (RelativeLayout.LayoutParams) adViewRelativeLayout.getLayoutParams();
		adViewParams.setMargins(convertDpToPixels(leftMarginForAdView), 0, convertDpToPixels(rightMarginForAdView), 0);
		adViewRelativeLayout.setLayoutParams(adViewParams);
	}
	
	public void adjustAdViewForGameMenu() {
		RelativeLayout.LayoutParams adViewParams = (RelativeLayout.LayoutParams)adViewRelativeLayout.getLayoutParams();
		adViewParams.setMargins(convertDpToPixels(defaultMarginForAdView), 0,  convertDpToPixels(defaultMarginForAdView), 0);
		adViewRelativeLayout.setLayoutParams(adViewParams);
	}
	
	private int convertDpToPixels(int dp) {
		Resources resources = godController.getActivity().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The cast truncates the result: 5 dp at density 1.5 gives 7.5, which becomes 7 px.
		return (int) (dp * metrics.density);
	}
	
	public boolean isAdVisible() {
		return isAdLoaded;
	}
	
	public void loadAd() {
		// Skips the request while a MoPub banner is loaded; isAdLoaded is cleared again only by
		// onBannerFailed.
		if(!isAdLoaded)
			mAdView.loadAd();
	}
	/**
	 * Hides Millennial, shows MoPub and requests a MoPub banner, with no fallback if it fails.
	 */
	public void activateMopubAdOnly() {
		loadOnlyMopubAd = true;
		adViewFromXml.setVisibility(View.INVISIBLE);
		mAdView.setVisibility(View.VISIBLE);
		loadAd();
	}
	
	public void deactivateMopubAdOnly() {
		loadOnlyMopubAd = false;
		mAdView.setVisibility(View.INVISIBLE);
		adViewFromXml.setVisibility(View.VISIBLE);
		// Hides MoPub and requests a fresh Millennial ad, restoring the normal fallback order.
		adViewFromXml.getAd();
	}

	@Override
	public void viewDidUnload() {
		if (mAdView != null) {
			mAdView.destroy();
		}
	}

	@Override
	public void onBackButtonPressed() {
	
	}
	
	@Override
	public void onBannerLoaded(MoPubView banner) {
		
		FlurryAgentWrapper.logEvent("MoPub ad Loaded");
		// On large and extra-large screens a loaded banner hides the start screen's game name, if
		// the start screen is stacked.
		if((ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE ||
				(ApplicationHooks.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
			StartScreenController startScreenController = (StartScreenController) godController.getLayout(ViewControllers.VC_START_SCREEN);
			if(startScreenController != null) {
				startScreenController.gameNameTextView.setVisibility(View.GONE);
			}
		}
		isAdLoaded = true;
		
	}
	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		
		FlurryAgentWrapper.logEvent("MoPub ad Failed");
		isAdLoaded = false;
		// Unless MoPub-only mode is on, a MoPub failure requests a Millennial ad and swaps which
		// view is visible.
		if(!loadOnlyMopubAd) {
			  adViewFromXml.getAd();
              mAdView.setVisibility(View.INVISIBLE);
              adViewFromXml.setVisibility(View.VISIBLE);
		}
		
	}
	@Override
	public void onBannerClicked(MoPubView banner) {
		
		FlurryAgentWrapper.logEvent("MoPub ad Clicked");
	}
	@Override
	public void onBannerExpanded(MoPubView banner) {
		
		FlurryAgentWrapper.logEvent("MoPub ad Expanded");
	}
	@Override
	public void onBannerCollapsed(MoPubView banner) {
		
		FlurryAgentWrapper.logEvent("MoPub ad Collapsed");
	}
	
	private MMAdView adViewFromXml;
	public View view;
}
