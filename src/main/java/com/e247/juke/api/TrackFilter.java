/*
 * Rules for judging a track's availability, streamability and quality.
 */
package com.e247.juke.api;

import com.e247.juke.entities.Track;

public interface TrackFilter {

    boolean isStreamable(Track track);

    boolean isAvailable(Track track, boolean skipStreamCheck);
    
    boolean isHighQuality(Track track);
}
