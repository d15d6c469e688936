package com.e247.text;

import com.e247.juke.entities.Track;

import java.util.List;

public final class TrackLists {
    private TrackLists() {
    }

    /**
     * The position of the first track in the list with the same id, or -1.
     */
    public static int indexOf(Track track, List<Track> tracks) {
        for (int i = 0; i < tracks.size(); i++) {
            // Compares ids rather than the tracks, so a separately loaded copy of a track still
            // matches.
            if (tracks.get(i).getId().equals(track.getId())) {
                return i;
            }
        }
        return -1;
    }
}
