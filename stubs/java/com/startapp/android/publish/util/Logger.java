/* Stand-in for the StartApp SDK's Logger: writes the message to the Android log at the given level. */
package com.startapp.android.publish.util;

import android.util.Log;

public class Logger {
	public static void log(int level, String message) {
		Log.println(level, "StartApp", message);
	}
}
