package com.e247.juke.playback;

import android.content.Intent;

import com.e247.juke.storage.ConnectivityListener;

class PlaybackListener implements ConnectivityListener {
	
	final JukePlayerService service;
	/**
	 * True only while playback is paused because connectivity dropped, so reconnecting does not
	 * start music the user stopped.
	 */
	private boolean pausedByHost;

	PlaybackListener(JukePlayerService service) {
		this.service = service;
		this.pausedByHost = false;
	}
	
	@Override
	public void onConnectivityChanged(Intent intent) {
		// No op
	}

	@Override
	public void onConnectionChanged(boolean connected) {
		if (connected) {
			if (pausedByHost) {
				service.play();
				pausedByHost = false;
			}
		} else if (service.isPlaying()) {
			// Only playing music is paused and marked for resume; a later disconnect while paused
			// keeps the mark.
			service.pause();
			pausedByHost = true;
		}
	}

}
