/*
 * Looks up an album by id in the background and then opens the screen of that album's artist.
 * AsyncTask calls onPreExecute, doInBackground and onPostExecute in order, so the progress bar
 * shows first, the album is fetched, and showArtist then pushes the artist screen onto the tab
 * group and hides the progress bar again.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.lookup.AlbumService;
import com.e247.juke.entities.Album;
import com.e247.juke.gui.NavigationActivityGroup;

class LoadArtistTask extends AsyncTask<Integer, Void, Album> {
    final AlbumListActivity activity;
    final Bundle extras;
    final NavigationActivityGroup listener;

    LoadArtistTask(AlbumListActivity activity, Bundle extras, NavigationActivityGroup listener) {
        this.activity = activity;
        this.extras = extras;
        this.listener = listener;
    }

    @Override
    protected Album doInBackground(Integer...id) {
        return loadAlbum(id);
    }

    @Override
    protected void onPostExecute(Album result) {
        showArtist(result);
    }

    protected Album loadAlbum(Integer... id) {
        Album result = null;
        AlbumService albumService = new AlbumService();
        try {
            // An API failure is swallowed and leaves the result null, which showArtist treats as
            // having no artist to open.
            result = albumService.fetchAlbum(id[0]);
        } catch (ApiException ignored) {

        }
        return result;
    }

    protected void showArtist(final Album album) {
        try {
            // The album is null when loading failed
            if (album != null && album.getArtistId() != null) {
                Intent i = new Intent(activity.getBaseContext(), ArtistActivity.class);
                extras.putInt("id", Integer.parseInt(album.getArtistId()));
                i.putExtras(extras);
                listener.pushActivity("GoToArtist", i);
            }
        } finally {
            // This sits in finally so the progress bar is hidden even when parseInt throws or no
            // artist is opened.
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
