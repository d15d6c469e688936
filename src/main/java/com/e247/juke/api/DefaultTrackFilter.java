/*
 * Decides whether a track can be played, streamed or counts as high quality. It combines the
 * track's playable flag with download data looked up through its numeric id.
 */
package com.e247.juke.api;

import com.e247.juke.entities.Track;
import com.e247.juke.store.Track2;

public class DefaultTrackFilter implements TrackFilter {
    @Override
    public boolean isAvailable(Track track, boolean skipStreamCheck) {
        if (!track.isPlayable()) return false;
        if (skipStreamCheck) return true;
        return isStreamable(track);
    }

    @Override
    public boolean isStreamable(Track track) {
        // The first answer is cached in the track's tag, so later calls skip the Track2 lookup.
        Object tag = track.getTag();
        if (tag != null && tag instanceof Boolean) {
            return (Boolean) tag;
        }
        Boolean result = new Track2(Integer.parseInt(track.getId())).isDownloaded();
        track.setTag(result);
        return result;
    }

    @Override
    public boolean isHighQuality(Track track) {
        // High quality means a stored quality of exactly 192, so any other value, such as 48,
        // returns false.
        return new Track2(Integer.parseInt(track.getId())).getQuality() == 192;
    }
}
