/* Stand-in for the MoPub SDK's MoPubView banner, used in layouts: a plain empty view, no ad ever loads and the listener is never called. */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

public class MoPubView extends View {
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}

	public MoPubView(Context context) {
		super(context);
	}

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setBannerAdListener(BannerAdListener listener) {
	}

	public void setLocalExtras(Map<String, Object> localExtras) {
	}

	public void setAutorefreshEnabled(boolean enabled) {
	}

	public void loadAd() {
	}

	public void destroy() {
	}
}
