/*
 * Creates a playlist for the create-playlist screen, showing progress and disabling the button
 * while it runs. On failure it toasts a network error and re-enables the form. On success it
 * either finishes the screen at once or, when an album or playlist id was passed in, chains a task
 * that adds that item to the new playlist and then finishes the screen.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.view.View;

import com.e247.juke.JukeResources;
import com.e247.juke.task.BackgroundTask;
import com.e247.juke.task.PlaylistLookupTask;
import com.e247.juke.entities.Playlist2;

class PlaylistCreateTask extends PlaylistLookupTask {
    final CreatePlaylistActivity activity;

    PlaylistCreateTask(CreatePlaylistActivity activity, String name, String description, String ids) {
        super(name, description, ids);
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.button.setEnabled(false);
    }

    @Override
    protected void onComplete(BackgroundTask<Playlist2> result) {
        // A missing result counts as failure even when no error is reported.
        if (!result.hasResult() || result.hasError()) {
            activity.toaster.showToast(JukeResources.network_error);
            activity.progressLayout.setVisibility(View.GONE);
            activity.button.setEnabled(true);
        } else {
            final String playlistId = result.getResult().getId();

            if (activity.addId == null || "track".equals(activity.addType)) { // Only add an album or playlist to playlist, ignore track
                finishWithCreatedResult();
            } else {
                if ("album".equals(activity.addType)) {
                    new AddAlbumToPlaylistTask(this, playlistId, activity.addId, "album").execute2();
                } else if ("playlist".equals(activity.addType)) {
                    new AddPlaylistToPlaylistTask(this, playlistId, activity.addId, "playlist").execute2();
                }
            }
        }
    }

    /**
     * Reports RESULT_FIRST_USER with an empty intent, so the caller can tell that a playlist was
     * created. The chained add tasks also call this.
     */
    final void finishWithCreatedResult() {
        final Intent intent = new Intent();
        activity.setResult(CreatePlaylistActivity.RESULT_FIRST_USER, intent);
        activity.finish();
    }
}
