package com.dordario.flicktenniscollegewars;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes drawables sampled down to the size they are shown at, so large art does not take more
 * memory than the display needs.
 */
public class BitmapUtils {

	/**
	 * The image is shown at most as tall as the display height divided by fractionOfDisplayHeight.
	 */
	public static Bitmap decodeSampledBitmapFromResource(int resId, int fractionOfDisplayHeight) {
		int reqHeight = ApplicationHooks.getWindowManager().getDefaultDisplay().getHeight() / Math.max(1, fractionOfDisplayHeight);
		Resources res = ApplicationHooks.getContext().getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		int inSampleSize = 1;
		while (reqHeight > 0 && options.outHeight / (inSampleSize * 2) >= reqHeight)
			inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * A singles player stands the full display height.
	 */
	public static Bitmap getPlayerImage(int resId) {
		return decodeSampledBitmapFromResource(resId, 1);
	}

	/**
	 * Two players share a side in doubles, so each is shown at half the display height.
	 */
	public static Bitmap getPlayerImageForDoubles(int resId) {
		return decodeSampledBitmapFromResource(resId, 2);
	}
}
