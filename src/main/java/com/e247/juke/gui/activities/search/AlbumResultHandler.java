package com.e247.juke.gui.activities.search;

import android.content.Intent;
import android.os.Bundle;

import com.e247.juke.entities.Track;
import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.gui.activities.AlbumActivity;
import com.e247.juke.task.BackgroundTask;
import com.e247.juke.task.TrackLoadTask;

/**
 * Listener for album result handler.
 */
class AlbumResultHandler extends TrackLoadTask {
    final SearchActivity activity;
    final Bundle extras;
    final NavigationActivityGroup listener;

    /**
     * Initialize callback listener for track load task callable.
     *
     * @param activity  activity
     * @param id        id for the track load task
     * @param extras    bundle extras
     * @param listener  group listener
     */
    AlbumResultHandler(SearchActivity activity, int id, Bundle extras, NavigationActivityGroup listener) {
        super(id);
        this.activity = activity;
        this.extras = extras;
        this.listener = listener;
    }

    @Override
    public void onComplete(BackgroundTask<Track> task) {
        // Navigation happens only when a track came back with an album id. Otherwise the click
        // does nothing.
        if(task.hasResult() && task.getResult().getAlbumId() != null) {
            Intent i = new Intent(activity.getBaseContext(), AlbumActivity.class);
            // The shared extras bundle is changed in place, so a later push sees this "id". A
            // non-numeric id throws NumberFormatException.
            extras.putInt("id", Integer.parseInt(task.getResult().getAlbumId()));
            i.putExtras(extras);
            listener.pushActivity("GoToAlbum", i);
        }
    }
}
