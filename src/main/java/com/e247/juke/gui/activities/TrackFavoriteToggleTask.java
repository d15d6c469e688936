/*
 * Toggles one track in the album screen's library store in the background, adding it when absent
 * and removing it when present, then refreshes the album's library button on the UI thread.
 */
package com.e247.juke.gui.activities;

import android.os.AsyncTask;

import com.e247.juke.entities.Track;

class TrackFavoriteToggleTask extends AsyncTask<Void, Void, Void>
{
    final Track track;
    final AlbumActivity activity;

    TrackFavoriteToggleTask(AlbumActivity _activity, Track _track)
    {
        this.activity = _activity;
        this.track = _track;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return toggleFavorite(params);
    }

    @Override
    protected void onPostExecute(Void v)
    {
        onToggled(v);
    }

    protected Void toggleFavorite(Void... voids)
    {
        // The id is made into a string by concatenating it with "", since hasTrack takes a string
        // while addTrack and removeTrack take the track.
        boolean isNew = !activity.libraryStore.hasTrack(track.getId() + "");

        if (isNew)
        {
            activity.libraryStore.addTrack(track);
        }
        else
        {
            activity.libraryStore.removeTrack(track);
        }

        return null;
    }

    protected void onToggled(Void v)
    {
        // The button shows whether the album is in the library, read after the track change.
        activity.libraryToggleButton.setSelected(activity.libraryStore.hasAlbum(activity.album));
    }
}
