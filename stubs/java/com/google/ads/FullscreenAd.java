// Plain stand-in for the AdMob interstitial: no network. A load completes on the main looper; a
// shown ad is closed at once, its dismissal posted to the main looper. Each call is logged.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class FullscreenAd implements Ad {
	private static final String TAG = "FullscreenAd";
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String adUnitId;
	private FullscreenAdListener listener;

	public FullscreenAd(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(FullscreenAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdLoadRequest request) {
		Log.i(TAG, "loadAd " + adUnitId);
		handler.post(() -> {
			if (listener != null)
				listener.onAdLoaded(this);
		});
	}

	public void show() {
		Log.i(TAG, "show " + adUnitId);
		handler.post(() -> {
			if (listener != null)
				listener.onAdDismissed();
		});
	}
}
