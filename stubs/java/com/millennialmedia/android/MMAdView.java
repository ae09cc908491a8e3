/* Stand-in for the Millennial Media SDK's MMAdView banner, used in layouts: a plain empty view, no ad is ever requested and the listener is never called. */
package com.millennialmedia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MMAdView extends View implements MMAd {
	public MMAdView(Context context) {
		super(context);
	}

	public MMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMMRequest(MMRequest request) {
	}

	public void setListener(RequestListener listener) {
	}

	public void getAd() {
	}
}
