/*
 * Fetches a genre's top tracks in the background for SingleGenreActivity, calling the album
 * repository with the stored query and the fixed arguments 1 and 3, then passes the list to the
 * activity on the main thread. It shares completedLoads and albumsLoaded with the activity's other
 * loads. Any load that returns data sets albumsLoaded, and a null result finishes the activity
 * only when it is the third completed load and no load has succeeded.
 */
package com.e247.juke.gui.activities.jukeworld.genres;

import android.os.AsyncTask;
import android.view.View;

import com.e247.util.log.Logger;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.entities.Track;

import java.util.List;

class TopTracksFetchTask extends AsyncTask<Void, Void, List<Track>> {
    final SingleGenreActivity activity;
    final String query;

    TopTracksFetchTask(SingleGenreActivity activity, String s) {
        this.activity = activity;
        query = s;
    }

    @Override
    protected List<Track> doInBackground(Void... voids) {
        return fetchTopTracks(voids);
    }

    @Override
    protected void onPostExecute(List<Track> track) {
        showTopTracks(track);
    }

    protected List<Track> fetchTopTracks(Void... voids) {
        List<Track> trackCollection = null;
        try {
            trackCollection = activity.albumRepository.fetchGenreTopTracks(query, 1, 3);
        } catch (ApiException e) {
        }
        // A failed API call comes back as null rather than an exception, so onPostExecute still
        // reaches showTopTracks.
        return trackCollection;
    }

    protected void showTopTracks(List<Track> track) {
        try {
            // Example: if two earlier loads returned null and this one does too, the counter goes
            // from 2 to 3 and, with albumsLoaded still false, the activity checks its offline
            // state and finishes.
            activity.completedLoads++;
            if (track != null) {
                activity.albumsLoaded = true;
                activity.showTopTracks(track);
                activity.rootView.setVisibility(View.VISIBLE);
            } else if (activity.completedLoads == 3 && !activity.albumsLoaded) {
                // all three loads have finished without any data
                activity.checkOffline();
                activity.finish();
            }
        } catch (Exception e) {
            Logger.error("SingleGenreActivity", "Fetching of top tracks failed: " + e);
        } finally {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
