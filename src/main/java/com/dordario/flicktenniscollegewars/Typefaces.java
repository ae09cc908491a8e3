/*
 * Holds the app's fonts as static constants, each created with Typeface.createFromAsset from a
 * file under fonts/ using the asset manager supplied by ApplicationHooks. Views elsewhere share
 * these instances instead of loading their own.
 */
package com.dordario.flicktenniscollegewars;

import android.graphics.Typeface;

public class Typefaces 
{
	/**
	 * All nine constants are created during class initialization, so the first access to any one
	 * of them loads every font file.
	 */
	public static final Typeface LIBERATION_SANS_REGULAR = Typeface.createFromAsset(ApplicationHooks.getAssetManager(), "fonts/LiberationSans-Regular.ttf");
	public static final Typeface LIBERATION_SANS_BOLD = Typeface.createFromAsset(ApplicationHooks.getAssetManager(), "fonts/LiberationSans-Bold.ttf");
	public static final Typeface LIBERATION_SANS_ITALIC = Typeface.createFromAsset(ApplicationHooks.getAssetManager(), "fonts/LiberationSans-Italic.ttf");
	public static final Typeface LIBERATION_SANS_BOLDITALIC = Typeface.createFromAsset(ApplicationHooks.getAssetManager(), "fonts/LiberationSans-BoldItalic.ttf");

	public static final Typeface ARIAL_REGULAR = Typeface.createFromAsset(ApplicationHooks.getAssetManager(), "fonts/Arial.ttf");
	public static final Typeface ARIAL_BOLD = Typeface.createFromAsset(ApplicationHooks.getAssetManager(), "fonts/Arial Bold.ttf");
	public static final Typeface ARIAL_ITALIC = Typeface.createFromAsset(ApplicationHooks.getAssetManager(), "fonts/Arial Italic.ttf");
	public static final Typeface ARIAL_BOLDITALIC = Typeface.createFromAsset(ApplicationHooks.getAssetManager(), "fonts/Arial Bold Italic.ttf");
	
	public static final Typeface FRESHMAN_REGULAR = Typeface.createFromAsset(ApplicationHooks.getAssetManager(), "fonts/Freshman.ttf");
}
