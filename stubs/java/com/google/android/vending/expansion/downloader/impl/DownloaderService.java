/* Stand-in for the APK expansion downloader library's DownloaderService: the base of an app's
 * download service. It runs in the app's process on the main looper: startDownloadServiceIfRequired
 * creates it, clients reach it through messengers, and its licence server refuses every request,
 * so a started download ends in STATE_FAILED_UNLICENSED. */
package com.google.android.vending.expansion.downloader.impl;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;

public abstract class DownloaderService extends Service implements IDownloaderService {
	/** The service started in this process; it belongs to the app whose context it holds. */
	private static DownloaderService running;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE_DOWNLOAD:
				requestPauseDownload();
				break;
			case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD:
				requestContinueDownload();
				break;
			case DownloaderServiceMarshaller.MSG_SET_DOWNLOAD_FLAGS:
				setDownloadFlags(msg.arg1);
				break;
			case DownloaderServiceMarshaller.MSG_CLIENT_UPDATED:
				onClientUpdated(msg.replyTo);
				break;
			}
		}
	};
	private final Messenger messenger = new Messenger(handler);
	private final Runnable licenseCheck = new Runnable() {
		public void run() {
			if (!licenseServerAllows(getPublicKey()))
				setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
		}
	};
	private Messenger client;
	private int state = IDownloaderClient.STATE_IDLE;

	/** The app's licensing key, which the licence server's answers are checked against. */
	public abstract String getPublicKey();

	/**
	 * As in the library, a licence check is required until one has passed for the app's version
	 * code; none ever passes here, so every call starts (or restarts) the service with a check,
	 * whatever file (of whatever size) lies in the obb folder.
	 */
	public static int startDownloadServiceIfRequired(Context context,
			PendingIntent notificationClient, Class<?> serviceClass)
			throws NameNotFoundException {
		Context app = context.getApplicationContext();
		if (running == null || running.getBaseContext() != app
				|| !serviceClass.isInstance(running)) {
			try {
				running = (DownloaderService) serviceClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
			running.attachBaseContext(app);
		}
		running.requestContinueDownload();
		return DownloaderClientMarshaller.LVL_CHECK_REQUIRED;
	}

	/** The messenger of the service started for this app, or null when none was started. */
	public static Messenger getRunningMessenger(Context context, Class<?> serviceClass) {
		if (running == null || running.getBaseContext() != context.getApplicationContext()
				|| !serviceClass.isInstance(running))
			return null;
		return running.messenger;
	}

	/** The stand-in's licence server: it refuses every app, whatever its key. */
	private static boolean licenseServerAllows(String publicKey) {
		return false;
	}

	private void setState(int newState) {
		state = newState;
		if (client == null)
			return;
		try {
			client.send(Message.obtain(null,
					DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, newState, 0));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void requestPauseDownload() {
		handler.removeCallbacks(licenseCheck);
		setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
	}

	/** Asks the licence server again for the files' addresses. */
	public void requestContinueDownload() {
		handler.removeCallbacks(licenseCheck);
		setState(IDownloaderClient.STATE_FETCHING_URL);
		handler.post(licenseCheck);
	}

	/** No file is ever fetched, so the networks a download may use change nothing. */
	public void setDownloadFlags(int flags) {
	}

	public void onClientUpdated(Messenger clientMessenger) {
		client = clientMessenger;
		setState(state);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}
}
