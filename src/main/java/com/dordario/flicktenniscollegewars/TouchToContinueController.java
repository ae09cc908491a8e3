/*
 * Runs the touch-to-continue screen, which checks that the expansion file is on the device before
 * the game can go on. About a second after startTouchToContinueActivities runs, it wires the
 * download controls and either shows the play button or starts the downloader service and binds to
 * it. The service then calls back through onServiceConnected, onDownloadStateChanged and
 * onDownloadProgress to drive the dashboard, the pause button and the cellular prompt. When the
 * file is present or the download completes, the expansion file is registered, the play layout
 * appears, and a double tap or the continue button leads to the next screens.
 */
package com.dordario.flicktenniscollegewars;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Messenger;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.heyzap.sdk.ads.InterstitialOverlay;
import com.dordario.flicktenniscollegewars.expansion.APKXDownloaderService;
import com.dordario.flicktenniscollegewars.expansion.APKXFile;
import com.dordario.strings.AssetManagerHelper;

public class TouchToContinueController extends ViewController
		implements IDownloaderClient {
	/**
	 * Expected expansion files, read by expansionFilesDelivered as isMain, fileVersion and
	 * fileSize: one main file, version 1, which must be exactly 88180177 bytes to count as
	 * delivered.
	 */
	private static final APKXFile[] apkXFiles = {
			new APKXFile(true, 1, 88180177L)
	};
	Runnable runnable;
	/**
	 * These initializers run after super(view, godController) returns, so every lookup here
	 * depends on the inherited view already being set by then.
	 */
	final ImageButton continueButton = (ImageButton) view
			.findViewById(R.id.imageButton1);
	final ImageView blur = (ImageView) view.findViewById(R.id.blur);
	final ImageView backGround = (ImageView) view
			.findViewById(R.id.backGround);

	private RelativeLayout waitRelativeLayout = (RelativeLayout) view
			.findViewById(R.id.waitRelativeLayout);
	private TextView statusText = (TextView) view.findViewById(R.id.statusText);
	private RelativeLayout DownloadHelperRelativeLayout = (RelativeLayout) view
			.findViewById(R.id.DownloadHelperRelativeLayout);
	private LinearLayout dashboard = (LinearLayout) view
			.findViewById(R.id.downloaderDashboard);
	private RelativeLayout cellMessage = (RelativeLayout) view
			.findViewById(R.id.approveCellularLayout);
	private RelativeLayout playButtonRelativeLayout = (RelativeLayout) view
			.findViewById(R.id.playButtonRelativeLayout);
	private RelativeLayout loadingRelativeLayout = (RelativeLayout) view
			.findViewById(R.id.loadingRelativeLayout);
	private TextView averageSpeed = (TextView) view
			.findViewById(R.id.progressAverageSpeed);
	private TextView timeRemaining = (TextView) view
			.findViewById(R.id.progressTimeRemaining);
	private TextView progressFraction = (TextView) view
			.findViewById(R.id.progressAsFraction);
	private TextView progressPercent = (TextView) view
			.findViewById(R.id.progressAsPercentage);
	private TextView buttonTextView = (TextView) view
			.findViewById(R.id.buttonTextView);
	private ProgressBar progressBar = (ProgressBar) view
			.findViewById(R.id.progressBar);
	private ImageButton pauseButton = (ImageButton) view
			.findViewById(R.id.pauseButton);
	private ImageButton wiFiSettingsButton = (ImageButton) view
			.findViewById(R.id.wifiSettingsButton1);

	private ImageButton resumeOnCell = (ImageButton) view
			.findViewById(R.id.resumeOverCellular1);
	private IStub downloaderClientStub = null;

	private IDownloaderService remoteService = null;
	private Context context = null;
	private Activity mainActivity = null;
	/**
	 * Last download state passed to setState, so the status text is only reset when the state
	 * actually changes.
	 */
	private int mState;
	/**
	 * Whether the pause button currently offers resume; its click handler reads this to choose
	 * between continuing and pausing the download.
	 */
	private boolean mStatePaused;
	private FTCWInAppBilling inAppBilling;
	final Runnable continueButtonRunnable;
	GestureDetector gestureDetector;

	TouchToContinueController(View view, GodController godController) {
		super(view, godController);
		inAppBilling = godController.getInAppBilling();
		context = ApplicationHooks.getContext();
		mainActivity = godController.getActivity();
		statusText.setGravity(Gravity.LEFT);
		buttonTextView.setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.resumeTextView1))
				.setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.wifiSettingsTextView1))
				.setTypeface(Typefaces.ARIAL_BOLD);
		((TextView) view.findViewById(R.id.loadingText))
				.setTypeface(Typefaces.FRESHMAN_REGULAR);
		// Shared by the double-tap listener and the continue button, so both paths reach
		// nextScreen through delayInflating.
		continueButtonRunnable = new Runnable() {
			public void run() {
				nextScreen();
			}
		};
		gestureDetector = new GestureDetector(context, new GestureListener());

		// These decode options let the system drop the decoded pixels of this large background
		// bitmap under memory pressure and decode them again later.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap backgroundBitmap = BitmapFactory.decodeResource(ApplicationHooks
				.getContext().getResources(),
				R.drawable.img_touch_to_continue_background, options);
		backGround.setWillNotCacheDrawing(true);
		backGround.setImageBitmap(backgroundBitmap);
	}

	private class GestureListener extends
			GestureDetector.SimpleOnGestureListener {

		/**
		 * Returning true for the first touch keeps the detector receiving the rest of the gesture;
		 * without it no double tap would ever be recognized.
		 */
		public boolean onDown(MotionEvent e) {
			return true;
		}

		public boolean onDoubleTap(MotionEvent e) {
			if (playButtonRelativeLayout.getVisibility() == View.VISIBLE) {
				delayInflating(continueButtonRunnable);
			}
			return true;
		}
	}

	private void initializeDownloadUI() {
		// Creates a client stub for the downloader service, so this object can receive state and
		// progress callbacks once it connects.
		downloaderClientStub = DownloaderClientMarshaller.CreateStub(this,
				APKXDownloaderService.class);
		pauseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Until the service connects there is nothing to ask it.
				if (remoteService == null)
					return;
				if (mStatePaused) {
					godController.getGameMenuAudio().playSound(
							GameAudios.SOUND_OK);
					FlurryAgentWrapper
							.logEvent("Resume Download - Download Expansion");
					remoteService.requestContinueDownload();
				} else {
					godController.getGameMenuAudio().playSound(
							GameAudios.SOUND_BACK);
					FlurryAgentWrapper
							.logEvent("Pause Download - Download Expansion");
					remoteService.requestPauseDownload();
				}
				// Flips the button at once, before the service answers; the next
				// onDownloadStateChanged sets it again from the real state.
				setButtonPausedState(!mStatePaused);
			}
		});
		backGround.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Background touches only go to the gesture detector, which turns a double tap
				// into continuing once the play layout is visible.
				return gestureDetector.onTouchEvent(event);
			}

		});
		wiFiSettingsButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				FlurryAgentWrapper.logEvent("Wifi Settings - Download Expansion");
				mainActivity.startActivity(new Intent(
						Settings.ACTION_WIFI_SETTINGS));
			}
		});
		resumeOnCell.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (remoteService == null)
					return;
				godController.getGameMenuAudio()
						.playSound(GameAudios.SOUND_OK);
				FlurryAgentWrapper
						.logEvent("Resume Over Cellular - Download Expansion");
				// Allows the download over mobile data before asking it to continue, then hides
				// the prompt that asked for this permission.
				remoteService
						.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
				remoteService.requestContinueDownload();
				cellMessage.setVisibility(View.GONE);
			}
		});

	}
	
	/**
	 * Chooses one of three paths: the file is present, so play is offered at once; it is missing
	 * and a Google account exists, so the download is started; or there is no account, so only the
	 * account notice is shown.
	 */
	private void initializeExpansionDownload() {
		if (!expansionFilesDelivered()) {
			if (deviceHasGoogleAccount()) {
				// Menu music is stopped while the download helper layout is shown; STATE_COMPLETED
				// starts it again or defers it.
				godController.getGameMenuAudio()
						.stopSound(GameAudios.MUSIC_MAIN_MENU);
				DownloadHelperRelativeLayout.setVisibility(View.VISIBLE);
				try {
					Intent launchIntent = mainActivity.getIntent();
					Intent intentToLaunchThisActivityFromNotification = new Intent(
							mainActivity, mainActivity.getClass());

					// CLEAR_TOP with SINGLE_TOP makes a tap on the download notification return to
					// the running activity instance instead of stacking a new one, and copying the
					// action and categories keeps the intent matching the launch intent.
					intentToLaunchThisActivityFromNotification
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intentToLaunchThisActivityFromNotification
							.setAction(launchIntent.getAction());

					if (launchIntent.getCategories() != null) {
						for (String category : launchIntent.getCategories()) {
							intentToLaunchThisActivityFromNotification
									.addCategory(category);
						}
					}

					// Build PendingIntent used to open this activity from
					// Notification
					PendingIntent pendingIntent = PendingIntent.getActivity(
							mainActivity, 0,
							intentToLaunchThisActivityFromNotification,
							PendingIntent.FLAG_UPDATE_CURRENT);
					// Request to start the download
					int startResult = DownloaderClientMarshaller
							.startDownloadServiceIfRequired(context,
									pendingIntent, APKXDownloaderService.class);
					// A second stub replaces the one from initializeDownloadUI only when a
					// download is actually needed; connecting is done by the caller.
					if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
						// The DownloaderService has started downloading the
						// files, bind
						// to it
						downloaderClientStub = DownloaderClientMarshaller
								.CreateStub(this, APKXDownloaderService.class);
					}

				} catch (PackageManager.NameNotFoundException e) {
					// If the package lookup fails, the helper layout stays visible but no download
					// is started.
					e.printStackTrace();
				}
			} else {
				view.findViewById(R.id.googleAccountRelativeLayout).setVisibility(View.VISIBLE);

			}
		} else {
			initializeExpansionFiles();
			playButtonRelativeLayout.setVisibility(View.VISIBLE);
			loadingRelativeLayout.setVisibility(View.INVISIBLE);
			showChartBoostAd();
		}
	}

	private boolean expansionFilesDelivered() {
		for (APKXFile xf : apkXFiles) {
			String fileName = Helpers.getExpansionAPKFileName(context,
					xf.isMain, xf.fileVersion);
			if (!Helpers.doesFileExist(context, fileName, xf.fileSize, false))
				return false;
		}
		return true;
	}

	private void initializeExpansionFiles() {
		// Only the first entry is registered, which matches the single file in apkXFiles.
		AssetManagerHelper.setExpansionFiles(apkXFiles[0], null);
	}

	@Override
	public void viewDidLoad() {
	}

	/**
	 * Starts the fade-in at once and defers the downloader setup by 1000 ms; inside that runnable,
	 * initializeDownloadUI must run first because it creates the stub that connect then uses.
	 */
	public void startTouchToContinueActivities() {
		Animation anim = AnimationUtils.loadAnimation(
				ApplicationHooks.getContext(), R.anim.touch_to_continue_alpha_in);
		backGround.startAnimation(anim);
		Handler handler = new Handler();

		// Set up the downloader one second after the screen starts
		handler.postDelayed(new Runnable() {
			public void run() {
				initializeDownloadUI();
				initializeExpansionDownload();
				if (downloaderClientStub != null)
					downloaderClientStub.connect(context);
			}
		}, 1000);

		runAnimation();

		final OnOneOffClickListener clickListener = new OnOneOffClickListener() {
			// The continue button proceeds only when the play layout is visible; otherwise it
			// calls reset.
			public void onOneClick(View view) {
				if (playButtonRelativeLayout.getVisibility() == View.VISIBLE) {
					delayInflating(continueButtonRunnable);
				}
				else {
					reset();
				}
			}
		};
		continueButton.setOnClickListener(clickListener);

	}

	public void runAnimation() {
		Animation anim = AnimationUtils.loadAnimation(
				ApplicationHooks.getContext(), R.anim.alpha);
		blur.startAnimation(anim);
	}

	private void showChartBoostAd() {
		// Nothing is shown when ads are unlocked; otherwise a cached interstitial is shown and
		// another is cached for the next visit, or one is cached if none was ready, and then the
		// overlay ad is displayed too if available.
		if (!godController.getLockManager().areAdsUnlocked()) {
			if (((MainActivity) godController.getActivity()).chartboost != null) {
				if (((MainActivity) godController.getActivity()).chartboost
						.hasCachedInterstitial("Touch To Continue Screen")) {
					((MainActivity) godController.getActivity()).chartboost
							.showInterstitial("Touch To Continue Screen");

					((MainActivity) godController.getActivity()).chartboost
							.cacheInterstitial("Touch To Continue Screen");
				} else {
					((MainActivity) godController.getActivity()).chartboost
							.cacheInterstitial("Touch To Continue Screen");
				}
			}
			if (InterstitialOverlay.isAvailable())
				InterstitialOverlay.display(godController.getActivity());
		}
	}

	/**
	 * Removes this screen, then pushes the ad screen when ads are locked and the start screen
	 * after it, so the ad layout is pushed first.
	 */
	public void nextScreen() {
		godController.popLayout(ViewControllers.VC_TOUCH);
		if (!godController.getLockManager().areAdsUnlocked()) {				
			MopubController mopubController = new MopubController(
					ViewManager.inflateView(
					R.layout.mopub_screen, godController.getActivity()), godController);
			godController.pushLayout(ViewControllers.VC_MOPUB,
					mopubController);
		}
		StartScreenController startScreenController = new StartScreenController(
				ViewManager.inflateView(
				R.layout.activity_start_screen, godController.getActivity()), godController);
		godController.pushLayout(ViewControllers.VC_START_SCREEN,
				startScreenController);
	}

	@Override
	public void viewDidUnload() {
		// Releases this view's images and unbinds from the downloader service when the screen goes
		// away.
		releaseImages((ViewGroup) view);
		if (downloaderClientStub != null)
			downloaderClientStub.disconnect(context);

	}

	public void onServiceConnected(Messenger m) {
		// Wraps the service messenger in a proxy, then gives the service this client's messenger
		// so that state and progress callbacks can reach this controller.
		remoteService = DownloaderServiceMarshaller.CreateProxy(m);
		remoteService.onClientUpdated(downloaderClientStub.getMessenger());
	}

	private void setState(int newState) {
		if (mState != newState) {
			mState = newState;
			statusText.setGravity(Gravity.LEFT);
			statusText.setText(Helpers
					.getDownloaderStringResourceIDFromState(newState));
		}
	}

	private boolean deviceHasGoogleAccount() {
		AccountManager accMan = AccountManager.get(context);
		// True only when the device has at least one account of type "com.google".
		Account[] accArray = accMan.getAccountsByType("com.google");
		return accArray.length > 0;
	}

	private void delayInflating(Runnable myRunnable) {

		// Kept in a field that the posted task reads, so if this is called again before the post
		// runs, each pending post runs the newest runnable.
		runnable = myRunnable;

		godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
		// Posting defers the runnable to a later pass of the main loop, after the current event
		// returns, so the wait layout becomes visible before the next screen is built.
		waitRelativeLayout.setVisibility(View.VISIBLE);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			public void run() {
				godController.getActivity().runOnUiThread(runnable);
			}
		}, 1);

	}

	@Override
	public void onBackButtonPressed() {
	}

	public void onDownloadStateChanged(int newState) {
		setState(newState);
		// Defaults: dashboard shown and cellular prompt hidden; cases that leave showDashboard
		// alone, such as STATE_PAUSED_BY_REQUEST, keep the dashboard visible.
		boolean showDashboard = true;
		boolean showCellMessage = false;
		boolean paused;
		boolean indeterminate;
		// Failure and cellular states hide the dashboard and show the resume state.
		switch (newState) {
		// Idle and connecting states show a spinning indeterminate bar because the total size is
		// not known yet.
		case IDownloaderClient.STATE_IDLE:
			paused = false;
			indeterminate = true;
			break;

		case IDownloaderClient.STATE_CONNECTING:
		case IDownloaderClient.STATE_FETCHING_URL:
			showDashboard = true;
			paused = false;
			indeterminate = true;
			statusText.setGravity(Gravity.LEFT);
			statusText.setText("Connecting...");
			break;

		case IDownloaderClient.STATE_DOWNLOADING:
			paused = false;
			showDashboard = true;
			indeterminate = false;
			statusText.setGravity(Gravity.LEFT);
			statusText.setText("Downloading resource files");
			break;

		case IDownloaderClient.STATE_FAILED_CANCELED:
		case IDownloaderClient.STATE_FAILED:
		case IDownloaderClient.STATE_FAILED_FETCHING_URL:
		case IDownloaderClient.STATE_FAILED_UNLICENSED:
			// Failures hide the dashboard and set the button to resume, so one tap asks the
			// service to continue.
			paused = true;
			showDashboard = false;
			indeterminate = false;
			statusText.setGravity(Gravity.CENTER);
			statusText.setText("Download Failed. Please try again.");
			break;

		// A pause that needs cellular permission hides the dashboard and shows the prompt whose
		// button enables the cellular download flag.
		case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
		case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
			showDashboard = false;
			paused = true;
			indeterminate = false;
			showCellMessage = true;
			statusText.setGravity(Gravity.CENTER);
			statusText.setText("");
			break;

		case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
			paused = true;
			indeterminate = false;
			statusText.setGravity(Gravity.LEFT);
			statusText.setText("Download Paused");
			break;

		case IDownloaderClient.STATE_PAUSED_ROAMING:
		case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
			paused = true;
			indeterminate = false;
			statusText.setGravity(Gravity.LEFT);
			statusText.setText("Download Paused");
			break;

		case IDownloaderClient.STATE_COMPLETED:
			// Completion registers the file and shows play, then returns early, so the dashboard,
			// prompt, progress bar and pause button below are left as they were.
			initializeExpansionFiles();
			statusText.setGravity(Gravity.LEFT);
			statusText.setText("Download Successful");
			playButtonRelativeLayout.setVisibility(View.VISIBLE);
			loadingRelativeLayout.setVisibility(View.INVISIBLE);
			// If the activity is paused, the music is not started now; shouldPlay is set so it can
			// start later.
			if (!((MainActivity) godController.getActivity()).isAppInPauseState)
				godController.getGameMenuAudio().playSound(
						GameAudios.MUSIC_MAIN_MENU);
			else
				((MainActivity) godController.getActivity()).shouldPlay = true;
			DownloadHelperRelativeLayout.setVisibility(View.GONE);
			showChartBoostAd();
			return;

		// Unlisted states are treated as paused with an indeterminate bar and a visible dashboard.
		default:
			paused = true;
			indeterminate = true;
			showDashboard = true;
			break;
		}

		int newDashboardVisibility = showDashboard ? View.VISIBLE
				: View.GONE;
		// Visibility is only set when it differs from the current value.
		if (dashboard.getVisibility() != newDashboardVisibility) {
			dashboard.setVisibility(newDashboardVisibility);
		}
		int cellMessageVisibility = showCellMessage ? View.VISIBLE
				: View.GONE;
		if (cellMessage.getVisibility() != cellMessageVisibility) {
			cellMessage.setVisibility(cellMessageVisibility);
		}

		progressBar.setIndeterminate(indeterminate);
		setButtonPausedState(paused);

	}

	/**
	 * Keeps mStatePaused, the icon and the label in step; paused shows resume and not paused shows
	 * pause.
	 */
	private void setButtonPausedState(boolean paused) {
		mStatePaused = paused;
		int stringResourceID = paused ? R.string.text_button_resume
				: R.string.text_button_pause;
		int imageResource = paused ? R.drawable.img_download_resume
				: R.drawable.img_download_pause;
		pauseButton.setImageResource(imageResource);
		buttonTextView.setText(stringResourceID);

	}

	public void onDownloadProgress(DownloadProgressInfo progress) {
		averageSpeed.setText(context.getString(
				R.string.kilobytes_per_second,
				Helpers.getSpeedString(progress.mCurrentSpeed)));
		timeRemaining.setText(context.getString(R.string.time_remaining,
				Helpers.getTimeRemaining(progress.mTimeRemaining)));

		// Byte counts are shifted right by 8, dividing by 256, so they fit in an int; for example
		// 88180177 bytes becomes 344453, and max and progress are scaled alike so the bar's ratio
		// holds.
		progressBar.setMax((int) (progress.mOverallTotal >> 8));
		progressBar.setProgress((int) (progress.mOverallProgress >> 8));
		// Integer division rounds down: 44090088 of 88180177 bytes gives 4409008800 / 88180177 =
		// 49, shown as 49%.
		progressPercent.setText(Long.toString(progress.mOverallProgress * 100
				/ progress.mOverallTotal)
				+ "%");
		progressFraction.setText(Helpers.getDownloadProgressString(
				progress.mOverallProgress, progress.mOverallTotal));
	}

}
