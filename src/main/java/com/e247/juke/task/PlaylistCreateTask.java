package com.e247.juke.task;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.PlaylistService;
import com.e247.juke.entities.Playlist2;

/**
 * Adds the media item to the playlist through the service, then reads the playlist back so the
 * caller gets the server's copy as the result.
 */
public class PlaylistCreateTask extends BackgroundTask<Playlist2> {
    private PlaylistService service = new PlaylistService();
    private String playlistId;
    private String mediaId;
    private String mediaType;


    public PlaylistCreateTask(String playlistId, String mediaId, String mediaType){
        this.playlistId = playlistId;
        this.mediaId = mediaId;
        this.mediaType = mediaType;

    }

    @Override
    protected void runInBackground() throws ConnectionException, ResponseException {
        service.addToPlaylist(playlistId, mediaId, mediaType);
        // Reads the playlist back by its id with a maximum cache age of 0.
        Playlist2 playlist = service.fetchPlaylist(playlistId, 0);
        setResult(playlist);
    }

    @Override
    protected void onComplete(BackgroundTask<Playlist2> task) {

    }
}
