/*
 * Timer callback that shows one random ad through GameActivity when run.
 */
package com.google.cloud.org;

final class AdTimerRunnable implements Runnable {
	public final void run() {
		GameActivity.showRandomAd();
	}
}
