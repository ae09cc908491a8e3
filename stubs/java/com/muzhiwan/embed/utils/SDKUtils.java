/* Stand-in for the Muzhiwan embed SDK's SDKUtils class: plain and silent, the app's uncaught-exception handling is left as it is. */
package com.muzhiwan.embed.utils;

import android.content.Context;

public class SDKUtils {
	public static void setUnCaughtHandler(Context context) {
	}
}
