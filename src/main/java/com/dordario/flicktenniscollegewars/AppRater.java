/*
 * Counts launches and stamps the first launch time in the "apprater" preferences, then shows a
 * rate dialog once both the launch count and the days since that stamp reach their thresholds.
 * app_launched stores the new state before it checks it, so the launch that crosses both
 * thresholds is the one that shows the dialog. The dialog's buttons then either set the
 * never-again flag or restart both the count and the clock.
 */
package com.dordario.flicktenniscollegewars;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the game once it has been launched often enough over enough days.
 */
public class AppRater {
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Once the flag is set, launches are no longer counted, so the stored count stays where it
		// was.
		if (prefs.getBoolean("dontshowagain", false))
			return;

		SharedPreferences.Editor editor = prefs.edit();
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);
		long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first launch is recorded yet, so the first counted launch stamps the
		// clock.
		if (dateFirstLaunch == 0) {
			dateFirstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", dateFirstLaunch);
		}
		// The count is committed before the check, so it survives whether or not the dialog is
		// answered.
		editor.commit();

		// The 24L makes the day product a long. Three days is 259,200,000 ms, so with a first
		// launch at time T the seventh launch shows the dialog only at or after T + 259,200,000.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= dateFirstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)
			showRateDialog(context, prefs);
	}

	/**
	 * Rate and No thanks never ask again; Remind me later starts the count over.
	 */
	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		String appName = context.getString(R.string.app_name);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Rate " + appName);
		builder.setIcon(R.drawable.img_apprater_icon);
		builder.setMessage("If you enjoy playing " + appName + ", please take a moment to rate it. Thanks for your support!");
		builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
			}
		});
		builder.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// With the count at 0 and the clock restarted, seven more launches and three more
				// days must pass before the dialog returns.
				prefs.edit().putLong("launch_count", 0).putLong("date_firstlaunch", System.currentTimeMillis()).commit();
			}
		});
		builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
			}
		});
		builder.show();
	}
}
