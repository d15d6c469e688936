/*
 * Adds the first track passed to execute to the library on an AsyncTask worker thread; it returns
 * no result and has no onPostExecute.
 */
package com.e247.juke.gui.activities.search;

import android.os.AsyncTask;

import com.e247.juke.entities.Track;
import com.e247.juke.sync.LibraryImpl;

class AddTrackToLibraryTask extends AsyncTask<Track, Void, Void>
{
    final SearchActivity activity;

    AddTrackToLibraryTask(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override protected Void doInBackground(Track... params)
    {
        return addTrack(params);
    }

    protected Void addTrack(Track... params)
    {
        LibraryImpl library = new LibraryImpl();
        // Only params[0] is added; any further tracks are ignored.
        library.addTrack(params[0]);
        return null;
    }
}
