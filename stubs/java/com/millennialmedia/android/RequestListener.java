/* Stand-in for the Millennial Media SDK's RequestListener interface. */
package com.millennialmedia.android;

public interface RequestListener {
	void requestFailed(MMAd ad, MMException error);

	void requestCompleted(MMAd ad);

	void MMAdOverlayLaunched(MMAd ad);

	void MMAdRequestIsCaching(MMAd ad);
}
