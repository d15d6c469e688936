package com.e247.juke.gui.activities.search;

import android.os.AsyncTask;

import com.e247.juke.entities.Track;
import com.e247.juke.sync.LibraryImpl;

/**
 * Asynchronous task for removing a track through the library.
 */
class SearchTrackTask extends AsyncTask<Track, Void, Void> {
    final SearchActivity activity;

    /**
     * Constructor
     *
     * @param activity  activity reference
     */
    SearchTrackTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Track... tracks) {
        // Only the first track is removed and any further arguments are ignored. An empty call
        // throws ArrayIndexOutOfBoundsException on the background thread.
        new LibraryImpl().removeTrack(tracks[0]);
        return null;
    }
}
