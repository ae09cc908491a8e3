/* Stand-in for the StartApp SDK's OverlayState: whether an overlay wall is showing. No overlay is ever shown here, so it stays false. */
package com.startapp.android.publish;

public class OverlayState {
	public static boolean active = false;
}
