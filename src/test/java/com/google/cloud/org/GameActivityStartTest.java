/*
 * Checks how the activity lays out its views and hands its bitmap to the engine at startup. Also
 * holds the two helpers the other test classes import: idleFor, which advances the main looper by
 * a number of seconds, and logged, which searches the log.
 */
package com.google.cloud.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityStartTest {
	@Test
	public void startHandsTheBitmapToTheEngineThenLoadsAds() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Layout: content holds adContainer, whose first child is the game view; the banner is
		// added later at index 1.
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		assertSame(GameActivity.adContainer, content.getChildAt(0));
		assertSame(GameActivity.gameView, GameActivity.adContainer.getChildAt(0));
		Bitmap bitmap = GameActivity.gameView.getBitmap();
		assertEquals(Bitmap.Config.RGB_565, bitmap.getConfig());
		// The bitmap is landscape, and its size is passed to the engine as S(35, width, height).
		assertTrue(bitmap.getWidth() > bitmap.getHeight());
		assertTrue(logged("HappyGames", "S(35, " + bitmap.getWidth() + ", " + bitmap.getHeight() + ")"));

		// Ads load only once two seconds of main-looper time have passed.
		idleFor(2);
		assertTrue(GameActivity.adContainer.getChildAt(1) instanceof AdView);
		assertTrue(logged("FullscreenAd", "loadAd " + GameActivity.fullAdId));
	}

	/** Runs the main looper's work due in the next seconds. */
	static void idleFor(int seconds) {
		// Runs every task due within the given span while advancing the looper's clock, so delayed
		// rounds fire without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Whether the stand-in logged msg under tag since the test began. */
	static boolean logged(String tag, String msg) {
		// Needs an exact match of the whole message. Lines stay in ShadowLog until
		// ShadowLog.clear().
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(msg));
	}
}
