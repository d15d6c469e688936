/*
 * Fetches the user's playlists through the activity's playlistStore and passes them to
 * showPlaylists when the task completes.
 */
package com.e247.juke.gui.activities.library;

import com.e247.juke.api.errors.ApiException;
import com.e247.juke.entities.PlaylistGroup;
import com.e247.juke.task.BackgroundTask;

class PlaylistsLoadTask extends BackgroundTask<PlaylistGroup>
{
    final LibraryPlaylistsActivity activity;

    PlaylistsLoadTask(LibraryPlaylistsActivity activity)
    {
        this.activity = activity;
    }

    @Override protected void onComplete(BackgroundTask<PlaylistGroup> task)
    {
        // When hasResult is false, as may follow an ApiException stored by setError, the list is
        // left unchanged.
        if (task.hasResult()) {
            activity.showPlaylists(task.getResult().getPlaylists());
        }
    }

    @Override protected void runInBackground()
    {
        try {
            setResult(activity.playlistStore.getMyPlaylists());
        } catch (ApiException e) {
            // The ApiException is kept on the task instead of being thrown.
            setError(e);
        }
    }
}
