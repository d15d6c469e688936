/*
 * Updates a playlist's title, description and content ids, then reads it back by id and delivers
 * that copy. The class is concrete and its onComplete is empty, so the result reaches no code
 * unless a subclass overrides onComplete.
 */
package com.e247.juke.task;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.PlaylistService;
import com.e247.juke.entities.Playlist2;

public class PlaylistUpdateTask extends BackgroundTask<Playlist2> {
    private PlaylistService service = new PlaylistService();

    private String title;
    private String description;
    private String contentIds;
    private String playlistId;

    public PlaylistUpdateTask(String playlistId,String title, String description, String contentIds) {
        this.playlistId = playlistId;
        this.title = title;
        this.description = description;
        this.contentIds = contentIds;
    }

    @Override
    protected void runInBackground() throws ConnectionException, ResponseException {
        // If the update throws, the read is never made; TaskRunnable records the exception as the
        // error.
        service.updatePlaylist(playlistId, title, description, contentIds);
        Playlist2 playlist = service.getPlaylist(playlistId);
        setResult(playlist);
    }

    /**
     * Empty completion handler; views passed to execute2 are still hidden by PostExecuteRunnable
     * before this runs.
     */
    @Override
    protected void onComplete(BackgroundTask<Playlist2> task) {

    }
}
