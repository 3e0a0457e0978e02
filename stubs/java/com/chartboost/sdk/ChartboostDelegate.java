// Plain stand-in for the Chartboost ad service's callback interface: the methods the game overrides.
package com.chartboost.sdk;

public interface ChartboostDelegate {
	boolean shouldRequestInterstitialsInFirstSession();

	boolean shouldDisplayInterstitial(String location);

	boolean shouldRequestInterstitial(String location);

	void didCacheInterstitial(String location);

	void didFailToLoadInterstitial(String location);

	void didShowInterstitial(String location);

	void didClickInterstitial(String location);

	void didDismissInterstitial(String location);

	void didCloseInterstitial(String location);

	void didCacheMoreApps();

	boolean shouldRequestMoreApps();

	boolean shouldDisplayMoreApps();

	void didFailToLoadMoreApps();

	void didShowMoreApps();

	void didCloseMoreApps();

	void didDismissMoreApps();

	void didClickMoreApps();

	boolean shouldDisplayLoadingViewForMoreApps();

	void didFailToLoadUrl(String url);
}
