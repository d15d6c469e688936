package com.e247.juke.playback;

import java.util.TimerTask;

/**
 * Periodically notifies clients of the playback position and feeds the playcount calculator
 */
class PositionUpdateTask extends TimerTask {
	final JukePlayerService service;
	PositionUpdateTask(JukePlayerService service) { this.service = service; }
	
	@Override
	public void run() {
		// Skips silently until a player exists; exceptions from a player in a bad state are
		// swallowed so the timer keeps running.
		if (service.mediaPlayer != null) {
			try {
				// Position broadcast goes out even when no playcount calculator is set.
				service.notifyClients(24);
				if (service.playcountCalculator != null) {
					service.playcountCalculator.updatePosition(service.mediaPlayer.getCurrentPosition());
				}
			} catch (Exception e) {
				//ignore exceptions
			}
		}
	}
}
