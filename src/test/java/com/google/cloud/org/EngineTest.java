/*
 * Robolectric tests of how GameActivity passes touches, lifecycle, window focus, orientation,
 * drawing, audio, settings, preferences and commands to and from the engine class d. Calls made
 * into the engine show up as log lines under "HappyGames" (H(...), N()), and the tests read them
 * through GameActivityStartTest.logged. The controller is kept in a field so that tests can pause,
 * resume, stop, destroy or reconfigure the same activity.
 */
package com.google.cloud.org;

import static com.google.cloud.org.GameActivityStartTest.idleFor;
import static com.google.cloud.org.GameActivityStartTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private ActivityController<GameActivity> controller;
	private GameActivity activity;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		ShadowLog.clear();
	}

	@Test
	public void touchesReachTheEngine() {
		// Each pair is a MotionEvent action and the code the engine receives: down 1, up 2, move
		// 3.
		int[][] cases = { { MotionEvent.ACTION_DOWN, 1 }, { MotionEvent.ACTION_UP, 2 }, { MotionEvent.ACTION_MOVE, 3 } };
		for (int[] c : cases) {
			assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, c[0], 10, 20, 0)));
			assertTrue(logged("HappyGames", "H(" + c[1] + ", 10, 20)"));
		}
		ShadowLog.clear();
		// A cancel is not consumed and reaches no engine call.
		assertFalse(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 20, 0)));
		assertTrue(ShadowLog.getLogsForTag("HappyGames").isEmpty());
	}

	@Test
	public void lifecycleAndFocusReachTheEngine() {
		// Idling lets the banner be created before it is hidden and checked.
		idleFor(2);
		controller.pause();
		// Pause sends code 5 and pauses the online config and StartApp.
		assertTrue(logged("HappyGames", "H(5, 0, 0)") && logged("OnlineConfig", "onPause") && logged("StartAppAd", "doHome"));
		GameActivity.bannerView.setVisibility(View.INVISIBLE);
		// Resume sends 6 and makes the hidden banner visible again.
		controller.resume();
		assertTrue(logged("HappyGames", "H(6, 0, 0)"));
		assertEquals(View.VISIBLE, GameActivity.bannerView.getVisibility());

		ShadowLog.clear();
		GameActivity.bannerView.setVisibility(View.INVISIBLE);
		// Losing focus sends 5 like a pause; regaining it sends 6 and, after idle, shows the
		// banner again.
		activity.onWindowFocusChanged(false);
		assertTrue(logged("HappyGames", "H(5, 0, 0)"));
		activity.onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("HappyGames", "H(6, 0, 0)"));
		assertEquals(View.VISIBLE, GameActivity.bannerView.getVisibility());

		controller.pause().stop();
		assertTrue(logged("Chartboost", "onStop"));
		controller.destroy();
		assertNull(GameActivity.delayHandler);
		assertNull(GameActivity.bannerView);
		assertNull(GameActivity.instance);
		// The interstitial holds the activity, so a new one builds its own.
		assertNull(GameActivity.fullAd);
		assertTrue(logged("HappyGames", "H(7, 0, 0)") && logged("Chartboost", "onDestroy"));
		ShadowLog.clear();
		// No StartApp or Chartboost log in 211 s shows that destroy cancelled every pending ad
		// round.
		idleFor(211);
		assertTrue(ShadowLog.getLogsForTag("StartAppAd").isEmpty() && ShadowLog.getLogsForTag("Chartboost").isEmpty());
	}

	@Test
	public void portraitHidesTheLandscapeWindowWithoutRestart() {
		// A copy, so the resources' own configuration is left unchanged.
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config);
		// The same activity instance shows the change was handled without recreating it.
		assertSame(activity, controller.get());
		// The host never marks the window shown by the system, so setVisible only records the wish.
		assertFalse(ReflectionHelpers.<Boolean>getField(activity, "mVisibleFromClient"));
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		assertTrue(ReflectionHelpers.<Boolean>getField(activity, "mVisibleFromClient"));
		// The window is shown only when the orientation matches the landscape field, so with false
		// a landscape configuration hides it.
		activity.landscape = false;
		controller.configurationChange(config);
		assertFalse(ReflectionHelpers.<Boolean>getField(activity, "mVisibleFromClient"));
	}

	@Test
	public void drawingNeedsTheSurface() {
		GameView view = GameActivity.gameView;
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Before surfaceCreated, drawRegion reports false; d.b must still return without error.
		assertFalse(view.drawRegion(0, 0, 10, 10));
		d.b(0, 0, 10, 10);
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		// surfaceCreated requests RGB_565 pixels, which matches the bitmap format.
		assertEquals(PixelFormat.RGB_565, holder.getRequestedFormat());
		// The host's surface gives no canvas, so even a ready surface draws nothing here.
		assertFalse(view.drawRegion(0, 0, 10, 10));
		holder.emitSurfaceChanged(PixelFormat.RGB_565, 100, 100);
		view.surfaceDestroyed(holder);
		assertFalse(view.drawRegion(0, 0, 10, 10));
		GameActivity.gameView = null;
		// d.b is expected to cope with no game view at all.
		d.b(0, 0, 10, 10);
	}

	@Test
	public void audioTrackPlaysWhatTheEngineWrites() {
		// The arguments are 44100 Hz, 2 channels, 16 bits and a 1 << 20-byte buffer, and 1 means
		// the track was built. A stereo 16-bit frame is 2 * 2 = 4 bytes, so 1048576 bytes are
		// 262144 frames.
		assertEquals(1, d.g(44100, 2, 16, 1 << 20));
		AudioTrack track = GameActivity.soundPlayer.audioTrack;
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
		assertEquals(1 << 20, track.getBufferSizeInFrames() * 4);
		short[] samples = new short[64];
		// The test expects d.s to accept 0 of 64 samples before the d.m() call and all 64 after
		// it.
		assertEquals(0, d.s(samples, 64));
		d.m();
		assertEquals(64, d.s(samples, 64));
		d.a();
		// The listener's periodic notification is expected to reach the engine as N().
		GameActivity.soundPlayer.positionListener.onPeriodicNotification(track);
		assertTrue(logged("HappyGames", "N()"));
		d.y();
		assertNull(GameActivity.soundPlayer.audioTrack);
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
		// A second d.y with the track already null must not throw.
		d.y();
	}

	@Test
	public void audioFormatsAndBufferSizes() {
		// 24-bit samples and 6 channels are refused with 0.
		assertEquals(0, d.g(44100, 2, 24, 4096));
		assertEquals(0, d.g(44100, 6, 16, 4096));
		// A 1-byte buffer is below the minimum, so the track uses AudioTrack.getMinBufferSize. A
		// mono 8-bit frame is 1 byte, so that byte count equals the frame count.
		assertEquals(1, d.g(22050, 1, 8, 1));
		AudioTrack first = GameActivity.soundPlayer.audioTrack;
		assertEquals(AudioTrack.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_8BIT), first.getBufferSizeInFrames());
		assertEquals(1, d.g(44100, 2, 16, 1));
		// Building a new track releases the previous one.
		assertEquals(AudioTrack.STATE_UNINITIALIZED, first.getState());
		GameActivity.soundPlayer.audioTrack.pause();
		// A paused track still takes all the samples.
		assertEquals(64, d.s(new short[64], 64));
	}

	@Test
	public void settingsFromTheEngine() {
		// "false" mutes, the unrecognised "maybe" leaves sound muted, and key and value match
		// regardless of case.
		assertEquals(1, d.w("sound", "false"));
		assertTrue(GameActivity.soundPlayer.muted);
		assertEquals(1, d.w("sound", "maybe"));
		assertTrue(GameActivity.soundPlayer.muted);
		assertEquals(1, d.w("SOUND", "TRUE"));
		assertFalse(GameActivity.soundPlayer.muted);
		assertEquals(1, d.w("score", "100"));
		// A url setting starts an ACTION_VIEW activity for that address.
		assertEquals(1, d.w("url", "http://example.com/game"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://example.com/game"), intent.getData());
	}

	@Test
	public void preferencesSensorsAndCommands() {
		activity.getSharedPreferences("save", Context.MODE_PRIVATE).edit().putString("level", "3").commit();
		// Preference file names are case-sensitive: "g-sensor" below opens another, empty file.
		activity.getSharedPreferences("G-Sensor", Context.MODE_PRIVATE).edit().putString("level", "3").commit();
		assertEquals("3", d.r("save", "level"));
		// A missing key reads as "".
		assertEquals("", d.r("save", "missing"));
		assertEquals("", d.r("g-sensor", "level"));
		assertEquals(1, d.p("G-Sensor", "G-State", "true"));
		// Every command, including the unrecognised "dance", returns 1. None of them finishes the
		// activity or starts another.
		for (String command : new String[] { "scoreboard", "Feedback", "rating", "showkeypad", "hidekeypad", "dance" })
			assertEquals(1, d.i(command));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
