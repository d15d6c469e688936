/*
 * Creates a playlist from a name, description and content ids, then loads it by the returned id
 * and delivers it. A null id skips the load and delivers a null result. Exceptions from either
 * call go up to TaskRunnable, which records them as the error.
 */
package com.e247.juke.task;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.PlaylistService;
import com.e247.juke.entities.Playlist2;

public abstract class PlaylistLookupTask extends BackgroundTask<Playlist2> {
    private PlaylistService service = new PlaylistService();
    private String playlistName;
    private String playlistDescription;
    private String contentIds;

    public PlaylistLookupTask(String playlistName, String playlistDescription, String contentIds) {
        this.playlistName = playlistName;
        this.playlistDescription = playlistDescription;
        this.contentIds = contentIds;
    }

    @Override
    protected void runInBackground() throws ConnectionException, ResponseException {
        String playlistId = service.createPlaylist(playlistName, playlistDescription, contentIds);
        // The null check keeps getPlaylist from being called with no id; onComplete then receives
        // a null result and no error.
        if (playlistId == null) {
            setResult((Playlist2)null);
        } else {
            setResult(service.getPlaylist(playlistId));
        }
    }
}
