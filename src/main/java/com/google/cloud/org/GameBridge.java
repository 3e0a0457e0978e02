package com.google.cloud.org;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;

public class GameBridge {
	/**
	 * Commands match case-insensitively. Unknown commands and those with empty bodies do nothing,
	 * and the result is always 1.
	 */
	public static int handleAction(String command) {
		if (command.equalsIgnoreCase("scoreboard")) {
		} else if (command.equalsIgnoreCase("more")) {
			// Ad work is posted to uiHandler as message 3 instead of running on the caller's
			// thread.
			if (GameActivity.uiHandler != null)
				GameActivity.uiHandler.sendEmptyMessageDelayed(3, 0);
		} else if (command.equalsIgnoreCase("feedback")) {
		} else if (command.equalsIgnoreCase("rating")) {
		} else if (command.equalsIgnoreCase("showkeypad")) {
			if (GameActivity.uiHandler != null)
            {
            }
		} else if (command.equalsIgnoreCase("hidekeypad")) {
			if (GameActivity.uiHandler != null)
                {
			}
		} else if (command.equalsIgnoreCase("exit")) {
			if (GameActivity.startAppAd != null)
				GameActivity.startAppAd.onBackPressed();
			GameActivity.instance.finish();
		} else if (command.equalsIgnoreCase("showinterstitial")) {
			if (GameActivity.uiHandler != null)
				GameActivity.uiHandler.sendEmptyMessageDelayed(4, 0);
		}
		return 1;
	}

	/**
	 * Always returns 1. A sound or ads value other than true or false is ignored.
	 */
	public static int handleSetting(String key,String value) {
		if (key.equalsIgnoreCase("score")) {
		} else if (key.equalsIgnoreCase("sound")) {
			if (value.equalsIgnoreCase("true"))
				GameActivity.soundPlayer.muted = false;						
			else if (value.equalsIgnoreCase("false"))
				GameActivity.soundPlayer.muted = true;
		} else if (key.equalsIgnoreCase("ads")) {
			if (value.equalsIgnoreCase("true")) {
				// ads=true posts message 2 (banner visible); false posts message 1 (banner
				// invisible).
				if (GameActivity.uiHandler != null)
					GameActivity.uiHandler.sendEmptyMessageDelayed(2, 0);
			} else if (value.equalsIgnoreCase("false")) {
				if (GameActivity.uiHandler != null)
					GameActivity.uiHandler.sendEmptyMessageDelayed(1, 0);
			}
		} else if (key.equalsIgnoreCase("url")) {
			// The value is opened as a URI through an ACTION_VIEW intent.
			Uri uri = Uri.parse(value);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			GameActivity.instance.startActivity(intent);
		}

		return 1;
	}

	public static int handleSensor(String sensor,String state,String value) {
		if (sensor.equalsIgnoreCase("G-Sensor")) {
			if ((GameActivity.instance != null)&& (state.equalsIgnoreCase("G-State"))) {
				value.equalsIgnoreCase("true");
			}
		}
		return 1;
	}

	/**
	 * While muted, or when the track is not PLAYSTATE_PLAYING, all length samples are reported
	 * as written. Otherwise AudioTrack.write's count is returned.
	 */
	public static int writeAudio(short[] samples, int length) {
		SoundPlayer player = GameActivity.soundPlayer;
		if (player.muted)
			return length;
		if (player.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
			return length;
		return player.audioTrack.write(samples, 0, length);
	}

	public static int startAudioTrack(int sampleRate,int channels,int bitsPerSample,int requestedBufferSize) {
		SoundPlayer player = GameActivity.soundPlayer;
		// Any previous track is stopped and released before a new one is built.
		if (player.audioTrack != null) {
			player.audioTrack.stop();
			player.audioTrack.release();
		}
		int encoding = 0;
		// Any other depth returns 0.
		if (bitsPerSample == 16)
			encoding = AudioFormat.ENCODING_PCM_16BIT;
		else if (bitsPerSample == 8)
			encoding = AudioFormat.ENCODING_PCM_8BIT;
		else
			return 0;
		int channelConfig = 0;
		// Any other count returns 0.
		if (channels == 2)
			channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		else if (channels == 1)
			channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		else
			return 0;
		int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
		int notificationPeriod = 4096;
		// A request below the platform minimum gets the minimum size, with the period derived from
		// the channelConfig constant rather than the channel count. For 16-bit stereo, where
		// CHANNEL_CONFIGURATION_STEREO is 3, that is 16*2*3/8 = 12, so a 4800-byte minimum gives
		// 400. Larger requests keep their size and a period of 4096.
		if (requestedBufferSize < bufferSize) {
			notificationPeriod = bufferSize / (bitsPerSample * 2 * channelConfig / 8);
		} else {
			notificationPeriod = 4096;
			bufferSize = requestedBufferSize;
		}
		// STREAM_MUSIC matches the activity's volume stream. MODE_STREAM is fed by writeAudio.
		player.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
				encoding, bufferSize, AudioTrack.MODE_STREAM);
		player.audioTrack.setPlaybackPositionUpdateListener(player.positionListener);
		player.audioTrack.setPositionNotificationPeriod(notificationPeriod);
		// A usable new track reports STATE_INITIALIZED. A track that failed to build is
		// released and dropped, so a later stop or start skips it, and the result is 0.
		if (player.audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
			player.audioTrack.play();
			return 1;
		} else {
			player.audioTrack.release();
			player.audioTrack = null;
			return 0;
		}
	}

	public static void stopAudioTrack() {
		SoundPlayer player = GameActivity.soundPlayer;
		if (player.audioTrack != null) {
			player.audioTrack.stop();
			player.audioTrack.release();
		}
		// Cleared even when no track existed, so the next start skips stop and release.
		player.audioTrack = null;		
	}

	/**
	 * Only toggles muted. The track keeps running and writeAudio discards samples in the meantime.
	 */
	public static void pauseSound() {
		GameActivity.soundPlayer.muted = true;
	}

	public static void resumeSound() {
		GameActivity.soundPlayer.muted = false;
	}

	public static String readPreference(String name,
			String key) {
		// G-Sensor gets an empty string without any preference being read. A missing key also
		// gives an empty string.
		if (name.equalsIgnoreCase("G-Sensor"))
			return "";
		SharedPreferences preferences = GameActivity.instance
				.getSharedPreferences(name, Context.MODE_PRIVATE);
		return preferences.getString(key, "");
	}

	public static void drawFrame(int left,int top,int right,int bottom) {
		// Does nothing until the view exists. drawRegion itself skips drawing until the surface is
		// ready.
		if (GameActivity.gameView != null)
			GameActivity.gameView.drawRegion(left, top, right, bottom);
	}
}
