// Plain stand-in for the AdMob ad service's interstitial listener.
package unnamed;

import com.google.ads.Ad;

public interface FullscreenAdListener {
	void onAdLoaded(Ad ad);

	void onAdDismissed();
}
