/*
 * Updates an existing playlist's name, description and tracks for the create-playlist screen,
 * showing progress and disabling the button while it runs. When done, it restores the form and
 * finishes the activity with no error message, whatever the outcome.
 */
package com.e247.juke.gui.activities;

import android.view.View;

import com.e247.juke.task.BackgroundTask;
import com.e247.juke.task.PlaylistUpdateTask;
import com.e247.juke.entities.Playlist2;

class UpdatePlaylistTask extends PlaylistUpdateTask {
    final CreatePlaylistActivity activity;

    UpdatePlaylistTask(CreatePlaylistActivity activity, String playlistId, String name, String description, String tracks) {
        super(playlistId, name, description, tracks);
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
        // The form is restored before finish, and no result code is set here.
        activity.progressLayout.setVisibility(View.GONE);
        activity.button.setEnabled(true);
        activity.finish();
    }
}
