/*
 * Fetches a playlist by id from the activity's playlist cache in the background. A successful load
 * shows the playlist and marks the data as loaded. A failure matters only if nothing was loaded
 * before: then it shows an offline or network error, finishes the activity and reports access
 * denied.
 */
package com.e247.juke.gui.activities;

import android.os.AsyncTask;
import android.view.View;

import com.e247.juke.entities.Playlist2;

class LoadEditorialPlaylistTask extends AsyncTask<String, Void, Playlist2> {
    final EditorialPlaylistActivity activity;

    LoadEditorialPlaylistTask(EditorialPlaylistActivity activity) {
        this.activity = activity;
    }


    @Override
    protected Playlist2 doInBackground(String... params) {
        return loadPlaylist(params);
    }

    @Override
    protected void onPostExecute(Playlist2 playlist) {
        onPlaylistLoaded(playlist);
    }

    protected Playlist2 loadPlaylist(String... params) {
        Playlist2 p = null;
        try {
            p = activity.playlistCache.getPlaylist(params[0]);
        } catch (Exception ignore) {
        }
        return p;
    }

    protected void onPlaylistLoaded(Playlist2 playlist) {
        if (playlist != null) {
            activity.showPlaylist(playlist);
            activity.dataLoaded = true;
        } else if (!activity.dataLoaded) {
            activity.showOfflineOrNetworkError(false);
            activity.finish();
            activity.onAccessDenied();
        }
        // The progress indicator is hidden in every case.
        activity.progressLayout.setVisibility(View.GONE);
    }
}
