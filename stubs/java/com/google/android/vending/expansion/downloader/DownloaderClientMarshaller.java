/* Stand-in for the APK expansion downloader library's DownloaderClientMarshaller: starts the
 * download service with its licence check, and gives the client the stub through
 * which it connects to that service and receives its state. */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderClientMarshaller {
	public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int LVL_CHECK_REQUIRED = 1;

	public static int startDownloadServiceIfRequired(Context context,
			PendingIntent notificationClient, Class<?> serviceClass)
			throws NameNotFoundException {
		return DownloaderService.startDownloadServiceIfRequired(context, notificationClient,
				serviceClass);
	}

	/**
	 * The stub's messenger hands the service's state to the client while connected. connect
	 * reaches the service only if it was started in this app.
	 */
	public static IStub CreateStub(final IDownloaderClient client,
			final Class<?> downloaderService) {
		return new IStub() {
			private boolean connected;
			private final Handler handler = new Handler(Looper.getMainLooper()) {
				public void handleMessage(Message msg) {
					if (connected && msg.what == MSG_ONDOWNLOADSTATE_CHANGED)
						client.onDownloadStateChanged(msg.arg1);
				}
			};
			private final Messenger messenger = new Messenger(handler);

			public Messenger getMessenger() {
				return messenger;
			}

			public void connect(Context c) {
				connected = true;
				final Messenger service = DownloaderService.getRunningMessenger(c,
						downloaderService);
				if (service != null) {
					handler.post(new Runnable() {
						public void run() {
							if (connected)
								client.onServiceConnected(service);
						}
					});
				}
			}

			public void disconnect(Context c) {
				connected = false;
			}
		};
	}
}
