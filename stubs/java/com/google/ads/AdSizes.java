// Plain stand-in for the AdMob ad service's ad sizes, in dp.
package com.google.ads;

public class AdSizes {
	public static final AdSizes BANNER = new AdSizes(320, 50);
	public final int width;
	public final int height;

	public AdSizes(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
