package com.e247.juke.gui.activities;

import android.os.AsyncTask;

import com.e247.juke.entities.Track;
import com.e247.juke.sync.LibraryImpl;

/**
 * Removes the first passed track from the library off the UI thread. Other arguments are ignored.
 */
class RemoveTrackFromLibraryTask extends AsyncTask<Track, Void, Void> {
    final TrackListActivity activity;

    RemoveTrackFromLibraryTask(TrackListActivity activity) {
        this.activity = activity;
    }

    protected Void removeFromLibrary(Track... arg) {
        new LibraryImpl().removeTrack(arg[0]);
        return null;
    }

    @Override
    protected Void doInBackground(Track... arg) {
        return removeFromLibrary(arg);
    }
}
