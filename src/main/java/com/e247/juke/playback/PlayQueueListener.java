/*
 * Callback interface notified with the new PlayQueue when the queue changes.
 */
package com.e247.juke.playback;

public interface PlayQueueListener {
	void onQueueChanged(PlayQueue newQueue);
}
