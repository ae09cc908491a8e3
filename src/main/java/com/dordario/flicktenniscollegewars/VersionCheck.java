/*
 * Runs the check on a new background thread for each call of initializeVersionCheck. The thread
 * reads the first line at the URL as an integer and compares it with the installed versionCode.
 * Only a strictly greater published number posts an update dialog to the UI thread, and its Update
 * button opens the store page for this package.
 */
package com.dordario.flicktenniscollegewars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Tells the player when a newer version of the game is published. The newest version code is read
 * from the address in R.string.version_check_url; any failure shows nothing.
 */
public class VersionCheck {
	private final Activity activity;

	public VersionCheck(Activity activity) {
		this.activity = activity;
	}

	public void initializeVersionCheck() {
		new Thread(new Runnable() {
			public void run() {
				try {
					URL url = new URL(activity.getString(R.string.version_check_url));
					BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
					// A missing line gives null and a non-number throws NumberFormatException;
					// both end in the catch, so, like a network error, they show nothing.
					int publishedVersion = Integer.parseInt(reader.readLine().trim());
					reader.close();
					int installedVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
					if (publishedVersion > installedVersion) {
						// The dialog must be built on the UI thread, so it is posted there rather
						// than shown from the worker.
						activity.runOnUiThread(new Runnable() {
							public void run() {
								showUpdateDialog();
							}
						});
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	private void showUpdateDialog() {
		// The activity may already be finishing when the check returns; no dialog is shown then.
		if (activity.isFinishing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Update Available");
		builder.setMessage("A new version of " + activity.getString(R.string.app_name) + " is available.");
		builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
			}
		});
		builder.setNegativeButton("Later", null);
		builder.show();
	}
}
