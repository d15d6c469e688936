/*
 * Loads a single track by its numeric id and delivers it. The id is turned into its decimal
 * string, for example 42 becomes "42". Exceptions go up to TaskRunnable, which records them as the
 * error.
 */
package com.e247.juke.task;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.TrackApiCall;
import com.e247.juke.entities.Track;

/**
 * Encapsulates loading of the specific track.
 */
public abstract class TrackLoadTask extends BackgroundTask<Track> {
    private TrackApiCall service = new TrackApiCall();
    private int trackId;

    public TrackLoadTask(int trackId) {
        this.trackId = trackId;
    }

    @Override
    protected void runInBackground() throws ConnectionException, ResponseException {
        setResult(service.findTrack(trackId + ""));
    }
}
