// Plain stand-in for the AdMob banner: no network. A solid placeholder of its size that logs its
// load, and that destroying takes off the screen.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {
	private static final String TAG = "AdView";
	private final AdSizes size;
	private final String adUnitId;

	public AdView(Activity activity, AdSizes size, String adUnitId) {
		super(activity);
		this.size = size;
		this.adUnitId = adUnitId;
		setBackgroundColor(0xFF2E7D32);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}

	public void loadAd(AdLoadRequest request) {
		Log.i(TAG, "loadAd " + adUnitId);
	}

	public void destroy() {
		Log.i(TAG, "destroy " + adUnitId);
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
	}
}
