package com.e247.juke.gui.activities.library;

import com.e247.juke.task.BackgroundTask;
import com.e247.juke.task.ValidationTask;

/**
 * Runs a token validation and then reloads the activity's playlists, whatever the result.
 */
class PlaylistsRefreshCallback extends ValidationTask
{
    final LibraryPlaylistsActivity activity;

    PlaylistsRefreshCallback(LibraryPlaylistsActivity activity, String accessToken)
    {
        super(accessToken);
        this.activity = activity;
    }

    @Override protected void onComplete(BackgroundTask<Boolean> result)
    {
        // Called even when validation fails, so the screen always reloads its playlists.
        activity.loadPlaylists();
    }
}
