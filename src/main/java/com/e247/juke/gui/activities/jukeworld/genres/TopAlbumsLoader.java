/*
 * Fetches a genre's top albums in the background through the activity's albumRepository and hands
 * them to SingleGenreActivity for display. It shares the activity's completedLoads and
 * albumsLoaded fields with the page's loading flow. Each finished run adds one to completedLoads.
 * When the count reaches 3 and no albums were ever loaded, the activity checks offline state and
 * closes.
 */
package com.e247.juke.gui.activities.jukeworld.genres;

import android.os.AsyncTask;
import android.view.View;

import com.e247.util.log.Logger;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.entities.Album;

import java.util.List;

class TopAlbumsLoader extends AsyncTask<Void, Integer, List<Album>> {

    final SingleGenreActivity activity;
    final String genre;

    TopAlbumsLoader(SingleGenreActivity activity, String genre) {
        this.activity = activity;
        this.genre = genre;
    }

    @Override protected List<Album> doInBackground(Void... args) {
        return fetchAlbums(args);
    }

    @Override protected void onPostExecute(List<Album> albums) {
        applyAlbums(albums);
    }

    protected List<Album> fetchAlbums(Void... args) {
        List<Album> albums = null;
        try {
            // Any ApiException leaves albums null, which applyAlbums treats as a load without
            // albums.
            albums = activity.albumRepository.fetchGenreTopAlbums(genre, 1, 3);
        } catch (ApiException e) {
            // ignore
        }
        return albums;
    }

    protected void applyAlbums(List<Album> albums) {
        try {
            // The count goes up on success and failure alike, so the check below compares all
            // finished loads with 3.
            activity.completedLoads += 1;
            if (albums != null) {
                activity.albumsLoaded = true;
                activity.showTopAlbums(albums);
                // A successful album load is what makes the page content visible.
                activity.rootView.setVisibility(View.VISIBLE);
            } else if (activity.completedLoads == 3 && !activity.albumsLoaded) {
                activity.checkOffline();
                activity.finish();
            }
        } catch (Exception e) {
            Logger.error("SingleGenreActivity", "Fetching of top albums failed: " + e);
        } finally {
			// The spinner is hidden in finally, so it goes away even if showing the albums throws.
			activity.progressBar.setVisibility(View.GONE);
		}

    }

}
