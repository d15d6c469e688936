/*
 * Records a counted play by loading the stored Track2 entry for the id and calling increment on
 * it.
 */
package com.e247.juke.playback;

import com.e247.juke.store.Track2;

class DefaultPlaycountSink implements PlaycountSink {
	private Track2 store = new Track2();

	@Override
	public void recordPlaycount(int trackId) {
		store.loadById(trackId).increment();
	}
}
