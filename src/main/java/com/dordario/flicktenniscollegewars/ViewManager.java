package com.dordario.flicktenniscollegewars;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates a screen's layout, with the app's context or with an activity's.
 */
public class ViewManager {

	public static View inflateView(int layoutId) {
		return LayoutInflater.from(ApplicationHooks.getContext()).inflate(layoutId, null);
	}

	public static View inflateView(int layoutId, Activity activity) {
		return LayoutInflater.from(activity).inflate(layoutId, null);
	}
}
