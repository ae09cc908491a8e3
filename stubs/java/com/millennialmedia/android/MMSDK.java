/* Stand-in for the Millennial Media SDK's MMSDK class: plain and silent. */
package com.millennialmedia.android;

import android.content.Context;

public class MMSDK {
	public static void initialize(Context context) {
	}
}
