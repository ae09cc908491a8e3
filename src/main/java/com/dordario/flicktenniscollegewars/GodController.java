/*
 * Coordinates the screen stack and the shared game services for one activity. Screens are
 * ViewController instances keyed by ViewControllers. pushLayout records a screen in the key map
 * and the stack, attaches its view to the main layout and calls viewDidLoad, and popLayout
 * detaches and unloads it. The back button goes to the screen on top of the stack. The same
 * instance hands out one shared GameSettings, GameSave cache, GamePlayAudio, GameLockManager and
 * FTCWInAppBilling, and builds the styled alert and exit dialogs.
 */
package com.dordario.flicktenniscollegewars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class GodController {
	private Map<ViewControllers, ViewController> viewControllersMap;
	private RelativeLayout mainLayout;
	private Activity mainActivity;
	/**
	 * Keys in push order; the last element is the top screen that onBackButtonPressed uses.
	 */
	private ArrayList<ViewControllers> ftcwStack;
	private GameSettings gameSettings;
	private GameSave saveGameCache;
	private TextView messageView;
	private GamePlayAudio gamePlayAudio;
	private GameMenuAudio gameMenuAudio;
	private GameLockManager lockMgr;
	private FTCWInAppBilling ftcwInAppBilling;
	private boolean isDownloadingExpansionFiles = false;

	public GodController(RelativeLayout mainLayout, Activity mainActivity){
		this.mainLayout = mainLayout;
		this.mainActivity = mainActivity;
		viewControllersMap = new HashMap<ViewControllers, ViewController>();
		ftcwStack = new ArrayList<ViewControllers>();
		gameSettings = new GameSettings();
		saveGameCache = new GameSave();
		gamePlayAudio = new GamePlayAudio();
		lockMgr = new GameLockManager();
		ftcwInAppBilling = new FTCWInAppBilling(this);
	}

	/**
	 * Pushing a key that is already present replaces its map entry but adds a second stack entry,
	 * so the stack can then hold that key twice.
	 */
	public void pushLayout(ViewControllers layoutKey, ViewController layout) {
		viewControllersMap.put(layoutKey, layout);
		ftcwStack.add(layoutKey);
		mainLayout.addView(layout.getView());
		layout.viewDidLoad();
	}

	/**
	 * Unknown keys are ignored. ArrayList.remove(Object) removes only the first matching key from
	 * the stack, and viewDidUnload runs after the view is detached.
	 */
	public void popLayout(ViewControllers layoutKey) {
		ViewController layout = viewControllersMap.get(layoutKey);
		if (layout != null) {
			mainLayout.removeView(layout.getView());
			layout.viewDidUnload();
			viewControllersMap.remove(layoutKey);
			ftcwStack.remove(layoutKey);
		}
	}

	public ViewController getLayout(ViewControllers layoutKey) {
		return viewControllersMap.get(layoutKey);
	}

	public GameSettings getGameSettings() {
		return gameSettings;
	}

	public FTCWInAppBilling getInAppBilling(){
		return ftcwInAppBilling;
	}

	public GameSave getSaveGameCache(){
		return saveGameCache;
	}

	public void showAlertDialog(String title, String message, boolean cancellable) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
		TextView alertTitle = new TextView(mainActivity);
		alertTitle.setText(title);
		alertTitle.setBackgroundResource(R.drawable.gradient);
		alertTitle.setPadding(10,10,10,10);
		alertTitle.setGravity(Gravity.CENTER);
		alertTitle.setTextColor(ApplicationHooks.getContext().getResources().getColor(R.color.ftcw_green));
		alertTitle.setTextSize(22);		
		alertDialogBuilder.setCustomTitle(alertTitle);
		if(cancellable)
			alertDialogBuilder.setCancelable(true);
		else
			alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setPositiveButton("OK", null);
		// The dialog must be shown before findViewById can reach the built-in message view, so the
		// message is centred after show().
		AlertDialog alertDialog = alertDialogBuilder.show();
		messageView = (TextView) alertDialog.findViewById(android.R.id.message);
		messageView.setGravity(Gravity.CENTER);
		alertDialog.show();
	}

	public void showExitDialog(String title, String message){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
		TextView alertTitle = new TextView(mainActivity);
		alertTitle.setText(title);
		alertTitle.setBackgroundResource(R.drawable.gradient);
		alertTitle.setPadding(10,10,10,10);
		alertTitle.setGravity(Gravity.CENTER);
		alertTitle.setTextColor(ApplicationHooks.getContext().getResources().getColor(R.color.ftcw_green));
		alertTitle.setTextSize(22);		
		alertDialogBuilder.setCustomTitle(alertTitle);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The activity is finished first. When ads are still locked, the start-up ad is
				// shown once and the field is cleared so it cannot be shown again.
				mainActivity.finish();
				if(!lockMgr.areAdsUnlocked()){
					if(((MainActivity) getActivity()).startAppAd !=null){
						((MainActivity) getActivity()).startAppAd.show();
						((MainActivity) getActivity()).startAppAd = null;
					}
				}
			}
		});
		alertDialogBuilder.setNegativeButton("No", null);
		AlertDialog alertDialog = alertDialogBuilder.show();
		messageView = (TextView) alertDialog.findViewById(android.R.id.message);
		messageView.setGravity(Gravity.CENTER);
		alertDialog.show();
	}

	public GamePlayAudio getGamePlayAudio(){
		return gamePlayAudio;
	}
	/**
	 * Only the native side is released; the Java gamePlayAudio object stays in place.
	 */
	public void releaseGamePlayAudio(){
		nativeReleaseGamePlayAudio();
	}

	public void allocateGamePlayAudio(){
		nativeAllocateGamePlayAudio();
	}

	/**
	 * Any previous instance is dropped before a new one is made. loadGameMenuAudio needs this call
	 * first because it dereferences gameMenuAudio.
	 */
	public void allocateGameMenuAudio(){
		if(gameMenuAudio != null)
			releaseGameMenuAudio();
		gameMenuAudio = new GameMenuAudio();
	}          

	public GameMenuAudio getGameMenuAudio(){
		return gameMenuAudio;
	}

	public void onBackButtonPressed(){
		// With an empty stack the back press is ignored.
		if(ftcwStack.size()>0){
			viewControllersMap.get(ftcwStack.get(ftcwStack.size()-1)).onBackButtonPressed();
		}
	}

	private native void nativeAllocateGamePlayAudio();
	private native void nativeReleaseGamePlayAudio();

	private static final int COURT_FRESHMAN_COURT = 4;
	public void releaseGameMenuAudio(){
		gameMenuAudio = null;
	}

	public void loadGameMenuAudio(){
		gameMenuAudio.loadSound();
	}

	public String getCurrentDateAndTime(){
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1. No field is zero-padded, so 9:07:03 reads
		// 9:7:3, in month/day/year hour:minute:second order.
		return calendar.get(Calendar.MONTH) + 1 + "/" + calendar.get(Calendar.DAY_OF_MONTH) + "/"
				+ calendar.get(Calendar.YEAR) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" +
				calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
	}

	public String getApplicationName(){
		PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(getActivity().getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {}
		// A failed lookup leaves applicationInfo null and yields the fallback label instead of
		// throwing.
		return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo)
				: "(unknown)");
	}

	public String getVersionNameOfApplication(){
		String versionName = "";
		try {
			// On a failed lookup the exception is swallowed and the initial value is returned.
			versionName = getActivity().getApplicationContext().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/**
	 * Court 4 selects loadMusic(true); every other court code passes false.
	 */
	public void loadGamePlayAudio(){
		if( gameSettings.getCourt() == COURT_FRESHMAN_COURT)
			gamePlayAudio.loadMusic(true);
		else
			gamePlayAudio.loadMusic(false);
	}


	public Activity getActivity(){
		return mainActivity;
	}

	public GameLockManager getLockManager(){
		return lockMgr;
	}

	public void setIsDownloadingExpansionFiles(boolean isFilesBeingDownloaded){
		isDownloadingExpansionFiles = isFilesBeingDownloaded;
	}

	public boolean getIsDownloadingExpansionFiles(){
		return isDownloadingExpansionFiles;

	}
	public boolean isDevicesScreenLargeEnoughToShowBannerAd(){

		Display display = mainActivity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics(outMetrics);
		float density  = mainActivity.getResources().getDisplayMetrics().density;
		// Pixels become density-independent units; for example, 1920 px at density 3.0 is 640 dp.
		float dpHeight = outMetrics.heightPixels / density;
		float dpWidth  = outMetrics.widthPixels / density;
		Math.max((int)dpWidth, (int)dpHeight);
		// Banner ads are never shown, whatever the screen size
		return false;
	}
	private int requiredScreenWidthToShowAd = 590;
}
