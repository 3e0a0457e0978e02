/*
 * Robolectric tests of GameActivity's ads: the timed round of AdMob, then Chartboost, then a
 * random ad; the menu key; the engine commands sent through d.i and d.w; banner replacement; ad
 * ids from the online config; and back presses and the exit dialog. GameActivity keeps its ad
 * objects, ids and flags in static fields that persist from one test to the next. @Before
 * therefore closes any ad an earlier test left open, and @After resets the ids. Each check reads
 * the ad classes' log lines through GameActivityStartTest.logged, so the log is cleared before the
 * step under test.
 */
package com.google.cloud.org;

import static com.google.cloud.org.GameActivityStartTest.idleFor;
import static com.google.cloud.org.GameActivityStartTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.google.ads.AdView;
import com.scottnataliee.counterstrikecitybattle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private GameActivity activity;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so the startup ad loading
		// has already been posted when each test begins.
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The shared Chartboost stand-in outlives a test: close what an earlier one left open.
		GameActivity.exitAfterAd = false;
		// onBackPressed returns true each time it closes an open interstitial or More Apps page,
		// so the loop stops once nothing is open.
		while (GameActivity.chartboost.onBackPressed())
			;
		// Clearing the log means logged only sees calls made by this test.
		ShadowLog.clear();
	}

	@After
	public void restoreIds() {
		// Tests assign these static ids ("x", or values from the online config), and a later test
		// would otherwise start with them.
		GameActivity.bannerAdId = "YOUR_ADMOB_BANNER_ID";
		GameActivity.fullAdId = "YOUR_ADMOB_INTERSTITIAL_ID";
	}

	/** Puts a Chartboost with nothing cached in place of the shared one. */
	private void useEmptyChartboost() {
		GameActivity.chartboost = new Chartboost();
		// onCreate binds the activity's delegate. Without it, cacheInterstitial and
		// showInterstitial would call methods on a null delegate.
		GameActivity.chartboost.onCreate(activity, "id", "signature", activity.chartboostDelegate);
	}

	/** Whether exactly one random ad was shown since the log was cleared. */
	private static boolean oneRandomAdShown() {
		boolean moreApps = logged("Chartboost", "showMoreApps: shown");
		// Comparing with != is an exclusive or: both ads shown or neither gives false.
		return moreApps != logged("StartAppAd", "showAd: shown");
	}

	@Test
	public void adTimerShowsAdMobThenChartboostThenARandomAd() {
		// Two seconds covers the startup round: AdMob shows, its dismissal is posted, and then the
		// Chartboost interstitial shows and the cache is refilled.
		idleFor(2);
		assertTrue(logged("FullscreenAd", "show " + GameActivity.fullAdId));
		assertTrue(logged("Chartboost", "showInterstitial: shown"));
		assertFalse(GameActivity.showInterstitialWhenCached);
		assertTrue(GameActivity.chartboost.hasCachedInterstitial());
		// Closing the open interstitial leaves the next round free to show another ad.
		GameActivity.chartboost.onBackPressed();
		ShadowLog.clear();
		// 210 s takes the main looper's clock past the next scheduled round, which is expected to
		// pick one random ad.
		idleFor(210);
		assertTrue(oneRandomAdShown());
	}

	@Test
	public void adTimerWithoutAdMobUsesChartboost() {
		// The test expects this id to make the timer skip AdMob: no "loadAd x" is logged, and
		// Chartboost is asked directly.
		GameActivity.fullAdId = "x";
		GameActivity.startAdTimer();
		assertTrue(logged("Chartboost", "showInterstitial: shown"));
		assertTrue(GameActivity.chartboost.hasCachedInterstitial());
		// The new instance has nothing cached, so showInterstitial cannot show at first;
		// showInterstitialWhenCached must make the cache callback show it and then reset.
		useEmptyChartboost();
		ShadowLog.clear();
		GameActivity.startAdTimer();
		// Nothing was cached: the interstitial shows as soon as the cache is refilled.
		assertTrue(logged("Chartboost", "showInterstitial: shown"));
		assertFalse(GameActivity.showInterstitialWhenCached);
		assertFalse(logged("FullscreenAd", "loadAd x"));
	}

	@Test
	public void menuKeyStartsTheAdTimer() {
		// The menu key is consumed (true) and starts the round by loading the AdMob interstitial.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(logged("FullscreenAd", "loadAd " + GameActivity.fullAdId));
		// A second press restarts the pending timer instead of adding another.
		Handler first = GameActivity.delayHandler;
		Runnable pending = GameActivity.interstitialRunnable;
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// The runnable from the first press is no longer queued on the handler, so two presses
		// leave one pending round.
		assertFalse(first.hasCallbacks(pending));
		ShadowLog.clear();
		// Other keys are not consumed and touch no ad.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(ShadowLog.getLogsForTag("FullscreenAd").isEmpty());
	}

	@Test
	public void moreCommandShowsARandomAd() {
		d.i("MORE");
		// The command's work is posted to the main looper, so it only runs on idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(oneRandomAdShown());
		// After the random pick, a More Apps page is expected to be cached again, whichever ad was
		// chosen.
		assertTrue(GameActivity.chartboost.hasCachedMoreApps());
		// Without a cached More Apps page every pick falls to StartApp.
		GameActivity.chartboost.onBackPressed();
		// This consumes the cached page (moreAppsCached becomes false) and opens it, so no later
		// pick can use Chartboost.
		GameActivity.chartboost.showMoreApps();
		for (int i = 0; i < 5; i++) {
			ShadowLog.clear();
			GameActivity.showRandomAd();
			// Each round must also reload StartApp, otherwise the next showAd would log "nothing
			// loaded".
			assertTrue(logged("StartAppAd", "showAd: shown") && logged("StartAppAd", "loadAd"));
		}
	}

	@Test
	public void showInterstitialCommandFallsBackToARandomAd() {
		d.i("showinterstitial");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("Chartboost", "showInterstitial: shown"));
		assertTrue(GameActivity.chartboost.hasCachedInterstitial());
		GameActivity.chartboost.onBackPressed();
		// With no interstitial cached, the same command is expected to fall back to one random ad.
		useEmptyChartboost();
		ShadowLog.clear();
		d.i("showinterstitial");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(oneRandomAdShown());
	}

	@Test
	public void bannerIsReplacedAndToggledByTheEngine() {
		idleFor(2);
		View first = GameActivity.bannerView;
		// A second load builds a new banner and takes the old one out of the container.
		activity.loadBanner();
		View banner = GameActivity.bannerView;
		assertNotSame(first, banner);
		assertNull(first.getParent());
		assertSame(GameActivity.adContainer, banner.getParent());
		assertEquals(0.8f, banner.getAlpha(), 0.001f);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
		// 51 is Gravity.TOP (48) | Gravity.LEFT (3).
		assertEquals(51, params.gravity);
		assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, params.width);
		assertTrue(banner instanceof AdView && logged("AdView", "loadAd " + GameActivity.bannerAdId));

		// Each pair is a value and the expected visibility. "false" gives INVISIBLE (4), the
		// unrecognised "maybe" also gives 4, and "TRUE" gives VISIBLE (0) regardless of case.
		String[][] cases = { { "false", "4" }, { "maybe", "4" }, { "TRUE", "0" } };
		for (String[] c : cases) {
			assertEquals(1, d.w("ads", c[0]));
			// The visibility change is posted to the main looper, so the assertion waits for idle.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Integer.parseInt(c[1]), banner.getVisibility());
		}
	}

	@Test
	public void onlineConfigReplacesTheAdIds() {
		// The same preferences file is read by OnlineConfig.getConfigParam.
		SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE);
		config.edit().putString("ADMOB_BANNER_ID", "banner-1").commit();
		// A fresh activity runs the config update at startup, and idling delivers onDataReceived
		// with the new banner id.
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		idleFor(2);
		assertEquals("banner-1", GameActivity.bannerAdId);
		// A key with no stored value reads as "", which keeps the default.
		assertEquals("YOUR_ADMOB_INTERSTITIAL_ID", GameActivity.fullAdId);
		assertTrue(logged("AdView", "loadAd banner-1"));
		// An empty value keeps the id, and an equal one is no change.
		config.edit().putString("ADMOB_BANNER_ID", "").putString("ADMOB_FULL_ID", new String(GameActivity.fullAdId)).commit();
		// false means neither id changed. new String above gives an equal value that is a
		// different object, so the comparison is by value.
		assertFalse(GameActivity.updateAdIds());
		assertEquals("banner-1", GameActivity.bannerAdId);
		config.edit().putString("ADMOB_FULL_ID", "full-1").commit();
		assertTrue(GameActivity.updateAdIds());
		assertEquals("full-1", GameActivity.fullAdId);
	}

	@Test
	public void backPressClosesAnOpenAdOrShowsOneBeforeTheExitDialog() {
		GameActivity.chartboost.showInterstitial();
		// The first press closes the open interstitial, and no dialog appears.
		activity.onBackPressed();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// With nothing open, the second press shows an ad instead and marks that the exit should
		// follow it.
		activity.onBackPressed();
		assertTrue(GameActivity.exitAfterAd);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The third press closes that ad, clears the mark and shows the exit dialog.
		activity.onBackPressed();
		assertFalse(GameActivity.exitAfterAd);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		ShadowAlertDialog.reset();
		// With nothing cached, a single back press goes straight to the dialog.
		useEmptyChartboost();
		activity.onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void exitDialogButtons() {
		// An empty cache makes each back press below open the dialog at once.
		useEmptyChartboost();
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(dialog).getTitle());
		assertEquals("Are you sure Exit?", shadowOf(dialog).getMessage());
		assertEquals(R.drawable.sl_icon_pic, shadowOf(dialog).getIconId());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(oneRandomAdShown());

		activity.onBackPressed();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowLog.clear();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idleFor(1);
		// Either the ad timer starts and the activity finishes after 4 s, or a random ad shows and it finishes after 2 s.
		boolean timer = logged("FullscreenAd", "loadAd " + GameActivity.fullAdId);
		assertTrue(timer || oneRandomAdShown());
		// Timer path: 1 + 2 = 3 s, still under 4, so not finishing yet. Ad path: 1 + 1 = 2 s,
		// where the assertion below is trivially true.
		idleFor(timer ? 2 : 1);
		assertFalse(timer && activity.isFinishing());
		idleFor(2);
		// Three more seconds: 5 s on the timer path, 4 s on the ad path. Both are past their
		// finish time.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitCommandClosesStartAppAndFinishes() {
		// The ad loaded at startup is shown here, so the back press logs "closed".
		GameActivity.startAppAd.showAd();
		// The exit command runs without idling the looper, so StartApp's close and finish happen
		// synchronously.
		d.i("exit");
		assertTrue(logged("StartAppAd", "onBackPressed: closed"));
		assertTrue(activity.isFinishing());
	}
}
