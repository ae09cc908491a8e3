/* Stand-in for the StartApp SDK's TrackingSender: plain and silent, nothing is sent. */
package com.startapp.android.publish.tracking;

import android.content.Context;

import com.startapp.android.publish.util.TrackingException;

public class TrackingSender {
	public static void track(Context context, String tracking, String extra) throws TrackingException {
	}
}
