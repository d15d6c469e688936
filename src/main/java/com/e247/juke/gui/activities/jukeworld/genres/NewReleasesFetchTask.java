/*
 * Loads a genre's new-release albums off the main thread and hands them to SingleGenreActivity for
 * display. doInBackground queries the activity's new-release repository with the stored query.
 * onPostExecute, which AsyncTask runs on the main thread, updates the activity's shared counters,
 * shows the albums and hides the progress bar. The completedLoads and albumsLoaded fields are
 * shared with the activity's other loads, so the activity closes only when the counter reaches 3
 * and none of the loads produced data.
 */
package com.e247.juke.gui.activities.jukeworld.genres;

import android.os.AsyncTask;
import android.view.View;

import com.e247.util.log.Logger;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.entities.AlbumCollection;

class NewReleasesFetchTask extends AsyncTask<Void, Void, AlbumCollection> {
    final SingleGenreActivity activity;
    final String query;

    NewReleasesFetchTask(SingleGenreActivity activity, String s) {
        this.activity = activity;
        query = s;
    }

    @Override
    protected AlbumCollection doInBackground(Void... voids) {
        return fetchNewReleases(voids);
    }

    @Override
    protected void onPostExecute(AlbumCollection albumCollection) {
        showNewReleases(albumCollection);
    }

    protected AlbumCollection fetchNewReleases(Void... voids) {
        AlbumCollection albumCollection = null;
        try {
            albumCollection = activity.newReleaseRepository.fetchNewReleases(query);
        } catch (ApiException e) {
        }
        // An ApiException leaves the result null, which showNewReleases treats as a load that
        // finished without data.
        return albumCollection;
    }

    protected void showNewReleases(AlbumCollection albumCollection) {
        try {
            // The counter is bumped before the null check, so empty results also count toward the
            // total of 3.
            activity.completedLoads++;
            if (albumCollection != null) {
                activity.albumsLoaded = true;
                activity.showNewReleases(albumCollection);
                activity.rootView.setVisibility(View.VISIBLE);
            } else if (activity.completedLoads == 3 && !activity.albumsLoaded) {
                // all three loads have finished without any data
                activity.checkOffline();
                activity.finish();
            }
        } catch (Exception e) {
            Logger.error("SingleGenreActivity", "Fetching of new releases failed: " + e);
        } finally {
            // Runs after success, after an empty result and after an exception alike, so the
            // spinner is hidden in each case.
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
