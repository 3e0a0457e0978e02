// Plain stand-in for the StartApp ad service: no network. It loads one ad at a time, shows a loaded
// one until a back press closes it, and logs each call.
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public class StartAppAd {
	private static final String TAG = "StartAppAd";
	private boolean loaded, shown;

	public static void init(Activity activity, String developerId, String appId) {
		Log.i(TAG, "init " + developerId + " " + appId);
	}

	public StartAppAd(Activity activity) {
	}

	public void loadAd() {
		Log.i(TAG, "loadAd");
		loaded = true;
	}

	public void showAd() {
		Log.i(TAG, loaded ? "showAd: shown" : "showAd: nothing loaded");
		shown = loaded;
		loaded = false;
	}

	public void onBackPressed() {
		Log.i(TAG, shown ? "onBackPressed: closed" : "onBackPressed");
		shown = false;
	}

	public void doHome() {
		Log.i(TAG, "doHome");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}
}
