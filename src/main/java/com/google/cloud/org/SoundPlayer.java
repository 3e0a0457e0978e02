package com.google.cloud.org;

import android.media.AudioTrack;

/**
 * The engine's audio: the streaming track GameBridge builds, whether samples are discarded, and
 * the listener whose periodic notification asks the engine for the next samples.
 */
public class SoundPlayer {
	public boolean muted = false;
	public AudioTrack audioTrack = null;
	public AudioTrack.OnPlaybackPositionUpdateListener positionListener = new AudioTrack.OnPlaybackPositionUpdateListener() {
		public void onMarkerReached(AudioTrack track) {
		}

		public void onPeriodicNotification(AudioTrack track) {
			d.N();
		}
	};
}
