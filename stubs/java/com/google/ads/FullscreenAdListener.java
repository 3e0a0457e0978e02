// Plain stand-in for the AdMob ad service's interstitial listener.
package com.google.ads;

public interface FullscreenAdListener {
	void onAdLoaded(Ad ad);

	void onAdDismissed();
}
