/*
 * Toggles one track's library membership on a background thread. A track already in the library,
 * looked up by its id, is removed; otherwise it is added.
 */
package com.e247.juke.gui.activities;

import android.os.AsyncTask;

import com.e247.juke.entities.Track;
import com.e247.juke.sync.LibraryImpl;

class SaveTrackTask extends AsyncTask<Void, Void, Void> {
    final EditorialPlaylistActivity activity;
    final Track track;

    SaveTrackTask(EditorialPlaylistActivity activity, Track track) {
        this.activity = activity;
        this.track = track;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveTrack(params);
    }

    protected Void saveTrack(Void... params) {
        final LibraryImpl library = new LibraryImpl();

        // Toggle the track in the library
        if (library.hasTrack(track.getId())) {
            library.removeTrack(track);
        } else {
            library.addTrack(track);
        }
        // Nothing is reported back to the activity; callers get no success or failure signal.
        return null;
    }
}
