package com.dordario.flicktenniscollegewars;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.WindowManager;

/**
 * The game's Application: it is created before any screen, and hands the app's context, assets
 * and window manager to code that has no activity at hand.
 */
public class ApplicationHooks extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static AssetManager getAssetManager() {
		return context.getAssets();
	}

	public static WindowManager getWindowManager() {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
}
