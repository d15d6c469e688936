/*
 * Adds one track to the local library on a background thread. Only the first argument given to
 * execute is used, and nothing is reported back when it finishes.
 */
package com.e247.juke.gui.activities;

import android.os.AsyncTask;

import com.e247.juke.entities.Track;
import com.e247.juke.sync.LibraryImpl;

class AddTrackToLibraryTask extends AsyncTask<Track, Void, Void> {
    final TrackListActivity activity;

    AddTrackToLibraryTask(TrackListActivity activity) {
        this.activity = activity;
    }

    protected Void addToLibrary(Track... arg) {
        new LibraryImpl().addTrack(arg[0]);
        return null;
    }

    @Override
    protected Void doInBackground(Track... arg) {
        return addToLibrary(arg);
    }
}
