/* Stand-in for the Heyzap SDK's OnAdDisplayListener interface. */
package com.heyzap.sdk.ads;

public interface OnAdDisplayListener {
	void onShow();

	void onFailedToShow();

	void onAvailable();

	void onFailedToFetch();

	void onClick();

	void onHide();
}
