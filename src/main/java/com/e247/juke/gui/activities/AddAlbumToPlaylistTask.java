/*
 * Runs the base playlist task with a playlist id, item id and item type. Once the base onComplete
 * has run, it has the owning PlaylistCreateTask finish its activity with the created result,
 * whatever the outcome.
 */
package com.e247.juke.gui.activities;

import com.e247.juke.task.BackgroundTask;
import com.e247.juke.entities.Playlist2;

class AddAlbumToPlaylistTask extends com.e247.juke.task.PlaylistCreateTask {
    final PlaylistCreateTask parent;

    AddAlbumToPlaylistTask(PlaylistCreateTask parent, String playlistId, String itemId, String itemType) {
        super(playlistId, itemId, itemType);
        this.parent = parent;
    }

    @Override
    protected void onComplete(BackgroundTask<Playlist2> result) {
        super.onComplete(result);
        parent.finishWithCreatedResult();
    }
}
