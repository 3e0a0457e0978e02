// Plain stand-in for the Chartboost ad service: no network. It caches at most one interstitial and
// one More Apps page at once, keeps a shown one open until a back press, and logs each call.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static final String LOCATION = "Default";
	private static Chartboost shared;
	private ChartboostDelegate delegate;
	private boolean interstitialCached, interstitialOpen, moreAppsCached, moreAppsOpen;

	public static Chartboost sharedChartboost() {
		if (shared == null)
			shared = new Chartboost();
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		Log.i(TAG, "onCreate " + appId);
		this.delegate = delegate;
	}

	public void startSession() {
		Log.i(TAG, "startSession");
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public void cacheInterstitial() {
		Log.i(TAG, "cacheInterstitial");
		if (delegate.shouldRequestInterstitial(LOCATION)) {
			interstitialCached = true;
			delegate.didCacheInterstitial(LOCATION);
		}
	}

	public boolean hasCachedInterstitial() {
		return interstitialCached;
	}

	public void showInterstitial() {
		if (interstitialCached && delegate.shouldDisplayInterstitial(LOCATION)) {
			Log.i(TAG, "showInterstitial: shown");
			interstitialCached = false;
			interstitialOpen = true;
			delegate.didShowInterstitial(LOCATION);
		}
	}

	public void cacheMoreApps() {
		Log.i(TAG, "cacheMoreApps");
		if (delegate.shouldRequestMoreApps()) {
			moreAppsCached = true;
			delegate.didCacheMoreApps();
		}
	}

	public boolean hasCachedMoreApps() {
		return moreAppsCached;
	}

	public void showMoreApps() {
		if (moreAppsCached && delegate.shouldDisplayMoreApps()) {
			Log.i(TAG, "showMoreApps: shown");
			moreAppsCached = false;
			moreAppsOpen = true;
			delegate.didShowMoreApps();
		}
	}

	/** Closes an open interstitial or More Apps page and returns true; returns false when none is open. */
	public boolean onBackPressed() {
		if (interstitialOpen) {
			interstitialOpen = false;
			delegate.didDismissInterstitial(LOCATION);
			return true;
		}
		if (moreAppsOpen) {
			moreAppsOpen = false;
			delegate.didDismissMoreApps();
			return true;
		}
		return false;
	}
}
